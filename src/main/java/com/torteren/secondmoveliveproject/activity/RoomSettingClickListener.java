package com.torteren.secondmoveliveproject.activity;

import android.content.Intent;
import android.view.View;

import com.torteren.secondmoveliveproject.activity.videolive.RoomSettingActivity;

final class RoomSettingClickListener implements View.OnClickListener {
    final VoiceRoomMasterActivity roomActivity;

    RoomSettingClickListener(VoiceRoomMasterActivity voiceRoomMasterActivity) {
        this.roomActivity = voiceRoomMasterActivity;
    }

    public final void onClick(View view) {
        // The room id is passed as a string extra under "userRoomId", together with the identity
        // "master".
        this.roomActivity.startActivity(new Intent(this.roomActivity, RoomSettingActivity.class).putExtra("identity", "master").putExtra("userRoomId", String.valueOf(this.roomActivity.userRoomId)));
        this.roomActivity.moreDialog.dismiss();
    }
}
