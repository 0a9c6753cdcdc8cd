/*
 * Removes the card user from the room. Users whose kickOut value is 0 are refused with a toast.
 * Otherwise it kicks the seat and then sends a type 7 room message that names the target by IM
 * code, filled in with the sender's own profile. Only when that message succeeds does the card
 * close and a toast name the removed user.
 */
package com.torteren.secondmoveliveproject.activity;

import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.VoiceRoomManager;
import com.torteren.secondmoveliveproject.bean.RoomMessageDataBean;
import com.torteren.secondmoveliveproject.utils.ToastUtils;

final class KickClickListener implements View.OnClickListener {
    final VoiceRoomMasterActivity activity;
    final int seatIndex;

    KickClickListener(VoiceRoomMasterActivity voiceRoomMasterActivity, int seatIndex) {
        this.activity = voiceRoomMasterActivity;
        this.seatIndex = seatIndex;
    }

    @Override
    public final void onClick(View v) {
        // kickOut 0 blocks the removal, and the toast explains that a user of this level cannot be
        // removed.
        if (this.activity.userInfoBean.getData().getKickOut() == 0) {
            ToastUtils.showToast("当前用户是大帝等级,不能踢出房间");
            return;
        }
        // The seat kick is issued before the message is sent and does not depend on the message's
        // result.
        this.activity.voiceRoom.kickSeat(this.seatIndex);
        RoomMessageDataBean.MessageDataBean messageDataBean = new RoomMessageDataBean.MessageDataBean();
        // The message field carries the target's IM code. maiId is empty because no seat index
        // goes with this message.
        messageDataBean.setMessage(activity.userInfoBean.getData().getTengxuncode() + "");
        messageDataBean.setPic(activity.userDataBean.pic + "");
        messageDataBean.setUserid(activity.userDataBean.userId + "");
        messageDataBean.setMessageType(7);
        messageDataBean.setName(activity.userDataBean.nick + "");
        messageDataBean.setTXuserId(activity.selfTxUserId + "");
        messageDataBean.setMaiId("");
        String json = new Gson().toJson(messageDataBean);
        this.activity.voiceRoom.sendRoomMessage(json, new VoiceRoomManager.ResultCallback() {
            @Override
            public final void onResult(int code, String msg) {
                // The failure toast and log refer to the message send, although the seat kick has
                // already been requested.
                if (code == 0) {
                    activity.userCardPopup.dismiss();
                    com.blankj.utilcode.util.ToastUtils.showShort(activity.userInfoBean.getData().getNick() + "已踢出房间！");
                } else {
                    Log.e("==发送消息失败==", code + "====" + msg);
                    com.blankj.utilcode.util.ToastUtils.showShort("踢出人员失败!");
                }
            }
        });
    }
}
