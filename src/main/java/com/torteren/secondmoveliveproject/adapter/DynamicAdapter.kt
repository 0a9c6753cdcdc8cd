/*
 * Binds discovery posts from list into rows and reports taps on the row, the circle label and the
 * like count to onActionListener. Click listeners are attached once per holder and look up their
 * row at tap time. A bind that carries payloads skips the nick, text, circle and avatar and
 * rewrites only the like and comment counts, so a like can be redrawn without reloading the
 * avatar.
 */
package com.torteren.secondmoveliveproject.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.bean.FindDynamicBean
import com.torteren.secondmoveliveproject.utils.ImageLoader

/**
 * Posts of the discovery page: poster, text, circle, like and comment counts. A payload bind
 * (any payload) redraws the counts only.
 */
class DynamicAdapter(private val context: Context) : RecyclerView.Adapter<DynamicAdapter.Holder>() {

    /**
     * The caller replaces or changes this list and must notify; the adapter never notifies itself.
     */
    var list: MutableList<FindDynamicBean> = ArrayList()
    var onActionListener: OnDynamicActionListener? = null

    interface OnDynamicActionListener {
        /** [isLiked]: whether the post is liked now. */
        fun onLikeClick(position: Int, isLiked: Boolean)
        fun onItemClick(bean: FindDynamicBean)
        fun onCircleClick(bean: FindDynamicBean)
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val ivAvatar: ImageView = view.findViewById(R.id.iv_avatar)
        val tvNick: TextView = view.findViewById(R.id.tv_nick)
        val tvContent: TextView = view.findViewById(R.id.tv_content)
        val tvCircle: TextView = view.findViewById(R.id.tv_circle)
        val tvLike: TextView = view.findViewById(R.id.tv_like)
        val tvComment: TextView = view.findViewById(R.id.tv_comment)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val holder = Holder(LayoutInflater.from(context).inflate(R.layout.item_find_dynamic, parent, false))
        // adapterPosition is read when the tap happens, not when the holder is created, so a
        // reused holder reports the row it shows now.
        holder.itemView.setOnClickListener { onActionListener?.onItemClick(list[holder.adapterPosition]) }
        holder.tvCircle.setOnClickListener { onActionListener?.onCircleClick(list[holder.adapterPosition]) }
        holder.tvLike.setOnClickListener {
            // Passes the state before the tap: dzstate 1 gives true, and any other value gives
            // false.
            onActionListener?.onLikeClick(holder.adapterPosition, list[holder.adapterPosition].dzstate == 1)
        }
        return holder
    }

    /**
     * An empty payloads list falls back to the full bind below.
     */
    override fun onBindViewHolder(holder: Holder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
            return
        }
        bindCounts(holder, list[position])
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val bean = list[position]
        holder.tvNick.text = bean.nick
        holder.tvContent.text = bean.content
        holder.tvCircle.text = bean.minGroupName
        ImageLoader.loadAvatar(context, bean.pic, holder.ivAvatar)
        bindCounts(holder, bean)
    }

    private fun bindCounts(holder: Holder, bean: FindDynamicBean) {
        holder.tvLike.text = bean.givenum.toString()
        // Selected only when dzstate is 1. For example, givenum 12 with dzstate 1 shows "12" in
        // the selected look, and dzstate 0 shows the same number unselected.
        holder.tvLike.isSelected = bean.dzstate == 1
        holder.tvComment.text = bean.commentnum.toString()
    }

    override fun getItemCount() = list.size
}
