package com.torteren.secondmoveliveproject.activity;

import android.util.Log;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.torteren.secondmoveliveproject.TXLive.videoliveroom.core.RoomMessageSender;
import com.torteren.secondmoveliveproject.bean.RoomMessageDataBean;

/**
 * Sends a mute toggle message (type 15) for the shown user; the local state changes only after the
 * send succeeds.
 */
final class VideoLiveRoomMasterActivity$39 implements View.OnClickListener {
    final VideoLiveRoomMasterActivity activity;

    VideoLiveRoomMasterActivity$39(final VideoLiveRoomMasterActivity activity) {
        super();
        this.activity = activity;
    }
    
    public final void onClick(final View view) {
        final RoomMessageDataBean.MessageDataBean messageDataBean = new RoomMessageDataBean.MessageDataBean();
        // The message field holds the target user's id, not chat text.
        messageDataBean.setMessage("" + this.activity.roomUserDataBean.getData().getId());
        messageDataBean.setPic("" + this.activity.userDataBean.pic);
        messageDataBean.setUserid("" + this.activity.userDataBean.userId);
        messageDataBean.setMessageType(15);
        messageDataBean.setName("" + this.activity.userDataBean.nick);
        messageDataBean.setTXuserId("" + this.activity.txCode);
        // MaiId carries the new state: currently 1 becomes "2", currently 2 becomes "1"; any other
        // value leaves it unset.
        if (this.activity.roomUserDataBean.getData().getIsjinyan() == 1) {
            messageDataBean.setMaiId("2");
        }
        else if (this.activity.roomUserDataBean.getData().getIsjinyan() == 2) {
            messageDataBean.setMaiId("1");
        }
        this.activity.messageSender.sendMessage(new Gson().toJson(messageDataBean), new RoomMessageSender.SendCallback() {
            @Override
            public final void onResult(final int n, final String s) {
                if (n == 0) {
                    // Reads the state again at send time and flips it the same way as the outgoing
                    // message.
                    if (activity.roomUserDataBean.getData().getIsjinyan() == 1) {
                        VideoLiveRoomMasterActivity.updateMuteState(activity, 2);
                    }
                    else if (activity.roomUserDataBean.getData().getIsjinyan() == 2) {
                        VideoLiveRoomMasterActivity.updateMuteState(activity, 1);
                    }
                    activity.userInfoPopup.dismiss();
                    return;
                }
                Log.e("==发送消息失败==", n + "====" + s);
                ToastUtils.showShort("禁言失败!");
            }
        });
    }
}
