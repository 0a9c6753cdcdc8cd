package com.torteren.secondmoveliveproject.activity;

import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.VoiceRoomManager;
import com.torteren.secondmoveliveproject.bean.RoomMessageDataBean;
import com.torteren.secondmoveliveproject.utils.ToastUtils;

/**
 * Kicks the user on seat position out of the room. A kickOut value of 0 means the user is
 * protected, and a room role of 1 or 2 blocks the action.
 */
final class VoiceRoomNewAudienceActivity$25 implements View.OnClickListener {

    final VoiceRoomNewAudienceActivity activity;
    final int position;

    VoiceRoomNewAudienceActivity$25(VoiceRoomNewAudienceActivity activity1, int i){
        super();
        activity = activity1;
        position = i;
    }

    public final void onClick(View v) {
        if (activity.userInfoBean.getData().getKickOut() == 0) {
            ToastUtils.showToast("当前用户是大帝等级,不能踢出房间");
        } else if (activity.userInfoBean.getData().getRoomrole() == 2 || activity.userInfoBean.getData().getRoomrole() == 1) {
            com.blankj.utilcode.util.ToastUtils.showShort("暂无权限!");
        } else {
            // kickSeat runs before the message is sent, so a failed send still leaves the seat
            // kicked.
            activity.voiceRoomManager.kickSeat(position);
            // Message type 7 tells the room which user is kicked out
            RoomMessageDataBean.MessageDataBean messageDataBean = new RoomMessageDataBean.MessageDataBean();
            // The message field carries the kicked user's IM code. The sender fields describe the
            // current user.
            messageDataBean.setMessage((new StringBuilder()).append(activity.userInfoBean.getData().getTengxuncode()).toString());
            messageDataBean.setPic((new StringBuilder()).append(activity.userDataBean.pic).toString());
            messageDataBean.setUserid((new StringBuilder()).append(activity.userDataBean.userId).toString());
            messageDataBean.setMessageType(7);
            messageDataBean.setName((new StringBuilder()).append(activity.userDataBean.nick).toString());
            messageDataBean.setTXuserId((new StringBuilder()).append(activity.txUserId).toString());
            messageDataBean.setMaiId("");
            Gson gson = new Gson();
            String t = gson.toJson(messageDataBean);
            // The popup is dismissed only when the send succeeds. On failure it stays open and an
            // error toast is shown.
            activity.voiceRoomManager.sendRoomMessage(t, new VoiceRoomManager.ResultCallback() {

                @Override
                public final void onResult(int code, String msg) {
                    if (code == 0) {
                        activity.userInfoPopup.dismiss();
                        com.blankj.utilcode.util.ToastUtils.showShort((new StringBuilder()).append(activity.userInfoBean.getData().getNick()).append("已踢出房间！").toString());
                    } else {
                        Log.e("==发送消息失败==", (new StringBuilder()).append(code).append("==7==").append(msg).toString());
                        com.blankj.utilcode.util.ToastUtils.showShort("踢出人员失败!");
                    }
                }
            });
        }
    }
}
