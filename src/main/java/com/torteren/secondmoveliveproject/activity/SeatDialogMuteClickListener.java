/*
 * Flips the mute state of one seat from the seat dialog, and then closes the dialog.
 */
package com.torteren.secondmoveliveproject.activity;

import android.view.View;

final class SeatDialogMuteClickListener implements View.OnClickListener {
    final VoiceRoomMasterActivity roomActivity;
    final boolean isMute;
    final int position;

    SeatDialogMuteClickListener(VoiceRoomMasterActivity voiceRoomMasterActivity, int position, boolean isMute) {
        this.roomActivity = voiceRoomMasterActivity;
        this.position = position;
        this.isMute = isMute;
    }

    public final void onClick(View view) {
        // XOR with true inverts the flag. A seat shown as muted (true) gets muteSeat(false), and
        // an unmuted one gets muteSeat(true).
        this.roomActivity.voiceRoom.muteSeat(this.position, this.isMute ^ true);
        this.roomActivity.seatDialog.dismiss();
    }
}
