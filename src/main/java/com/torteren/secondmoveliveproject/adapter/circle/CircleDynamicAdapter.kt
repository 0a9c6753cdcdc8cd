/*
 * Binds a circle's posts and sends like, more and bind events to listener. The listeners are set
 * again on every bind and capture that bind's item, while the like tap reads its position when the
 * tap happens. onBindItem lets the listener do its own work on each row after the adapter has
 * filled the views.
 */
package com.torteren.secondmoveliveproject.adapter.circle

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.bean.circle.CircleDynamicBean

/** A circle's posts: poster, text, time, like count (marked when liked) and a more button. */
class CircleDynamicAdapter(private val context: Context) : RecyclerView.Adapter<CircleDynamicAdapter.Holder>() {

    /**
     * setData replaces this reference without notifying, so the caller must call a notify method
     * afterwards.
     */
    var list: MutableList<CircleDynamicBean> = ArrayList()
    var listener: OnDynamicActionListener? = null

    interface OnDynamicActionListener {
        /** [isLiked]: the state asked for, true to like. */
        fun onLikeClick(position: Int, isLiked: Boolean)
        fun onMoreClick(data: CircleDynamicBean)
        fun onBindItem(position: Int, item: CircleDynamicBean)
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val tvNick: TextView = view.findViewById(R.id.tv_nick)
        val tvContent: TextView = view.findViewById(R.id.tv_content)
        val tvTime: TextView = view.findViewById(R.id.tv_time)
        val tvLike: TextView = view.findViewById(R.id.tv_like)
        val tvMore: TextView = view.findViewById(R.id.tv_more)
    }

    fun setData(data: ArrayList<CircleDynamicBean>) {
        list = data
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_circle_dynamic, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = list[position]
        holder.tvNick.text = item.nick
        holder.tvContent.text = item.content
        holder.tvTime.text = item.createTime
        holder.tvLike.text = item.laudCount.toString()
        // Any nonzero action counts as liked.
        holder.tvLike.isSelected = item.action != 0
        // Sends the opposite of the current state. With action 0 and laudCount 5, the row shows 5
        // unselected, and a tap asks for true.
        holder.tvLike.setOnClickListener { listener?.onLikeClick(holder.adapterPosition, item.action == 0) }
        holder.tvMore.setOnClickListener { listener?.onMoreClick(item) }
        // Runs last on every bind and receives the bound position.
        listener?.onBindItem(position, item)
    }

    override fun getItemCount() = list.size
}
