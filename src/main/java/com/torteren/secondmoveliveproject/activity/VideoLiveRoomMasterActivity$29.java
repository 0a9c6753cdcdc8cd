package com.torteren.secondmoveliveproject.activity;

import android.view.View;

/**
 * Closes the notice dialog without any other side effect.
 */
final class VideoLiveRoomMasterActivity$29 implements View.OnClickListener {
    final VideoLiveRoomMasterActivity activity;

    VideoLiveRoomMasterActivity$29(final VideoLiveRoomMasterActivity activity) {
        super();
        this.activity = activity;
    }
    
    public final void onClick(final View view) {
        this.activity.noticeDialog.dismiss();
    }
}
