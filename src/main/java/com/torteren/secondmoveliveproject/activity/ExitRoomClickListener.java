/*
 * Leaves the room from the "more" menu. It closes the menu, closes the activity through
 * ActivityNavigator and then calls exitRoom, in that order.
 */
package com.torteren.secondmoveliveproject.activity;

import android.view.View;

import com.torteren.secondmoveliveproject.helper.ActivityNavigator;

final class ExitRoomClickListener implements View.OnClickListener {
    final VoiceRoomMasterActivity roomActivity;

    ExitRoomClickListener(VoiceRoomMasterActivity voiceRoomMasterActivity) {
        this.roomActivity = voiceRoomMasterActivity;
    }

    public final void onClick(View view) {
        this.roomActivity.moreDialog.dismiss();
        ActivityNavigator.close(this.roomActivity);
        this.roomActivity.exitRoom();
    }
}
