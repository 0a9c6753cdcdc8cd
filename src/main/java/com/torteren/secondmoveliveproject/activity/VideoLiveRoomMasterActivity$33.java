package com.torteren.secondmoveliveproject.activity;

import android.content.Intent;
import android.view.View;

import com.torteren.secondmoveliveproject.activity.dongtai.ReportActivity;

/**
 * Opens the report screen for the user shown in the popup; "leixing" is "user" and the id comes
 * from roomUserDataBean.
 */
final class VideoLiveRoomMasterActivity$33 implements View.OnClickListener {
    final VideoLiveRoomMasterActivity activity;

    VideoLiveRoomMasterActivity$33(final VideoLiveRoomMasterActivity activity) {
        super();
        this.activity = activity;
    }
    
    public final void onClick(final View view) {
        this.activity.startActivity(new Intent(this.activity, ReportActivity.class).putExtra("identity", "VideoMaster").putExtra("leixing", "user").putExtra("JubaoID", "" + this.activity.roomUserDataBean.getData().getId()));
        this.activity.userInfoPopup.dismiss();
    }
}
