/*
 * Accepts one application from the apply list. It reads the requested seat from the entry and
 * refuses if that seat is taken. Otherwise it asks the voice room to pick the applicant onto that
 * seat, with PickApplicantCallback handling the result, and records the invite in the activity's
 * inviteMap under the applicant's user id.
 */
package com.torteren.secondmoveliveproject.activity;

import android.view.View;

import com.blankj.utilcode.util.ToastUtils;

final class AcceptApplyClickListener implements View.OnClickListener {
    final ApplyListAdapter adapter;
    final int position;

    AcceptApplyClickListener(ApplyListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // The entry's maiId is parsed as an index into seatEntityList. A non-numeric maiId throws
        // NumberFormatException.
        if (this.adapter.activity.seatEntityList.get(Integer.parseInt(this.adapter.activity.applyList.get(this.position).getMaiId())).isUsed) {
            ToastUtils.showLong("这个麦位已经有人了");
            return;
        }
        VoiceRoomMasterActivity.InviteInfo inviteInfo = new VoiceRoomMasterActivity.InviteInfo();
        inviteInfo.inviteUserId = this.adapter.activity.applyList.get(this.position).getTXuserId();
        inviteInfo.seatIndex = Integer.parseInt(this.adapter.activity.applyList.get(this.position).getMaiId());
        this.adapter.activity.voiceRoom.pickSeat(inviteInfo.seatIndex, inviteInfo.inviteUserId, new PickApplicantCallback(this));
        // The invite is stored right after pickSeat is requested, without waiting for its result.
        this.adapter.activity.inviteMap.put(inviteInfo.inviteUserId, inviteInfo);
    }
}
