package com.torteren.secondmoveliveproject.activity;

import android.view.View;

import com.torteren.secondmoveliveproject.helper.ActivityNavigator;

/**
 * Menu action that dismisses the popup and runs prepareLeave before navigating away.
 */
final class VideoLiveRoomMasterActivity$18 implements View.OnClickListener {
    final VideoLiveRoomMasterActivity activity;

    VideoLiveRoomMasterActivity$18(final VideoLiveRoomMasterActivity activity) {
        super();
        this.activity = activity;
    }
    
    public final void onClick(final View view) {
        this.activity.roomMenuPopup.dismiss();
        this.activity.prepareLeave();
        ActivityNavigator.close(this.activity);
    }
}
