/*
 * Binds fragment_circle_home, whose root is a CoordinatorLayout, and keeps its AppBarLayout.
 * CircleHomeFragment calls the three-argument inflate with its container and false. Attaching the
 * view is then left to the fragment manager.
 */
package com.torteren.secondmoveliveproject.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.torteren.secondmoveliveproject.R;

/** View binding of layout fragment_circle_home, shaped as the view-binding generator shapes it. */
public final class FragmentCircleHomeBinding {

    private final CoordinatorLayout rootView;
    public final AppBarLayout appBarLayout;

    private FragmentCircleHomeBinding(CoordinatorLayout rootView) {
        this.rootView = rootView;
        appBarLayout = rootView.findViewById(R.id.app_bar_layout);
    }

    public CoordinatorLayout getRoot() {
        return rootView;
    }

    public static FragmentCircleHomeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is passed so layout params are generated for the root, but attaching is done
        // separately. With attachToParent true, a null parent throws NullPointerException at
        // addView.
        View root = inflater.inflate(R.layout.fragment_circle_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentCircleHomeBinding bind(View rootView) {
        return new FragmentCircleHomeBinding((CoordinatorLayout) rootView);
    }
}
