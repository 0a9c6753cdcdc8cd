package com.torteren.secondmoveliveproject.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens the profile page, in "self" mode when the shown user is the current user.
 */
final class VideoLiveRoomMasterActivity$37 implements View.OnClickListener {
    final VideoLiveRoomMasterActivity activity;

    VideoLiveRoomMasterActivity$37(final VideoLiveRoomMasterActivity activity) {
        super();
        this.activity = activity;
    }
    
    public final void onClick(final View view) {
        this.activity.userInfoPopup.dismiss();
        // Compares the ids as numbers, so the self check does not depend on string formatting.
        if (this.activity.roomUserDataBean.getData().getId() == this.activity.userDataBean.userId) {
            this.activity.startActivity(new Intent(this.activity, PersonalDetailsActivity.class).putExtra("isSelfOrOther", "self"));
            return;
        }
        this.activity.startActivity(new Intent(this.activity, PersonalDetailsActivity.class).putExtra("userid", "" + this.activity.roomUserDataBean.getData().getId()).putExtra("isSelfOrOther", "other"));
    }
}
