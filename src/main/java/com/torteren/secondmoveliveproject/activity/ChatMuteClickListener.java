/*
 * Toggles chat mute for the user shown on the user card. It sends a room message of type 15 that
 * carries the target user's id and the new mute state, filled in with the sending user's own
 * picture, id, nickname and IM id. After the send succeeds, it updates the local mute state and
 * closes the card.
 */
package com.torteren.secondmoveliveproject.activity;

import android.util.Log;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.VoiceRoomManager;
import com.torteren.secondmoveliveproject.bean.RoomMessageDataBean;

final class ChatMuteClickListener implements View.OnClickListener {
    final VoiceRoomMasterActivity activity;

    ChatMuteClickListener(VoiceRoomMasterActivity voiceRoomMasterActivity) {
        this.activity = voiceRoomMasterActivity;
    }

    @Override
    public final void onClick(View v) {
        RoomMessageDataBean.MessageDataBean messageDataBean = new RoomMessageDataBean.MessageDataBean();
        // The message field carries the target user's id. The remaining sender fields come from
        // userDataBean, the signed-in user.
        messageDataBean.setMessage(activity.userInfoBean.getData().getId() + "");
        messageDataBean.setPic(activity.userDataBean.pic + "");
        messageDataBean.setUserid(activity.userDataBean.userId + "");
        messageDataBean.setMessageType(15);
        messageDataBean.setName(activity.userDataBean.nick + "");
        messageDataBean.setTXuserId(activity.selfTxUserId + "");
        // The new state is the opposite of the current one: isjinyan 1 sends "2" and 2 sends "1".
        // Any other value leaves maiId unset, and the callback then changes nothing locally.
        if (activity.userInfoBean.getData().getIsjinyan() == 1) {
            messageDataBean.setMaiId("2");
        } else if (activity.userInfoBean.getData().getIsjinyan() == 2) {
            messageDataBean.setMaiId("1");
        }
        String json = new Gson().toJson(messageDataBean);
        activity.voiceRoom.sendRoomMessage(json, new VoiceRoomManager.ResultCallback() {
            @Override
            public final void onResult(int code, String msg) {
                if (code == 0) {
                    // Applies the same flip that was sent, reading isjinyan again when the result
                    // arrives.
                    if (activity.userInfoBean.getData().getIsjinyan() == 1) {
                        activity.updateMuteState(2);
                    } else if (activity.userInfoBean.getData().getIsjinyan() == 2) {
                        activity.updateMuteState(1);
                    }

                    activity.userCardPopup.dismiss();
                } else {
                    Log.e("==发送消息失败==", code + "====" + msg);
                    ToastUtils.showShort("禁言失败!");
                }
            }
        });
    }
}
