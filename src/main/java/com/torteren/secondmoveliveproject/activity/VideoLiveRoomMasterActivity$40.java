package com.torteren.secondmoveliveproject.activity;

import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.torteren.secondmoveliveproject.TXLive.videoliveroom.core.RoomMessageSender;
import com.torteren.secondmoveliveproject.bean.RoomMessageDataBean;
import com.torteren.secondmoveliveproject.utils.ToastUtils;

/**
 * Sends a kick message (type 7) for the shown user; the popup closes only after the send succeeds.
 */
final class VideoLiveRoomMasterActivity$40 implements View.OnClickListener {
    final VideoLiveRoomMasterActivity activity;

    VideoLiveRoomMasterActivity$40(final VideoLiveRoomMasterActivity activity) {
        super();
        this.activity = activity;
    }
    
    public final void onClick(final View view) {
        // A kickOut value of 0 means the user cannot be kicked, and nothing is sent.
        if (this.activity.roomUserDataBean.getData().getKickOut() == 0) {
            ToastUtils.showToast("当前用户是大帝等级,不能踢出房间");
            return;
        }
        final RoomMessageDataBean.MessageDataBean messageDataBean = new RoomMessageDataBean.MessageDataBean();
        // The target is identified by their tengxuncode rather than the numeric user id.
        messageDataBean.setMessage("" + this.activity.roomUserDataBean.getData().getTengxuncode());
        messageDataBean.setPic("" + this.activity.userDataBean.pic);
        messageDataBean.setUserid("" + this.activity.userDataBean.userId);
        messageDataBean.setMessageType(7);
        messageDataBean.setName("" + this.activity.userDataBean.nick);
        messageDataBean.setTXuserId("" + this.activity.txCode);
        messageDataBean.setMaiId("");
        this.activity.messageSender.sendMessage(new Gson().toJson(messageDataBean), new RoomMessageSender.SendCallback() {
            @Override
            public final void onResult(final int n, final String s) {
                if (n == 0) {
                    activity.userInfoPopup.dismiss();
                    com.blankj.utilcode.util.ToastUtils.showShort(activity.roomUserDataBean.getData().getNick() + "已踢出房间！");
                    return;
                }
                Log.e("==发送消息失败==", n + "====" + s);
                com.blankj.utilcode.util.ToastUtils.showShort("踢出人员失败!");
            }
        });
    }
}
