package com.torteren.secondmoveliveproject.activity;

import android.view.View;

import com.torteren.secondmoveliveproject.TXKit.chat.ChatActivity;

/**
 * Dismisses the user popup and opens a chat with that user's IM code, giving the chat the
 * "audience" identity.
 */
final class VoiceRoomNewAudienceActivity$20 implements View.OnClickListener {

    final VoiceRoomNewAudienceActivity activity;

    VoiceRoomNewAudienceActivity$20(VoiceRoomNewAudienceActivity activity1){
        super();
        activity = activity1;
    }

    public final void onClick(View v) {
        activity.userInfoPopup.dismiss();
        ChatActivity.startChat(activity, (new StringBuilder()).append(activity.userInfoBean.getData().getTengxuncode()).toString(), activity.userInfoBean.getData().getNick(), "audience");
    }
}
