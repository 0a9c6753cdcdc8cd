/*
 * Inflates or wraps the activity_circle_sign_in_list layout, whose root is a CoordinatorLayout,
 * and keeps its app bar, back button, refresh layout, list and pager as final fields. inflate()
 * inflates with no parent and passes the view to bind(), which casts it and builds the binding.
 */
package com.torteren.secondmoveliveproject.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.torteren.secondmoveliveproject.R;

/** View binding of layout activity_circle_sign_in_list, shaped as the view-binding generator shapes it. */
public final class ActivityCircleSignInListBinding {

    private final CoordinatorLayout rootView;
    public final AppBarLayout appBarLayout;
    public final ImageView ivBack;
    public final SmartRefreshLayout refreshLayout;
    public final RecyclerView rvCircleSignIn;
    public final ViewPager vpSignIn;

    /**
     * Each view is looked up by id once here; later reads of the fields cost nothing, and an id
     * absent from the layout leaves its field null.
     */
    private ActivityCircleSignInListBinding(CoordinatorLayout rootView) {
        this.rootView = rootView;
        appBarLayout = rootView.findViewById(R.id.app_bar_layout);
        ivBack = rootView.findViewById(R.id.iv_back);
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        rvCircleSignIn = rootView.findViewById(R.id.rv_circle_sign_in);
        vpSignIn = rootView.findViewById(R.id.vp_sign_in);
    }

    public CoordinatorLayout getRoot() {
        return rootView;
    }

    public static ActivityCircleSignInListBinding inflate(LayoutInflater inflater) {
        // No parent view is given, so the root's XML layout params aren't applied until the caller
        // attaches it.
        return bind(inflater.inflate(R.layout.activity_circle_sign_in_list, null, false));
    }

    public static ActivityCircleSignInListBinding bind(View rootView) {
        // Throws ClassCastException if the given view is not a CoordinatorLayout, e.g. when bind()
        // gets a child view instead of the layout's root.
        return new ActivityCircleSignInListBinding((CoordinatorLayout) rootView);
    }
}
