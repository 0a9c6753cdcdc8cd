/*
 * Lists circle orders, one row each with the nick, the money and the creation time, shown as the
 * beans hold them with no formatting here.
 */
package com.torteren.secondmoveliveproject.adapter.circle

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.bean.circle.CircleOrderBean

class CircleOrderAdapter : RecyclerView.Adapter<CircleOrderAdapter.Holder>() {

    /**
     * The caller fills or replaces this list and must notify; the adapter has no setter of its
     * own.
     */
    var list: MutableList<CircleOrderBean> = ArrayList()

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val tvNick: TextView = view.findViewById(R.id.tv_nick)
        val tvMoney: TextView = view.findViewById(R.id.tv_money)
        val tvTime: TextView = view.findViewById(R.id.tv_time)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_circle_order, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val order = list[position]
        holder.tvNick.text = order.nick
        holder.tvMoney.text = order.money
        holder.tvTime.text = order.createTime
    }

    override fun getItemCount() = list.size
}
