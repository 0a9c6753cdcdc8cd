package com.torteren.secondmoveliveproject.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens the personal details of the user shown in the popup. If that user is the current user, the
 * self view opens with no userid extra.
 */
final class VoiceRoomNewAudienceActivity$23 implements View.OnClickListener {

    final VoiceRoomNewAudienceActivity activity;

    VoiceRoomNewAudienceActivity$23(VoiceRoomNewAudienceActivity activity1){
        super();
        activity = activity1;
    }

    public final void onClick(View v) {
        activity.userInfoPopup.dismiss();
        // This compares ids with ==. That is a value comparison for primitives, but for boxed ids
        // only large values would be compared by reference.
        if (activity.userInfoBean.getData().getId() == activity.userDataBean.userId) {
            activity.startActivity((new Intent(activity, PersonalDetailsActivity.class)).putExtra("identity", "audience").putExtra("isSelfOrOther", "self"));
        } else {
            activity.startActivity((new Intent(activity, PersonalDetailsActivity.class)).putExtra("identity", "audience").putExtra("userid", (new StringBuilder()).append(activity.userInfoBean.getData().getId()).toString()).putExtra("isSelfOrOther", "other"));
        }
    }
}
