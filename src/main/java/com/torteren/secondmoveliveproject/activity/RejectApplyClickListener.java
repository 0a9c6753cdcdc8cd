/*
 * Removes one entry from the activity's apply list when clicked, then updates the count badge and
 * refreshes the adapter so the list and the badge stay in step.
 */
package com.torteren.secondmoveliveproject.activity;

import android.view.View;

final class RejectApplyClickListener implements View.OnClickListener {
    final ApplyListAdapter adapter;
    final int position;

    RejectApplyClickListener(ApplyListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // Removes by index. The position was captured when this listener was built, so it has to
        // still match the list when the click happens.
        this.adapter.activity.applyList.remove(this.position);
        if (this.adapter.activity.applyList.size() > 0) {
            this.adapter.activity.tv_textPMNum.setVisibility(View.VISIBLE);
            this.adapter.activity.tv_textPMNum.setText("" + this.adapter.activity.applyList.size());
        } else {
            this.adapter.activity.tv_textPMNum.setVisibility(View.GONE);
        }
        this.adapter.notifyDataSetChanged();
    }
}
