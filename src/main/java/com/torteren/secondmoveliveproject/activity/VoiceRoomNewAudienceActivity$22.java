package com.torteren.secondmoveliveproject.activity;

import android.view.View;

final class VoiceRoomNewAudienceActivity$22 implements View.OnClickListener {

    final VoiceRoomNewAudienceActivity activity;

    VoiceRoomNewAudienceActivity$22(VoiceRoomNewAudienceActivity activity1){
        super();
        activity = activity1;
    }

    // Toggles the follow state of the user shown in the popup
    public final void onClick(View v) {
        // A state of 1 sends "2" and a state of 2 sends "1". Any other value does nothing.
        if (activity.userInfoBean.getData().getGuanzhuState() == 1) {
            activity.followUser((new StringBuilder()).append(activity.userInfoBean.getData().getId()).toString(), "2");
        } else if (activity.userInfoBean.getData().getGuanzhuState() == 2) {
            activity.followUser((new StringBuilder()).append(activity.userInfoBean.getData().getId()).toString(), "1");
        }
    }
}
