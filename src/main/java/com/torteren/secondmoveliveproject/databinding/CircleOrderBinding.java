/*
 * Binds circle_order: a back image, one RecyclerView named rv, and the root LinearLayout, which
 * llRoot and getRoot() both return. inflate passes no parent. bind casts whatever root it gets to
 * LinearLayout, so a layout whose root changes type fails at bind with ClassCastException, not at
 * compile time.
 */
package com.torteren.secondmoveliveproject.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.torteren.secondmoveliveproject.R;

/** View binding of layout circle_order, shaped as the view-binding generator shapes it. */
public final class CircleOrderBinding {

    private final LinearLayout rootView;
    public final ImageView ivBack;
    public final LinearLayout llRoot;
    public final RecyclerView rv;

    private CircleOrderBinding(LinearLayout rootView) {
        this.rootView = rootView;
        ivBack = rootView.findViewById(R.id.iv_back);
        llRoot = rootView;
        rv = rootView.findViewById(R.id.rv);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static CircleOrderBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.circle_order, null, false));
    }

    public static CircleOrderBinding bind(View rootView) {
        return new CircleOrderBinding((LinearLayout) rootView);
    }
}
