package com.torteren.secondmoveliveproject.activity;

import android.view.View;

/**
 * Toggles following: state 1 sends "2" and state 2 sends "1".
 */
final class VideoLiveRoomMasterActivity$36 implements View.OnClickListener {
    final VideoLiveRoomMasterActivity activity;

    VideoLiveRoomMasterActivity$36(final VideoLiveRoomMasterActivity activity) {
        super();
        this.activity = activity;
    }
    
    public final void onClick(final View view) {
        if (this.activity.roomUserDataBean.getData().getGuanzhuState() == 1) {
            VideoLiveRoomMasterActivity.changeFollowState(this.activity, "" + this.activity.roomUserDataBean.getData().getId(), "2");
            return;
        }
        // Any state other than 1 or 2 does nothing.
        if (this.activity.roomUserDataBean.getData().getGuanzhuState() == 2) {
            VideoLiveRoomMasterActivity.changeFollowState(this.activity, "" + this.activity.roomUserDataBean.getData().getId(), "1");
        }
    }
}
