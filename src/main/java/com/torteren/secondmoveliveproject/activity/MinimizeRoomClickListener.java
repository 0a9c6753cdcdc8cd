/*
 * Minimizes the room from the "more" menu. It closes the menu, calls minimizeRoom and then closes
 * the activity. This is the reverse of the exit listener, which closes the activity before leaving
 * the room.
 */
package com.torteren.secondmoveliveproject.activity;

import android.view.View;

import com.torteren.secondmoveliveproject.helper.ActivityNavigator;

final class MinimizeRoomClickListener implements View.OnClickListener {
    final VoiceRoomMasterActivity roomActivity;

    MinimizeRoomClickListener(VoiceRoomMasterActivity voiceRoomMasterActivity) {
        this.roomActivity = voiceRoomMasterActivity;
    }

    public final void onClick(View view) {
        this.roomActivity.moreDialog.dismiss();
        this.roomActivity.minimizeRoom();
        ActivityNavigator.close(this.roomActivity);
    }
}
