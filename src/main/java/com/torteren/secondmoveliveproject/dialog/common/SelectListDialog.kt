/*
 * Builds a plain Dialog whose content is a vertical LinearLayout of TextView rows. setData clears
 * the rows and adds one per string, so calling it again replaces the list instead of appending.
 * Nothing here calls show: callers show dialog themselves.
 */
package com.torteren.secondmoveliveproject.dialog.common

import android.app.Dialog
import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView

/** A list of options in a [dialog]; the chosen one goes to [onSelectListener] and the dialog closes. */
class SelectListDialog(private val context: Context) {

    interface OnSelectListener {
        fun onSelected(bean: String)
    }

    val dialog = Dialog(context)
    var onSelectListener: OnSelectListener? = null
    private val options = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }

    init {
        dialog.setContentView(options)
    }

    fun setData(data: List<String>) {
        options.removeAllViews()
        for (option in data) {
            options.addView(TextView(context).apply {
                text = option
                // This is 48dp in pixels. For example, at density 2.0 it is 96 px, and the toInt()
                // truncates fractions.
                minHeight = (48 * resources.displayMetrics.density).toInt()
                setOnClickListener {
                    onSelectListener?.onSelected(option)
                    dialog.dismiss()
                }
            })
        }
    }
}
