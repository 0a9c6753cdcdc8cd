/*
 * Lists join applications with the applicant's avatar and nick. Every tap in a row, whether on the
 * row, on refuse or on agree, goes to one callback along with the tapped view, and the listener
 * tells the actions apart by that view.
 */
package com.torteren.secondmoveliveproject.adapter.group

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.bean.group.GroupJoinListBean
import com.torteren.secondmoveliveproject.utils.ImageLoader

/** Applications to join: the applicant, refuse and agree; the tapped view goes to [onItemClickListener]. */
class GroupCheckAdapter(private val context: Context) : RecyclerView.Adapter<GroupCheckAdapter.Holder>() {

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    var list: ArrayList<GroupJoinListBean> = ArrayList()
    /**
     * May stay null; taps then do nothing.
     */
    var onItemClickListener: OnItemClickListener? = null

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val ivAvatar: ImageView = view.findViewById(R.id.iv_avatar)
        val tvNick: TextView = view.findViewById(R.id.tv_nick)
        val tvRefuse: TextView = view.findViewById(R.id.tv_refuse)
        val tvAgree: TextView = view.findViewById(R.id.tv_agree)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_group_check, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        ImageLoader.loadAvatar(context, list[position].pic, holder.ivAvatar)
        holder.tvNick.text = list[position].nick
        // All three views share one handler. Its it is the clicked view, which is what tells them
        // apart: a tap on refuse in row 2 calls onItemClick(tvRefuse, 2).
        for (view in listOf(holder.itemView, holder.tvRefuse, holder.tvAgree)) {
            // bindingAdapterPosition is read at tap time, and each bind replaces the previous
            // listeners on a recycled holder.
            view.setOnClickListener { onItemClickListener?.onItemClick(it, holder.bindingAdapterPosition) }
        }
    }

    override fun getItemCount() = list.size
}
