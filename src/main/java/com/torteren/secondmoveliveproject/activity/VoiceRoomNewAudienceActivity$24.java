package com.torteren.secondmoveliveproject.activity;

import android.view.View;

import com.torteren.secondmoveliveproject.fragment.IM1V1GiftFragment;

/**
 * Creates a new gift fragment every time it is clicked. It targets the popup user's id and IM
 * code.
 */
final class VoiceRoomNewAudienceActivity$24 implements View.OnClickListener {

    final VoiceRoomNewAudienceActivity activity;

    VoiceRoomNewAudienceActivity$24(VoiceRoomNewAudienceActivity activity1){
        super();
        activity = activity1;
    }

    /**
     * Each click builds and shows a new IM1V1GiftFragment instance.
     */
    public final void onClick(View v) {
        activity.giftFragment = new IM1V1GiftFragment();
        activity.giftFragment.setUserid((new StringBuilder()).append(activity.userInfoBean.getData().getId()).toString(), (new StringBuilder()).append(activity.userInfoBean.getData().getTengxuncode()).toString(), "audience");
        activity.giftFragment.show(activity.getSupportFragmentManager());
    }
}
