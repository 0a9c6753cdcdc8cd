/*
 * Binds the job-category column of the job picker to `activity.workList` and drives the job column
 * beside it. Tapping a category records `selectedWorkIndex`, resets `selectedJobIndex` to 0 and
 * refills `activity.jobList` in place with that category's `zhiyeList`. It then notifies this
 * adapter and `activity.jobAdapter`, so both columns repaint together.
 */
package com.torteren.secondmoveliveproject.activity.mine

import android.content.Context
import android.view.View
import android.widget.TextView

import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.base.BaseListAdapter
import com.torteren.secondmoveliveproject.base.BaseViewHolder

class WorkListAdapter(private val activity: EditDataActivity, context: Context,
                      mDatas: List<*>) : BaseListAdapter(context, mDatas!!) {
    override fun onBind(holder: BaseViewHolder, position: Int) {
        val tv_sf_or_City: TextView = holder.getTextView(R.id.tv_sf_or_City)
        // The text is read from `activity.workList` by position, so that list must line up with
        // the rows shown.
        tv_sf_or_City.text = "" + activity.workList?.get(position)!!.name
        if (position == 0) {
            holder.getView<View>(R.id.view_line).visibility = View.VISIBLE
        } else {
            holder.getView<View>(R.id.view_line).visibility = View.GONE
        }
        // The highlight follows the activity's stored index: black for the selected row,
        // `main_text9` for the rest.
        if (activity.selectedWorkIndex == position) {
            tv_sf_or_City.setTextColor(activity.resources.getColor(R.color.black))
        } else {
            tv_sf_or_City.setTextColor(activity.resources.getColor(R.color.main_text9))
        }
        tv_sf_or_City.setOnClickListener {
            // Clearing before `addAll` makes the job column show only the tapped category's jobs.
            // The job index is reset because the previous index may not exist in the new list.
            activity.jobList.clear()
            activity.selectedJobIndex = 0
            activity.selectedWorkIndex = position
            activity.jobList.addAll(activity.workList?.get(position)!!.zhiyeList)
            notifyDataSetChanged()
            activity.jobAdapter.notifyDataSetChanged()

        }
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.recy_left_item_layout
    }

}
