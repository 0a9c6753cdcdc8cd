/*
 * Click handler that opens the user card for the user currently loaded in the room activity's
 * roomUserDataBean. It passes along the flag and seat position it was built with, then closes the
 * seat dialog.
 */
package com.torteren.secondmoveliveproject.activity;

import android.view.View;

final class UserCardClickListener implements View.OnClickListener {
    final VoiceRoomMasterActivity roomActivity;
    final boolean flag;
    final int position;

    UserCardClickListener(VoiceRoomMasterActivity voiceRoomMasterActivity, boolean flag, int position) {
        this.roomActivity = voiceRoomMasterActivity;
        this.flag = flag;
        this.position = position;
    }

    public final void onClick(View view) {
        VoiceRoomMasterActivity.showUserCard(
                this.roomActivity,
                this.flag,
                String.valueOf(this.roomActivity.roomUserDataBean.getData().getId()),
                this.position
        );
        this.roomActivity.seatDialog.dismiss();
    }
}
