/*
 * Closes the user card and opens PersonalDetailsActivity for the card's user. If the card shows
 * the signed-in user, it opens in "self" mode with no "userid" extra, because that mode reads the
 * id from the local database. Any other user opens in "other" mode with their id.
 */
package com.torteren.secondmoveliveproject.activity;

import android.content.Intent;
import android.view.View;

final class ProfileClickListener implements View.OnClickListener {
    final VoiceRoomMasterActivity activity;

    ProfileClickListener(VoiceRoomMasterActivity voiceRoomMasterActivity) {
        this.activity = voiceRoomMasterActivity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.userCardPopup.dismiss();
        // Compares the card user's id with the signed-in user's id to choose between the two
        // modes.
        if (this.activity.userInfoBean.getData().getId() == this.activity.userDataBean.userId) {
            this.activity.startActivity(new Intent(this.activity, PersonalDetailsActivity.class).putExtra("identity", "master").putExtra("isSelfOrOther", "self"));
        } else {
            this.activity.startActivity(new Intent(this.activity, PersonalDetailsActivity.class).putExtra("identity", "master").putExtra("userid", this.activity.userInfoBean.getData().getId() + "").putExtra("isSelfOrOther", "other"));
        }
    }
}
