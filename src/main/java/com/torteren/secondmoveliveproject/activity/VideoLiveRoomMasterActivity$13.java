package com.torteren.secondmoveliveproject.activity;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.torteren.secondmoveliveproject.bean.RoomMessageDataBean;
import com.torteren.secondmoveliveproject.bean.VoiceRoomDataBean;
import com.torteren.secondmoveliveproject.utils.ImageLoader;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.imsdk.v2.V2TIMManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Response handler for loading the room details; fills the header views and inserts the room
 * notice as the first chat entry.
 */
final class VideoLiveRoomMasterActivity$13 extends SimpleCallBack {
    final VideoLiveRoomMasterActivity activity;

    VideoLiveRoomMasterActivity$13(final VideoLiveRoomMasterActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final void onSuccess(final Object o) {
        final String s = (String) o;
        // The loading indicator is hidden before parsing, so it goes away even when the body is
        // not valid JSON.
        this.activity.hideLoading();
        try {
            final JSONObject jsonObject = new JSONObject(s);
            // Only code 0 is treated as success; otherwise the server's "msg" text is shown as a
            // toast.
            if (jsonObject.getInt("code") == 0) {
                this.activity.voiceRoomDataBean = new Gson().fromJson(s, VoiceRoomDataBean.class);
                ImageLoader.loadImage(this.activity, "" + this.activity.voiceRoomDataBean.getData().getRoombeiimg(), this.activity.iv_roonBeijing);
                ImageLoader.loadAvatar(this.activity, "" + this.activity.voiceRoomDataBean.getData().getPic(), this.activity.room_heard_imageview);
                this.activity.tv_room_Name.setText("" + this.activity.voiceRoomDataBean.getData().getRoomname());
                this.activity.tv_RoomID.setText("ID：" + this.activity.voiceRoomDataBean.getData().getRoomcode());
                this.activity.tv_RoomPeopleNum.setText("" + this.activity.voiceRoomDataBean.getData().getOnlinenum());
                // leave the group of the previously joined room
                if (this.activity.voiceRoomDataBean.getData().getLastroomtxcode() != Integer.parseInt(this.activity.txCode)) {
                    // Quits the group of the previous room only when it differs from the current
                    // one, so the current room's group is never left.
                    V2TIMManager.getInstance().quitGroup("" + this.activity.voiceRoomDataBean.getData().getLastroomtxcode(), new VideoLiveRoomMasterActivity$13$1(this));
                }
                final RoomMessageDataBean.MessageDataBean messageDataBean = new RoomMessageDataBean.MessageDataBean();
                messageDataBean.setMessage("" + this.activity.voiceRoomDataBean.getData().getRoomnotice());
                messageDataBean.setPic("" + this.activity.userDataBean.pic);
                messageDataBean.setUserid("" + this.activity.userDataBean.userId);
                // Message type 5 marks this entry as the room notice.
                messageDataBean.setMessageType(5);
                messageDataBean.setName("" + this.activity.userDataBean.nick);
                messageDataBean.setTXuserId("" + this.activity.txCode);
                messageDataBean.setSex("" + this.activity.userDataBean.sex);
                new Gson().toJson(messageDataBean);
                // Inserted at index 0 so the notice sits at the top of the message list.
                this.activity.messageList.add(0, messageDataBean);
                this.activity.messageAdapter.notifyDataSetChanged();
                this.activity.scrollMessageList();
            }
            else {
                ToastUtils.showShort(jsonObject.getString("msg"));
            }
        }
        catch (JSONException ex) {
            ex.printStackTrace();
        }
    }
    
    @Override
    public final void onError(final ApiException ex) {
        this.activity.hideLoading();
        ToastUtils.showShort(ex.getMessage());
    }
}
