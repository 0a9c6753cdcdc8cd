package com.torteren.secondmoveliveproject.activity;

import android.view.View;

/**
 * Menu action that dismisses the popup, then exits the room.
 */
final class VideoLiveRoomMasterActivity$20 implements View.OnClickListener {
    final VideoLiveRoomMasterActivity activity;

    VideoLiveRoomMasterActivity$20(final VideoLiveRoomMasterActivity activity) {
        super();
        this.activity = activity;
    }
    
    public final void onClick(final View view) {
        this.activity.roomMenuPopup.dismiss();
        this.activity.exitRoom();
    }
}
