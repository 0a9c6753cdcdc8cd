/*
 * Exposes the circle_manage layout's views as final fields: five ImageViews, nine LinearLayouts
 * counting llRoot, one TextView and six plain Views. The constructor fills them all in one pass
 * from the root, and llRoot is the root itself. Because lookups go through R.id, an id removed
 * from this layout still compiles if another layout declares it, and the field is then silently
 * null.
 */
package com.torteren.secondmoveliveproject.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torteren.secondmoveliveproject.R;

/** View binding of layout circle_manage, shaped as the view-binding generator shapes it. */
public final class CircleManageBinding {

    private final LinearLayout rootView;
    public final ImageView ivBack;
    public final ImageView ivOnline;
    public final ImageView ivShareDynamic;
    public final ImageView ivShow;
    public final ImageView ivSignIn;
    public final LinearLayout llGuard;
    public final LinearLayout llJoinModel;
    public final LinearLayout llNotice;
    public final LinearLayout llOnline;
    public final LinearLayout llPermission;
    public final LinearLayout llRoot;
    public final LinearLayout llShareDynamic;
    public final LinearLayout llShow;
    public final LinearLayout llSignIn;
    public final TextView tvJoinModel;
    /**
     * The v* fields are typed as plain View, so without a cast only View methods such as
     * setVisibility or setBackground apply to them.
     */
    public final View vJoinModel;
    public final View vNotice;
    public final View vOnline;
    public final View vShare;
    public final View vShow;
    public final View vSignIn;

    /**
     * Every lookup starts from the root, so views nested at any depth are found. If the layout
     * holds two views with the same id, the first found in the tree wins.
     */
    private CircleManageBinding(LinearLayout rootView) {
        this.rootView = rootView;
        ivBack = rootView.findViewById(R.id.iv_back);
        ivOnline = rootView.findViewById(R.id.iv_online);
        ivShareDynamic = rootView.findViewById(R.id.iv_share_dynamic);
        ivShow = rootView.findViewById(R.id.iv_show);
        ivSignIn = rootView.findViewById(R.id.iv_sign_in);
        llGuard = rootView.findViewById(R.id.ll_guard);
        llJoinModel = rootView.findViewById(R.id.ll_join_model);
        llNotice = rootView.findViewById(R.id.ll_notice);
        llOnline = rootView.findViewById(R.id.ll_online);
        llPermission = rootView.findViewById(R.id.ll_permission);
        llRoot = rootView;
        llShareDynamic = rootView.findViewById(R.id.ll_share_dynamic);
        llShow = rootView.findViewById(R.id.ll_show);
        llSignIn = rootView.findViewById(R.id.ll_sign_in);
        tvJoinModel = rootView.findViewById(R.id.tv_join_model);
        vJoinModel = rootView.findViewById(R.id.v_join_model);
        vNotice = rootView.findViewById(R.id.v_notice);
        vOnline = rootView.findViewById(R.id.v_online);
        vShare = rootView.findViewById(R.id.v_share);
        vShow = rootView.findViewById(R.id.v_show);
        vSignIn = rootView.findViewById(R.id.v_sign_in);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static CircleManageBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.circle_manage, null, false));
    }

    /**
     * Works on a tree inflated elsewhere too, as long as its root is a LinearLayout.
     */
    public static CircleManageBinding bind(View rootView) {
        return new CircleManageBinding((LinearLayout) rootView);
    }
}
