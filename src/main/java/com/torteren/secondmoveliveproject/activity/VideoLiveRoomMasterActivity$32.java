package com.torteren.secondmoveliveproject.activity;

import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Restores full window opacity when the popup closes; the value 1.0f is fully opaque.
 */
final class VideoLiveRoomMasterActivity$32 implements PopupWindow.OnDismissListener {
    final VideoLiveRoomMasterActivity activity;

    VideoLiveRoomMasterActivity$32(final VideoLiveRoomMasterActivity activity) {
        super();
        this.activity = activity;
    }
    
    public final void onDismiss() {
        final WindowManager.LayoutParams attributes = this.activity.getWindow().getAttributes();
        attributes.alpha = 1.0f;
        this.activity.getWindow().setAttributes(attributes);
    }
}
