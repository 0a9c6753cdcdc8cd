package com.torteren.secondmoveliveproject.activity;

import android.content.Intent;
import android.view.View;

import com.torteren.secondmoveliveproject.activity.dongtai.ReportActivity;

final class ReportRoomClickListener implements View.OnClickListener {
    final VoiceRoomMasterActivity roomActivity;

    ReportRoomClickListener(VoiceRoomMasterActivity voiceRoomMasterActivity) {
        this.roomActivity = voiceRoomMasterActivity;
    }

    public final void onClick(View view) {
        // The extras mark the caller as "master" and the report type as "room". The room id is
        // sent as a string under "JubaoID".
        roomActivity.startActivity(new Intent(roomActivity, ReportActivity.class).putExtra("identity", "master").putExtra("leixing", "room").putExtra("JubaoID", String.valueOf(roomActivity.userRoomId)));
        roomActivity.moreDialog.dismiss();
    }
}
