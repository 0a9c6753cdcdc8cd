/*
 * Opens a new gift panel on every click. The panel targets the card user's id and IM code, tagged
 * "master". The activity keeps it in giftFragment, replacing any earlier one.
 */
package com.torteren.secondmoveliveproject.activity;

import android.view.View;

import com.torteren.secondmoveliveproject.fragment.IM1V1GiftFragment;

final class GiftClickListener implements View.OnClickListener {
    final VoiceRoomMasterActivity activity;

    GiftClickListener(VoiceRoomMasterActivity voiceRoomMasterActivity) {
        this.activity = voiceRoomMasterActivity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.giftFragment = new IM1V1GiftFragment();
        this.activity.giftFragment.setUserid(this.activity.userInfoBean.getData().getId() + "", this.activity.userInfoBean.getData().getTengxuncode() + "", "master");
        this.activity.giftFragment.show(this.activity.getSupportFragmentManager());
    }
}
