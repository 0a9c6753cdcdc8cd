/*
 * Binds the job column of the job picker to `activity.jobList`, which `WorkListAdapter` refills in
 * place whenever a category is tapped. Selection lives in `activity.selectedJobIndex`, which
 * `ConfirmJobClickListener` reads when the user confirms.
 */
package com.torteren.secondmoveliveproject.activity.mine

import android.content.Context
import android.view.View
import android.widget.TextView

import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.base.BaseListAdapter
import com.torteren.secondmoveliveproject.base.BaseViewHolder

class JobListAdapter(private val activity: EditDataActivity, context: Context,
                     mDatas: List<*>) : BaseListAdapter(context, mDatas!!) {
    override fun onBind(holder: BaseViewHolder, position: Int) {
        val tv_sf_or_City: TextView = holder.getTextView(R.id.tv_sf_or_City)
        // Only row 0 shows the divider; every other row explicitly hides it so that recycled views
        // do not keep it.
        if (position == 0) {
            holder.getView<View>(R.id.view_line).visibility = View.VISIBLE
        } else {
            holder.getView<View>(R.id.view_line).visibility = View.GONE
        }
        // The row at the stored index is drawn in black and every other row in `main_text9`.
        if (activity.selectedJobIndex == position) {
            tv_sf_or_City.setTextColor(activity.resources.getColor(R.color.black))
        } else {
            tv_sf_or_City.setTextColor(activity.resources.getColor(R.color.main_text9))
        }
        // The text is read from `activity.jobList` by position, not from the constructor's list.
        tv_sf_or_City.text = "" + activity.jobList?.get(position)!!.name
        // A tap stores the index and rebinds every row, so the previously highlighted row is
        // repainted grey.
        tv_sf_or_City.setOnClickListener {
            activity.selectedJobIndex = position
            notifyDataSetChanged()
        }
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.recy_left_item_layout
    }

}
