/*
 * Closes the user card and opens a private chat with that user. The chat uses the user's IM code
 * and nickname, tagged "master".
 */
package com.torteren.secondmoveliveproject.activity;

import android.view.View;

import com.torteren.secondmoveliveproject.TXKit.chat.ChatActivity;

final class PrivateChatClickListener implements View.OnClickListener {
    final VoiceRoomMasterActivity activity;

    PrivateChatClickListener(VoiceRoomMasterActivity voiceRoomMasterActivity) {
        this.activity = voiceRoomMasterActivity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.userCardPopup.dismiss();
        ChatActivity.startChat(this.activity, "" + activity.userInfoBean.getData().getTengxuncode(), activity.userInfoBean.getData().getNick(), "master");
    }
}
