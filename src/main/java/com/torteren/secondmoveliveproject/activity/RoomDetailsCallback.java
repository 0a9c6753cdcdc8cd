package com.torteren.secondmoveliveproject.activity;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.torteren.secondmoveliveproject.bean.RoomMessageDataBean;
import com.torteren.secondmoveliveproject.bean.VoiceRoomDataBean;
import com.torteren.secondmoveliveproject.utils.ImageLoader;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

final class RoomDetailsCallback extends SimpleCallBack<String> {
    final VoiceRoomMasterActivity roomActivity;

    RoomDetailsCallback(VoiceRoomMasterActivity voiceRoomMasterActivity) {
        this.roomActivity = voiceRoomMasterActivity;
    }

    public final void onSuccess(String response) {
        this.roomActivity.hideLoading();
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Only code 0 counts as success. A body that is not JSON, or has no "code" key, throws
            // JSONException. That exception is only printed, so the UI stays as it was.
            if (jsonObject.getInt("code") == 0) {
                this.roomActivity.voiceRoomDataBean = new Gson().fromJson(response, VoiceRoomDataBean.class);
                // The "" + prefix turns a null field into the text "null" rather than passing null
                // to the loader or TextView.
                ImageLoader.loadImage(this.roomActivity, "" + this.roomActivity.voiceRoomDataBean.getData().getRoombeiimg(), this.roomActivity.iv_roonBeijing);
                ImageLoader.loadAvatar(this.roomActivity, "" + this.roomActivity.voiceRoomDataBean.getData().getPic(), this.roomActivity.room_heard_imageview);
                this.roomActivity.tv_room_Name.setText("" + this.roomActivity.voiceRoomDataBean.getData().getRoomname());
                this.roomActivity.tv_RoomID.setText("ID：" + this.roomActivity.voiceRoomDataBean.getData().getRoomcode());
                this.roomActivity.tv_RoomPeopleNum.setText("" + this.roomActivity.voiceRoomDataBean.getData().getOnlinenum());
                // The room notice is shown as a message of type 5 that carries the current user's
                // own profile fields.
                RoomMessageDataBean.MessageDataBean messageDataBean = new RoomMessageDataBean.MessageDataBean();
                messageDataBean.setMessage("" + this.roomActivity.voiceRoomDataBean.getData().getRoomnotice());
                messageDataBean.setPic("" + this.roomActivity.userDataBean.pic);
                messageDataBean.setUserid("" + this.roomActivity.userDataBean.userId);
                messageDataBean.setMessageType(5);
                messageDataBean.setName("" + this.roomActivity.userDataBean.nick);
                messageDataBean.setTXuserId("" + this.roomActivity.txUserId);
                messageDataBean.setSex("" + this.roomActivity.userDataBean.sex);
                new Gson().toJson(messageDataBean);
                // It is inserted at index 0, so the notice sits at the top of the message list
                // ahead of any earlier messages.
                this.roomActivity.messageList.add(0, messageDataBean);
                this.roomActivity.messageAdapter.notifyDataSetChanged();
                // This is cleared before createRoom so the seat list counts as not loaded.
                // SeatAttributesCallback sets it back to true once the seats are parsed.
                this.roomActivity.seatListLoaded = false;
                this.roomActivity.audioQuality = 20;
                // The self profile is set from the user's nick and avatar before createRoom is
                // called.
                this.roomActivity.voiceRoom.setSelfProfile("" + this.roomActivity.userDataBean.nick, "" + this.roomActivity.userDataBean.pic, "");
                VoiceRoomMasterActivity.createRoom(this.roomActivity);
                return;
            }
            // Non-zero codes fall through to here and show the server's msg.
            ToastUtils.showShort(jsonObject.getString("msg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final void onError(ApiException apiException) {
        this.roomActivity.hideLoading();
        ToastUtils.showShort(apiException.getMessage());
    }
}
