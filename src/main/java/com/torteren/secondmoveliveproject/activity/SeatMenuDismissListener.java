/*
 * Sets the activity window's alpha back to 1.0 whenever the seat popup is dismissed, however the
 * dismissal happens.
 */
package com.torteren.secondmoveliveproject.activity;

import android.view.WindowManager;
import android.widget.PopupWindow;

final class SeatMenuDismissListener implements PopupWindow.OnDismissListener {
    final VoiceRoomMasterActivity activity;

    SeatMenuDismissListener(VoiceRoomMasterActivity voiceRoomMasterActivity) {
        this.activity = voiceRoomMasterActivity;
    }

    @Override
    public final void onDismiss() {
        WindowManager.LayoutParams attributes = this.activity.getWindow().getAttributes();
        attributes.alpha = 1.0f;
        // Changing alpha on the params object alone does not update the window. setAttributes has
        // to be called to apply it.
        this.activity.getWindow().setAttributes(attributes);
    }
}
