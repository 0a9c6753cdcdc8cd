/*
 * Flips the mute state of the seat at seatIndex from the seat popup, and then closes the popup.
 */
package com.torteren.secondmoveliveproject.activity;

import android.view.View;

final class SeatMenuMuteClickListener implements View.OnClickListener {
    final VoiceRoomMasterActivity activity;
    final boolean isMute;
    final int seatIndex;

    SeatMenuMuteClickListener(VoiceRoomMasterActivity voiceRoomMasterActivity, boolean isMute, int seatIndex) {
        this.activity = voiceRoomMasterActivity;
        this.isMute = isMute;
        this.seatIndex = seatIndex;
    }

    @Override
    public final void onClick(View v) {
        // isMute is the seat's state at the time the menu was built. True sends muteSeat(false) to
        // unmute, and false sends muteSeat(true) to mute.
        if (this.isMute) {
            this.activity.voiceRoom.muteSeat(this.seatIndex, false);
        } else {
            this.activity.voiceRoom.muteSeat(this.seatIndex, true);
        }
        this.activity.seatPopup.dismiss();
    }
}
