package com.torteren.secondmoveliveproject.activity;

import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * When the popup is dismissed, the window alpha goes back to full opacity, undoing the dim applied
 * while it was shown.
 */
final class VoiceRoomNewAudienceActivity$18 implements PopupWindow.OnDismissListener {

    final VoiceRoomNewAudienceActivity activity;

    VoiceRoomNewAudienceActivity$18(VoiceRoomNewAudienceActivity activity1){
        super();
        activity = activity1;
    }

    public final void onDismiss() {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1.0F;
        activity.getWindow().setAttributes(lp);
    }
}
