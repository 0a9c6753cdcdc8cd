/*
 * Fills one item_group_statistics row per Item with its value and title. Any grid comes from the
 * layout manager the caller gives the list, not from this adapter.
 */
package com.torteren.secondmoveliveproject.adapter.group

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.R

/** A grid of the group's figures: each a value over its title. */
class GroupStatisticsAdapter : RecyclerView.Adapter<GroupStatisticsAdapter.Holder>() {

    /**
     * Both parts are ready-made text. For example, Item("Members", "12") shows 12 above Members.
     */
    class Item(val title: String, val value: String)

    /**
     * The caller fills or replaces this list and must notify.
     */
    var list: MutableList<Item> = ArrayList()

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val tvValue: TextView = view.findViewById(R.id.tv_value)
        val tvTitle: TextView = view.findViewById(R.id.tv_title)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_group_statistics, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.tvValue.text = list[position].value
        holder.tvTitle.text = list[position].title
    }

    override fun getItemCount() = list.size
}
