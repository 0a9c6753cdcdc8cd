package com.torteren.secondmoveliveproject.activity;

import android.view.View;

/**
 * Close button for the seat popup; it only dismisses.
 */
final class VoiceRoomMasterActivity$16 implements View.OnClickListener {
    final VoiceRoomMasterActivity activity;

    VoiceRoomMasterActivity$16(VoiceRoomMasterActivity voiceRoomMasterActivity) {
        this.activity = voiceRoomMasterActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.seatPopup.dismiss();
    }
}
