package com.torteren.secondmoveliveproject.activity;

import android.view.View;

import com.torteren.secondmoveliveproject.fragment.IM1V1GiftFragment;

/**
 * Shows the gift sheet for the user in the popup, in "master" mode.
 */
final class VideoLiveRoomMasterActivity$38 implements View.OnClickListener {
    final VideoLiveRoomMasterActivity activity;

    VideoLiveRoomMasterActivity$38(final VideoLiveRoomMasterActivity activity) {
        super();
        this.activity = activity;
    }
    
    public final void onClick(final View view) {
        // Created once and reused, so the same fragment instance is shown each time.
        if (this.activity.giftFragment == null) {
            this.activity.giftFragment = new IM1V1GiftFragment();
        }
        // The target is set before every show, so the reused fragment always points at the current
        // popup user.
        this.activity.giftFragment.setUserid("" + this.activity.roomUserDataBean.getData().getId(), "" + this.activity.roomUserDataBean.getData().getTengxuncode(), "master");
        this.activity.giftFragment.show(this.activity.getSupportFragmentManager());
    }
}
