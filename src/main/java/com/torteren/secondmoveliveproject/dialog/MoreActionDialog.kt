package com.torteren.secondmoveliveproject.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.databinding.DialogMoreActionBinding

/** A titled menu of actions; a tapped one closes the menu and goes to [listener]. */
class MoreActionDialog(context: Context) : Dialog(context) {

    val binding = DialogMoreActionBinding.inflate(LayoutInflater.from(context))
    var listener: OnMoreActionSelectedListener? = null

    interface OnMoreActionSelectedListener {
        fun onMenuItemSelected(menu: String)
    }

    init {
        setContentView(binding.root)
    }

    /** Lists [items] and shows the menu: its callers set the items last and never call show(). */
    fun setData(items: ArrayList<String?>) {
        // Cleared first, so a repeat call replaces the menu rather than appending to it.
        binding.llMenu.removeAllViews()
        for (item in items) {
            // The item layout's root must be a TextView, or this cast throws.
            val view = LayoutInflater.from(context).inflate(R.layout.item_more_action, binding.llMenu, false) as TextView
            view.text = item
            view.setOnClickListener {
                dismiss()
                // A null item is reported as the empty string.
                listener?.onMenuItemSelected(item ?: "")
            }
            binding.llMenu.addView(view)
        }
        show()
    }
}
