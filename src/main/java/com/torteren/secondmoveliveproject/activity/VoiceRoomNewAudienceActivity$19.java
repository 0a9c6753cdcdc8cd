package com.torteren.secondmoveliveproject.activity;

import android.content.Intent;
import android.view.View;

import com.torteren.secondmoveliveproject.activity.dongtai.ReportActivity;

/**
 * Opens the report screen for the user shown in the popup, then closes that popup.
 */
final class VoiceRoomNewAudienceActivity$19 implements View.OnClickListener {

    final VoiceRoomNewAudienceActivity activity;

    VoiceRoomNewAudienceActivity$19(VoiceRoomNewAudienceActivity activity1){
        super();
        activity = activity1;
    }

    public final void onClick(View v) {
        // The id is passed as a string. StringBuilder turns a null id into "null".
        activity.startActivity((new Intent(activity, ReportActivity.class)).putExtra("identity", "audience").putExtra("leixing", "user").putExtra("JubaoID", (new StringBuilder()).append(activity.userInfoBean.getData().getId()).toString()));
        activity.userInfoPopup.dismiss();
    }
}
