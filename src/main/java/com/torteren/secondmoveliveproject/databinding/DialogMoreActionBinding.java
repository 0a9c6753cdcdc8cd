/*
 * Binds the action-menu layout: a title TextView and the LinearLayout llMenu, both found under a
 * LinearLayout root. MoreActionDialog inflates it once, in its constructor, and sets the root as
 * the dialog's content.
 */
package com.torteren.secondmoveliveproject.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torteren.secondmoveliveproject.R;

/** View binding of layout dialog_more_action, shaped as the view-binding generator shapes it. */
public final class DialogMoreActionBinding {

    private final LinearLayout rootView;
    public final LinearLayout llMenu;
    public final TextView tvTitle;

    private DialogMoreActionBinding(LinearLayout rootView) {
        this.rootView = rootView;
        // MoreActionDialog.setData clears llMenu and inflates one item_more_action row into it per
        // item, so this container holds only the current list.
        llMenu = rootView.findViewById(R.id.ll_menu);
        tvTitle = rootView.findViewById(R.id.tv_title);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static DialogMoreActionBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.dialog_more_action, null, false));
    }

    public static DialogMoreActionBinding bind(View rootView) {
        return new DialogMoreActionBinding((LinearLayout) rootView);
    }
}
