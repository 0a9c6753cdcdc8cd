/*
 * Inflates or wraps the activity_circle_join_model layout and holds its views as final fields.
 * inflate() inflates without a parent and hands the root to bind(), which casts it to
 * LinearLayout; the constructor then looks each view up by id once.
 */
package com.torteren.secondmoveliveproject.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torteren.secondmoveliveproject.R;

/** View binding of layout activity_circle_join_model, shaped as the view-binding generator shapes it. */
public final class ActivityCircleJoinModelBinding {

    private final LinearLayout rootView;
    public final EditText etPrice;
    public final ImageView ivBack;
    public final LinearLayout llPay;
    public final LinearLayout llRoot;
    public final TextView tvFree;
    public final TextView tvPay;
    public final TextView tvSave;

    private ActivityCircleJoinModelBinding(LinearLayout rootView) {
        this.rootView = rootView;
        etPrice = rootView.findViewById(R.id.et_price);
        ivBack = rootView.findViewById(R.id.iv_back);
        llPay = rootView.findViewById(R.id.ll_pay);
        // llRoot is the root view itself, not looked up by id, so it and getRoot() return the same
        // object.
        llRoot = rootView;
        tvFree = rootView.findViewById(R.id.tv_free);
        tvPay = rootView.findViewById(R.id.tv_pay);
        tvSave = rootView.findViewById(R.id.tv_save);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityCircleJoinModelBinding inflate(LayoutInflater inflater) {
        // With no parent, the root's layout params from the XML aren't applied here; the caller
        // attaches the root, e.g. as the content view.
        return bind(inflater.inflate(R.layout.activity_circle_join_model, null, false));
    }

    public static ActivityCircleJoinModelBinding bind(View rootView) {
        // A root that is not a LinearLayout throws ClassCastException; an id missing from the
        // layout leaves its field null rather than failing here.
        return new ActivityCircleJoinModelBinding((LinearLayout) rootView);
    }
}
