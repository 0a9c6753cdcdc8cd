package com.torteren.secondmoveliveproject.activity;

import android.view.View;

/**
 * Runs operateOnUser for the shown user's id, then closes the popup.
 */
final class VideoLiveRoomMasterActivity$41 implements View.OnClickListener {
    final VideoLiveRoomMasterActivity activity;

    VideoLiveRoomMasterActivity$41(final VideoLiveRoomMasterActivity activity) {
        super();
        this.activity = activity;
    }
    
    public final void onClick(final View view) {
        VideoLiveRoomMasterActivity.operateOnUser(this.activity, "" + this.activity.roomUserDataBean.getData().getId());
        this.activity.userInfoPopup.dismiss();
    }
}
