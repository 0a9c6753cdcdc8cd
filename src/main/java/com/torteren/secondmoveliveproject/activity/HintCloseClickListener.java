/*
 * Closes the activity's hint dialog when tapped.
 */
package com.torteren.secondmoveliveproject.activity;

import android.view.View;

final class HintCloseClickListener implements View.OnClickListener {
    final VoiceRoomMasterActivity roomActivity;

    HintCloseClickListener(VoiceRoomMasterActivity voiceRoomMasterActivity) {
        this.roomActivity = voiceRoomMasterActivity;
    }

    public final void onClick(View view) {
        roomActivity.hintDialog.dismiss();
    }
}
