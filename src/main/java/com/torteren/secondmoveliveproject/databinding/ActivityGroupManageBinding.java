/*
 * Wraps a small layout: a back image, a notice row and the root LinearLayout, found once in the
 * constructor. inflate creates the tree with no parent and passes it to bind. bind also accepts a
 * tree the caller inflated, but its root must be a LinearLayout or the cast throws. ivBack and
 * llNotice are null when their ids are absent from the layout.
 */
package com.torteren.secondmoveliveproject.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torteren.secondmoveliveproject.R;

/** View binding of layout activity_group_manage, shaped as the view-binding generator shapes it. */
public final class ActivityGroupManageBinding {

    private final LinearLayout rootView;
    public final ImageView ivBack;
    public final LinearLayout llNotice;
    public final LinearLayout llRoot;

    private ActivityGroupManageBinding(LinearLayout rootView) {
        this.rootView = rootView;
        ivBack = rootView.findViewById(R.id.iv_back);
        llNotice = rootView.findViewById(R.id.ll_notice);
        llRoot = rootView;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityGroupManageBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_group_manage, null, false));
    }

    public static ActivityGroupManageBinding bind(View rootView) {
        return new ActivityGroupManageBinding((LinearLayout) rootView);
    }
}
