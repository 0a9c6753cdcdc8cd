/*
 * Click listener that only dismisses the popup it was built with, leaving the activity's job
 * selection unchanged.
 */
package com.torteren.secondmoveliveproject.activity.mine

import android.view.View
import android.widget.PopupWindow

class WorkPopupDismissListener(private val activity: EditDataActivity, private val window: PopupWindow) : View.OnClickListener {

    override fun onClick(v: View) {
        window.dismiss()
    }
}
