package com.torteren.secondmoveliveproject.activity;

import android.view.View;

import com.torteren.secondmoveliveproject.TXKit.chat.ChatActivity;

/**
 * Opens a private chat with the shown user, using their tengxuncode as the chat id and their nick
 * as the title.
 */
final class VideoLiveRoomMasterActivity$35 implements View.OnClickListener {
    final VideoLiveRoomMasterActivity activity;

    VideoLiveRoomMasterActivity$35(final VideoLiveRoomMasterActivity activity) {
        super();
        this.activity = activity;
    }
    
    public final void onClick(final View view) {
        this.activity.userInfoPopup.dismiss();
        ChatActivity.startChat(this.activity, "" + this.activity.roomUserDataBean.getData().getTengxuncode(), this.activity.roomUserDataBean.getData().getNick());
    }
}
