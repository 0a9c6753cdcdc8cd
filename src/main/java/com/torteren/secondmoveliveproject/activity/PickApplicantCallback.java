/*
 * Handles the result of picking an applicant onto a seat. Success refreshes the apply list and
 * failure shows a toast. In both cases the apply-count badge is set from the current size of
 * applyList and the apply popup is dismissed.
 */
package com.torteren.secondmoveliveproject.activity;

import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.VoiceRoomManager;

final class PickApplicantCallback implements VoiceRoomManager.ResultCallback {
    final AcceptApplyClickListener parent;

    PickApplicantCallback(AcceptApplyClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onResult(int code, String msg) {
        if (code == 0) {
            // Only a success refreshes the rows. applyList itself is not changed here.
            this.parent.adapter.notifyDataSetChanged();
            new StringBuilder().append(code).append("==上麦成功=").append(msg);
        } else {
            ToastUtils.showLong("抱人上麦失败！");
        }
        // With 3 entries the badge shows "3". With none it is hidden rather than showing "0".
        if (this.parent.adapter.activity.applyList.size() > 0) {
            this.parent.adapter.activity.tv_textPMNum.setVisibility(View.VISIBLE);
            this.parent.adapter.activity.tv_textPMNum.setText("" + this.parent.adapter.activity.applyList.size());
        } else {
            this.parent.adapter.activity.tv_textPMNum.setVisibility(View.GONE);
        }
        this.parent.adapter.activity.applyPopup.dismiss();
    }
}
