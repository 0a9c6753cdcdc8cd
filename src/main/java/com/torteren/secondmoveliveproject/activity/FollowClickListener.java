/*
 * Toggles following the user on the card. guanzhuState 1 requests "2" and 2 requests "1", passing
 * the user's id. Any other state does nothing.
 */
package com.torteren.secondmoveliveproject.activity;

import android.view.View;

final class FollowClickListener implements View.OnClickListener {
    final VoiceRoomMasterActivity activity;

    FollowClickListener(VoiceRoomMasterActivity voiceRoomMasterActivity) {
        this.activity = voiceRoomMasterActivity;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.userInfoBean.getData().getGuanzhuState() == 1) {
            this.activity.followUser(this.activity.userInfoBean.getData().getId() + "", "2");
        } else if (this.activity.userInfoBean.getData().getGuanzhuState() == 2) {
            this.activity.followUser(this.activity.userInfoBean.getData().getId() + "", "1");
        }
    }
}
