/*
 * Binds each group sign-in in list to a row: the avatar loaded from pic, the nick, and createTime
 * shown as the bean holds it.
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
import com.torteren.secondmoveliveproject.bean.group.GroupPreviewBean.SignInListBean
import com.torteren.secondmoveliveproject.utils.ImageLoader

/** The group's sign-ins: who signed in, and when. */
class GroupSignAdapter(private val context: Context) : RecyclerView.Adapter<GroupSignAdapter.Holder>() {

    /**
     * The caller fills or replaces this list and must notify.
     */
    var list: MutableList<SignInListBean> = ArrayList()

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val ivAvatar: ImageView = view.findViewById(R.id.iv_avatar)
        val tvNick: TextView = view.findViewById(R.id.tv_nick)
        val tvTime: TextView = view.findViewById(R.id.tv_time)
    }

    /**
     * Inflates with the constructor's context, the same one used for loading avatars.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_group_sign, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        ImageLoader.loadAvatar(context, list[position].pic, holder.ivAvatar)
        holder.tvNick.text = list[position].nick
        holder.tvTime.text = list[position].createTime
    }

    override fun getItemCount() = list.size
}
