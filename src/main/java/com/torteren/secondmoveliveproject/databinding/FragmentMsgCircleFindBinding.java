/*
 * Keeps the views of fragment_msg_circle_find, whose root is a FrameLayout: a NestedScrollView,
 * two RecyclerViews, a SmartRefreshLayout and a TextView, each resolved once in the constructor.
 * There is no root alias field, so getRoot() is the only way back to the FrameLayout.
 */
package com.torteren.secondmoveliveproject.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.torteren.secondmoveliveproject.R;

/** View binding of layout fragment_msg_circle_find, shaped as the view-binding generator shapes it. */
public final class FragmentMsgCircleFindBinding {

    private final FrameLayout rootView;
    public final NestedScrollView nsView;
    public final RecyclerView rvRecommend;
    public final SmartRefreshLayout rvRefreshLayout;
    public final RecyclerView rvUser;
    public final TextView tvBackToTop;

    private FragmentMsgCircleFindBinding(FrameLayout rootView) {
        this.rootView = rootView;
        nsView = rootView.findViewById(R.id.ns_view);
        rvRecommend = rootView.findViewById(R.id.rv_recommend);
        rvRefreshLayout = rootView.findViewById(R.id.rv_refresh_layout);
        rvUser = rootView.findViewById(R.id.rv_user);
        tvBackToTop = rootView.findViewById(R.id.tv_back_to_top);
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * The only entry point: the caller inflates the layout itself and passes its root here, which
     * must be a FrameLayout or the cast throws.
     */
    public static FragmentMsgCircleFindBinding bind(View rootView) {
        return new FragmentMsgCircleFindBinding((FrameLayout) rootView);
    }
}
