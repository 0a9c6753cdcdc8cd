package com.torteren.secondmoveliveproject.activity;

import android.util.Log;

import com.blankj.utilcode.util.ToastUtils;
import com.torteren.secondmoveliveproject.TXLive.videoliveroom.core.RoomMessageSender;
import com.torteren.secondmoveliveproject.bean.RoomMessageDataBean;

/**
 * Result handler for sending one emoji message; the bean is only added to the local list after the
 * send reports success.
 */
final class VideoLiveRoomMasterActivity$11 implements RoomMessageSender.SendCallback {
    final VideoLiveRoomMasterActivity activity;
    final RoomMessageDataBean.MessageDataBean val$bean;

    VideoLiveRoomMasterActivity$11(final VideoLiveRoomMasterActivity activity, final RoomMessageDataBean.MessageDataBean val$bean) {
        this.activity = activity;
        this.val$bean = val$bean;
    }
    
    @Override
    public final void onResult(final int code, final String s) {
        // Code 0 means the send succeeded; any other code leaves the list untouched and shows a
        // toast instead.
        if (code == 0) {
            VideoLiveRoomMasterActivity.addEmojiMessage(this.activity, this.val$bean);
            return;
        }
        Log.e("==\u8868\u60c5\u53d1\u9001\u5931\u8d25==", code + "==\u52a0\u5165\u623f\u95f4==" + s);
        ToastUtils.showShort("\u8868\u60c5\u53d1\u9001\u5931\u8d25!");
    }
}
