/*
 * Handles the result of the host taking a seat. Code 0 selects and enables the mic button. Any
 * other code logs the code and message and shows a long toast.
 */
package com.torteren.secondmoveliveproject.activity;

import android.util.Log;

import com.blankj.utilcode.util.ToastUtils;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.VoiceRoomManager;

final class TakeHostSeatCallback implements VoiceRoomManager.ResultCallback {
    final VoiceRoomMasterActivity roomActivity;

    TakeHostSeatCallback(VoiceRoomMasterActivity voiceRoomMasterActivity) {
        this.roomActivity = voiceRoomMasterActivity;
    }

    public final void onResult(int code, String msg) {
        // Only code 0 counts as success, and it returns before the failure logging.
        if (code == 0) {
            this.roomActivity.btn_mic.setSelected(true);
            this.roomActivity.btn_mic.setEnabled(true);
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(code);
        stringBuilder.append("===");
        stringBuilder.append(msg);
        Log.e("===主播占座失败==", stringBuilder.toString());
        ToastUtils.showLong("主播占座失败");
    }
}
