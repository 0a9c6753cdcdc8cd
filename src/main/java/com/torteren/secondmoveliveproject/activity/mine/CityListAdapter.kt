/*
 * Binds the city column of the address picker to `activity.cityList` and links it to the area
 * column. Tapping a city updates `activity.selectedCityIndex`, resets the area selection to the
 * first entry, and refills `activity.areaList` in place from that city. The area adapter therefore
 * shows the new areas once it is notified.
 */
package com.torteren.secondmoveliveproject.activity.mine

import android.content.Context
import android.view.View
import android.widget.TextView

import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.base.BaseListAdapter
import com.torteren.secondmoveliveproject.base.BaseViewHolder

class CityListAdapter(private val activity: EditDataActivity, context: Context,
                      mDatas: List<*>) : BaseListAdapter(context, mDatas!!) {
    override fun onBind(holder: BaseViewHolder, position: Int) {
        val tv_sf_or_City: TextView = holder.getTextView(R.id.tv_sf_or_City)
        // Only row 0 shows the divider; every other row hides it, recycled views too.
        if (position == 0) {
            holder.getView<View>(R.id.view_line).visibility = View.VISIBLE
        } else {
            holder.getView<View>(R.id.view_line).visibility = View.GONE
        }
        // Selection is read from the activity on every bind, so the highlight stays correct after
        // any rebind.
        if (activity.selectedCityIndex == position) {
            tv_sf_or_City.setTextColor(activity.resources.getColor(R.color.black))
        } else {
            tv_sf_or_City.setTextColor(activity.resources.getColor(R.color.main_text9))
        }
        // The row text comes from `activity.cityList` by position rather than from the
        // constructor's list.
        tv_sf_or_City.text = "" + activity.cityList?.get(position)!!.city
        tv_sf_or_City.setOnClickListener {
            activity.selectedCityIndex = position
            // The area index is reset to 0 because the old index may not exist in the new city's
            // area list. For example, area 5 of one city would be out of range for a city with
            // three areas.
            activity.selectedAreaIndex = 0
            // The list is cleared and refilled in place rather than replaced, so an adapter
            // holding this same list object sees the new contents. Tapping city 2 leaves
            // `areaList` holding exactly city 2's areas, with area 0 highlighted.
            activity.areaList?.clear()
            activity.areaList?.addAll(activity.cityList?.get(activity.selectedCityIndex)!!.getAreaList())
            notifyDataSetChanged()
            activity.cityAdapter.notifyDataSetChanged()
            activity.areaAdapter.notifyDataSetChanged()
        }
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.recy_left_item_layout
    }

}
