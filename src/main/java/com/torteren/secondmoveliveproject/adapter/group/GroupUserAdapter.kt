/*
 * Binds each member in list to a row of avatar and nick. It takes every Context it needs from the
 * views, so it is built with no arguments.
 */
package com.torteren.secondmoveliveproject.adapter.group

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.bean.group.GroupPreviewBean.AllGroupUserBean
import com.torteren.secondmoveliveproject.utils.ImageLoader

/** The group's members: avatar and nick. */
class GroupUserAdapter : RecyclerView.Adapter<GroupUserAdapter.Holder>() {

    var list: MutableList<AllGroupUserBean> = ArrayList()

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val ivAvatar: ImageView = view.findViewById(R.id.iv_avatar)
        val tvNick: TextView = view.findViewById(R.id.tv_nick)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_group_user, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // The item view's context is the one the RecyclerView inflated the row with.
        ImageLoader.loadAvatar(holder.itemView.context, list[position].pic, holder.ivAvatar)
        holder.tvNick.text = list[position].nick
    }

    override fun getItemCount() = list.size
}
