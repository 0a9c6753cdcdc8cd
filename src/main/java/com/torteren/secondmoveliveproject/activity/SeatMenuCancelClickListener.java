/*
 * Closes the seat popup menu and does nothing else.
 */
package com.torteren.secondmoveliveproject.activity;

import android.view.View;

final class SeatMenuCancelClickListener implements View.OnClickListener {
    final VoiceRoomMasterActivity activity;

    SeatMenuCancelClickListener(VoiceRoomMasterActivity voiceRoomMasterActivity) {
        this.activity = voiceRoomMasterActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.seatPopup.dismiss();
    }
}
