/*
 * Handles the response with a seated user's data and opens the seat dialog. On code 0, the body is
 * stored as the activity's roomUserDataBean before showSeatDialog runs. Other codes show the
 * server's msg as a toast. The flag, position and mute values are passed through unchanged from
 * the request that created this callback.
 */
package com.torteren.secondmoveliveproject.activity;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.torteren.secondmoveliveproject.bean.RoomUserDataBean;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

final class SeatUserCallback extends SimpleCallBack<String> {
    final VoiceRoomMasterActivity roomActivity;
    final boolean flag;
    final int position;
    final boolean isMute;

    SeatUserCallback(VoiceRoomMasterActivity voiceRoomMasterActivity, boolean flag, int position, boolean isMute) {
        this.roomActivity = voiceRoomMasterActivity;
        this.flag = flag;
        this.position = position;
        this.isMute = isMute;
    }

    public final void onSuccess(String response) {
        this.roomActivity.hideLoading();
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A body that is not JSON, or has no "code" key, throws JSONException. The exception
            // is printed, and no dialog or toast appears.
            if (jsonObject.getInt("code") == 0) {
                this.roomActivity.roomUserDataBean = new Gson().fromJson(response, RoomUserDataBean.class);
                VoiceRoomMasterActivity.showSeatDialog(this.roomActivity, this.flag, this.position, this.isMute);
                return;
            }
            ToastUtils.showShort(jsonObject.getString("msg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final void onError(ApiException apiException) {
        // On this path only the loading indicator is hidden.
        this.roomActivity.hideLoading();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(apiException.getMessage());
        stringBuilder.append("==");
    }
}
