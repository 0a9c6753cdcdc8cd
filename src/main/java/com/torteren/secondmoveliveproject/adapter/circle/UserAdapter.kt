/*
 * Binds each CircleUserBean in list to a row of nick and avatar, loading the avatar from pic
 * through ImageLoader with the context given at construction.
 */
package com.torteren.secondmoveliveproject.adapter.circle

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.bean.circle.CircleUserBean
import com.torteren.secondmoveliveproject.utils.ImageLoader

/** Users met in circles, one avatar and nick each. */
class UserAdapter(private val context: Context) : RecyclerView.Adapter<UserAdapter.Holder>() {

    /**
     * The caller assigns or fills this list and must notify; getItemCount simply follows its size.
     */
    var list: MutableList<CircleUserBean> = ArrayList()

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val ivAvatar: ImageView = view.findViewById(R.id.iv_avatar)
        val tvNick: TextView = view.findViewById(R.id.tv_nick)
    }

    /**
     * Inflates with the constructor's context rather than the parent's; the same context loads the
     * avatars.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_circle_user, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.tvNick.text = list[position].nick
        ImageLoader.loadAvatar(context, list[position].pic, holder.ivAvatar)
    }

    override fun getItemCount() = list.size
}
