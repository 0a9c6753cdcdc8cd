/*
 * Looks up the views of this layout once, in the constructor, and keeps them as fields so callers
 * never search the tree again. inflate builds the layout with no parent and hands its root to
 * bind, which casts it to LinearLayout. llRoot and getRoot() are that same root. rvUser and srView
 * are null if the layout has no view with their id.
 */
package com.torteren.secondmoveliveproject.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.torteren.secondmoveliveproject.R;

/** View binding of layout activity_group_check_join, shaped as the view-binding generator shapes it. */
public final class ActivityGroupCheckJoinBinding {

    private final LinearLayout rootView;
    public final LinearLayout llRoot;
    public final RecyclerView rvUser;
    public final SmartRefreshLayout srView;

    private ActivityGroupCheckJoinBinding(LinearLayout rootView) {
        this.rootView = rootView;
        llRoot = rootView;
        rvUser = rootView.findViewById(R.id.rv_user);
        srView = rootView.findViewById(R.id.sr_view);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityGroupCheckJoinBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_group_check_join, null, false));
    }

    public static ActivityGroupCheckJoinBinding bind(View rootView) {
        return new ActivityGroupCheckJoinBinding((LinearLayout) rootView);
    }
}
