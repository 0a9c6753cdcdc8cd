/*
 * Confirms the address chosen in the city/area popup and writes it back to the profile screen. The
 * popup is always closed first; the save runs only with a non-empty city list and a non-negative
 * city index.
 */
package com.torteren.secondmoveliveproject.activity.mine

import android.view.View
import android.widget.PopupWindow

import com.torteren.secondmoveliveproject.utils.ToastUtils

class ConfirmCityClickListener(private val activity: EditDataActivity, private val window: PopupWindow) : View.OnClickListener {

    override fun onClick(v: View) {
        window.dismiss()
        // With an empty city list the user is prompted to pick a city. A negative index with a
        // non-empty list only closes the popup.
        if (activity.cityList.size > 0) {
            if (activity.selectedCityIndex>=0) {
                // Edit type 4 marks the address field for `saveEditData`, which runs after the
                // text is set.
                activity.editType=4
                if(activity.areaList.size > 0){
                    // City and area names are joined with no separator, so city "A" and area "B"
                    // give "AB". Without areas only the city name is shown.
                    activity.tv_address.text =  activity.cityList?.get(activity.selectedCityIndex)!!.city+ activity.areaList?.get(activity.selectedAreaIndex)!!.name
                }else{
                    activity.tv_address.text = "" + activity.cityList?.get(activity.selectedCityIndex)!!.city
                }
                EditDataActivity.saveEditData(activity)
            }
        } else {
            ToastUtils.showToast("请选择城市")
        }
    }
}
