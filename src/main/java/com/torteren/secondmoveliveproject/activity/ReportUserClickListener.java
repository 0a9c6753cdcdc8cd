package com.torteren.secondmoveliveproject.activity;

import android.content.Intent;
import android.view.View;

import com.torteren.secondmoveliveproject.activity.dongtai.ReportActivity;

final class ReportUserClickListener implements View.OnClickListener {
    final VoiceRoomMasterActivity activity;

    ReportUserClickListener(VoiceRoomMasterActivity voiceRoomMasterActivity) {
        this.activity = voiceRoomMasterActivity;
    }

    @Override
    public final void onClick(View v) {
        // userInfoBean must already hold loaded data. Its id, turned into a string, becomes the
        // report target, and the report type is "user".
        this.activity.startActivity(new Intent(this.activity, ReportActivity.class).putExtra("identity", "master").putExtra("leixing", "user").putExtra("JubaoID", this.activity.userInfoBean.getData().getId() + ""));
        this.activity.userCardPopup.dismiss();
    }
}
