package com.torteren.secondmoveliveproject.activity;

import android.util.Log;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.VoiceRoomManager;
import com.torteren.secondmoveliveproject.bean.RoomMessageDataBean;

/**
 * Toggles the mute state of the user shown in the popup by sending a custom message of type 15.
 */
final class VoiceRoomNewAudienceActivity$27 implements View.OnClickListener {
    VoiceRoomNewAudienceActivity$27(VoiceRoomNewAudienceActivity activity1){
        super();
        activity = activity1;
    }

    final VoiceRoomNewAudienceActivity activity;

    public final void onClick(View v) {

        if (activity.userInfoBean.getData().getRoomrole() == 2 || activity.userInfoBean.getData().getRoomrole() == 1) {
            ToastUtils.showShort("暂无权限!");
            return;
        }
        // Message type 15 toggles the user's mute state; maiId carries the new state
        RoomMessageDataBean.MessageDataBean messageDataBean = new RoomMessageDataBean.MessageDataBean();
        messageDataBean.setMessage((new StringBuilder()).append(activity.userInfoBean.getData().getId()).toString());
        messageDataBean.setPic((new StringBuilder()).append(activity.userDataBean.pic).toString());
        messageDataBean.setUserid((new StringBuilder()).append(activity.userDataBean.userId).toString());
        messageDataBean.setMessageType(15);
        messageDataBean.setName((new StringBuilder()).append(activity.userDataBean.nick).toString());
        messageDataBean.setTXuserId((new StringBuilder()).append(activity.txUserId).toString());
        // An isjinyan of 1 sends "2" and 2 sends "1". Any other value leaves maiId unset, but the
        // message is still sent.
        if (activity.userInfoBean.getData().getIsjinyan() == 1) {
            messageDataBean.setMaiId("2");
        } else if (activity.userInfoBean.getData().getIsjinyan() == 2) {
            messageDataBean.setMaiId("1");
        }
        Gson gson = new Gson();
        String t = gson.toJson(messageDataBean);
        activity.voiceRoomManager.sendRoomMessage(t, new VoiceRoomManager.ResultCallback() {

            @Override
            public final void onResult(int code, String msg) {
                if (code == 0) {
                    // The local mute state is flipped only after the send succeeds. It uses the
                    // same mapping as the message, read again from userInfoBean at callback time.
                    if (activity.userInfoBean.getData().getIsjinyan() == 1) {
                        activity.updateMuteState(2);
                    } else if (activity.userInfoBean.getData().getIsjinyan() == 2) {
                        activity.updateMuteState(1);
                    }
                    activity.userInfoPopup.dismiss();
                } else {
                    Log.e("==发送消息失败==", (new StringBuilder()).append(code).append("====").append(msg).toString());
                    ToastUtils.showShort("禁言失败!");
                }
            }
        });
    }
}
