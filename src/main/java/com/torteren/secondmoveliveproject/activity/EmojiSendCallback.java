/*
 * Handles the result of sending an emoji as a room message. The emoji is shown locally only after
 * the send succeeds, from the same bean that was sent. A failure is logged and reported in a
 * toast.
 */
package com.torteren.secondmoveliveproject.activity;

import android.util.Log;

import com.blankj.utilcode.util.ToastUtils;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.VoiceRoomManager;
import com.torteren.secondmoveliveproject.bean.RoomMessageDataBean;

final class EmojiSendCallback implements VoiceRoomManager.ResultCallback {
    final VoiceRoomMasterActivity activity;
    final RoomMessageDataBean.MessageDataBean bean;

    EmojiSendCallback(VoiceRoomMasterActivity voiceRoomMasterActivity, RoomMessageDataBean.MessageDataBean messageDataBean) {
        this.activity = voiceRoomMasterActivity;
        this.bean = messageDataBean;
    }

    @Override
    public final void onResult(int code, String msg) {
        if (code == 0) {
            Log.e("==表情发送成功==", code + "====" + msg);
            // The sender's own screen shows the emoji only here, so a failed send never appears
            // locally.
            activity.showEmojiMessage(this.bean);
        } else {
            Log.e("==表情发送失败==", code + "====" + msg);
            ToastUtils.showShort("表情发送失败!");
        }
    }
}
