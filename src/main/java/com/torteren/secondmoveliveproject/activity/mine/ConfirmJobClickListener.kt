/*
 * Confirms the job picked in the job popup. It closes the popup, sets edit type 8, shows the job
 * name in `tv_work` and saves through `saveEditData`. With an empty job list it only asks the user
 * to choose a job.
 */
package com.torteren.secondmoveliveproject.activity.mine

import android.view.View
import android.widget.PopupWindow

import com.torteren.secondmoveliveproject.utils.ToastUtils

class ConfirmJobClickListener(private val activity: EditDataActivity, private val window: PopupWindow) : View.OnClickListener {

    override fun onClick(v: View) {
        window.dismiss()
        if (activity.jobList.size > 0) {
            // A negative index with jobs present closes the popup without saving.
            if (activity.selectedJobIndex>=0) {
                activity.editType=8
                activity.tv_work.text = "" + activity.jobList?.get(activity.selectedJobIndex)!!.name
                EditDataActivity.saveEditData(activity)
            }
        } else {
            ToastUtils.showToast("请选择职业")
        }
    }
}
