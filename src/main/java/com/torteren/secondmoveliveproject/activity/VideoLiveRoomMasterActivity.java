package com.torteren.secondmoveliveproject.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean.SqlitBeanUtils;
import com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean.UserDataBean;
import com.torteren.secondmoveliveproject.TXLive.videoliveroom.core.RoomMessageSender;
import com.torteren.secondmoveliveproject.base.BaseActivityNew;
import com.torteren.secondmoveliveproject.base.BaseListAdapter;
import com.torteren.secondmoveliveproject.base.BaseViewHolder;
import com.torteren.secondmoveliveproject.bean.RoomMessageDataBean;
import com.torteren.secondmoveliveproject.bean.RoomUserDataBean;
import com.torteren.secondmoveliveproject.bean.VoiceRoomDataBean;
import com.torteren.secondmoveliveproject.fragment.IM1V1GiftFragment;
import com.torteren.secondmoveliveproject.utils.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's side of a video live room: the room's header and notice, its IM group (created here),
 * the messages of the group, emojis, the online count, a menu, and a popup on a tapped user.
 * Extras: "userRoomId" (the room's id on the server) and "txCode" (its IM group id, a number).
 */
public class VideoLiveRoomMasterActivity extends BaseActivityNew {

    static final int EMOJI_MESSAGE = 4;
    private static final long ONLINE_REFRESH_MS = 30000;

    VoiceRoomDataBean voiceRoomDataBean;
    RoomUserDataBean roomUserDataBean;
    UserDataBean userDataBean;
    String txCode;
    String userRoomId;
    ImageView iv_roonBeijing;
    SimpleDraweeView room_heard_imageview;
    TextView tv_room_Name;
    TextView tv_RoomID;
    TextView tv_RoomPeopleNum;
    RecyclerView rv_message;
    final List<RoomMessageDataBean.MessageDataBean> messageList = new ArrayList<>();
    RecyclerView.Adapter<?> messageAdapter;
    RoomMessageSender messageSender;
    boolean roomCreated;
    boolean creatingRoom;
    PopupWindow roomMenuPopup;
    PopupWindow userInfoPopup;
    Dialog noticeDialog;
    IM1V1GiftFragment giftFragment;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final V2TIMSimpleMsgListener messageListener = new V2TIMSimpleMsgListener() {
        @Override
        public void onRecvGroupCustomMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, byte[] data) {
            if (groupID.equals(txCode)) {
                addEmojiMessage(VideoLiveRoomMasterActivity.this, new Gson().fromJson(new String(data, StandardCharsets.UTF_8), RoomMessageDataBean.MessageDataBean.class));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_live_room_master);
        setStatusBarPadding(findViewById(R.id.fl_root));
        userRoomId = getIntent().getStringExtra("userRoomId");
        txCode = getIntent().getStringExtra("txCode");
        userDataBean = SqlitBeanUtils.getDb(this, "USER_DATA_BEAN").getUserDataBeanDao().load();
        iv_roonBeijing = findViewById(R.id.iv_roonBeijing);
        room_heard_imageview = findViewById(R.id.room_heard_imageview);
        tv_room_Name = findViewById(R.id.tv_room_Name);
        tv_RoomID = findViewById(R.id.tv_RoomID);
        tv_RoomPeopleNum = findViewById(R.id.tv_RoomPeopleNum);
        rv_message = findViewById(R.id.rv_message);
        rv_message.setLayoutManager(new LinearLayoutManager(this));
        messageAdapter = new BaseListAdapter(this, messageList) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.item_room_message;
            }

            @Override
            public void onBind(BaseViewHolder holder, int position) {
                RoomMessageDataBean.MessageDataBean bean = messageList.get(position);
                TextView text = holder.getTextView(R.id.tv_message);
                text.setText(bean.getMessageType() == 5 ? "公告：" + bean.getMessage() : bean.getName() + "：" + bean.getMessage());
                text.setOnClickListener(v -> loadUser(bean.getUserid()));
            }
        };
        rv_message.setAdapter(messageAdapter);
        findViewById(R.id.tv_more).setOnClickListener(v -> showRoomMenu());
        findViewById(R.id.tv_notice).setOnClickListener(v -> showNotice());
        ViewGroup emojis = findViewById(R.id.ll_emoji);
        for (int i = 0; i < emojis.getChildCount(); i++) {
            TextView emoji = (TextView) emojis.getChildAt(i);
            emoji.setOnClickListener(v -> sendEmoji(emoji.getText().toString()));
        }
        messageSender = new RoomMessageSender(txCode);
        V2TIMManager.getInstance().addSimpleMsgListener(messageListener);
        showLoading();
        EasyHttp.get(BaseNetWorkAllApi.APP_ROOM_DETAILS).params("roomId", userRoomId).accessToken(true)
                .execute(new VideoLiveRoomMasterActivity$13(this));
        creatingRoom = true;
        messageSender.createRoom(txCode, new VideoLiveRoomMasterActivity$14(this));
    }

    @Override
    protected void onDestroy() {
        prepareLeave();
        super.onDestroy();
    }

    void onRoomCreated() {
        loadOnlineCount();
    }

    private void loadOnlineCount() {
        EasyHttp.get(BaseNetWorkAllApi.APP_ROOM_ONLINE).params("roomId", userRoomId)
                .execute(new VideoLiveRoomMasterActivity$30(this));
        handler.postDelayed(this::loadOnlineCount, ONLINE_REFRESH_MS);
    }

    /** Stops listening to the room; the room itself keeps running. */
    void prepareLeave() {
        V2TIMManager.getInstance().removeSimpleMsgListener(messageListener);
        handler.removeCallbacksAndMessages(null);
    }

    void exitRoom() {
        if (roomCreated) {
            roomCreated = false;
            messageSender.exitRoom(new V2TIMCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(int code, String desc) {
                    Log.e("VideoLiveRoom", "exit: " + code + " " + desc);
                }
            });
        }
        finish();
    }

    void scrollMessageList() {
        rv_message.scrollToPosition(messageList.size() - 1);
    }

    private void sendEmoji(String emoji) {
        RoomMessageDataBean.MessageDataBean bean = RoomMessageDataBean.MessageDataBean.of(userDataBean, txCode, EMOJI_MESSAGE, emoji);
        messageSender.sendMessage(new Gson().toJson(bean), new VideoLiveRoomMasterActivity$11(this, bean));
    }

    static void addEmojiMessage(VideoLiveRoomMasterActivity activity, RoomMessageDataBean.MessageDataBean bean) {
        activity.messageList.add(bean);
        activity.messageAdapter.notifyDataSetChanged();
        activity.scrollMessageList();
    }

    private void showRoomMenu() {
        if (roomMenuPopup == null) {
            View view = getLayoutInflater().inflate(R.layout.dialog_room_more, null);
            view.findViewById(R.id.tv_minimize).setOnClickListener(new VideoLiveRoomMasterActivity$18(this));
            view.findViewById(R.id.tv_reportRoom).setOnClickListener(new VideoLiveRoomMasterActivity$19(this));
            view.findViewById(R.id.tv_exitRoom).setOnClickListener(new VideoLiveRoomMasterActivity$20(this));
            view.findViewById(R.id.tv_setting).setOnClickListener(new VideoLiveRoomMasterActivity$21(this));
            roomMenuPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        roomMenuPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private void showNotice() {
        if (noticeDialog == null) {
            noticeDialog = new Dialog(this);
            noticeDialog.setContentView(R.layout.dialog_room_hint);
            noticeDialog.findViewById(R.id.tv_hintClose).setOnClickListener(new VideoLiveRoomMasterActivity$29(this));
        }
        TextView notice = noticeDialog.findViewById(R.id.tv_hint);
        notice.setText(voiceRoomDataBean == null ? "" : "" + voiceRoomDataBean.getData().getRoomnotice());
        noticeDialog.show();
    }

    void loadUser(String userId) {
        showLoading();
        EasyHttp.get(BaseNetWorkAllApi.APP_ROOM_USER_INFO).params("roomId", userRoomId).params("userId", userId).accessToken(true)
                .execute(new VideoLiveRoomMasterActivity$31(this));
    }

    static void showUserPopup(VideoLiveRoomMasterActivity activity, boolean isRefresh) {
        if (activity.userInfoPopup == null) {
            View view = activity.getLayoutInflater().inflate(R.layout.popup_room_user, null);
            view.findViewById(R.id.tv_user_report).setOnClickListener(new VideoLiveRoomMasterActivity$33(activity));
            view.findViewById(R.id.tv_user_chat).setOnClickListener(new VideoLiveRoomMasterActivity$35(activity));
            view.findViewById(R.id.tv_user_follow).setOnClickListener(new VideoLiveRoomMasterActivity$36(activity));
            view.findViewById(R.id.tv_user_profile).setOnClickListener(new VideoLiveRoomMasterActivity$37(activity));
            view.findViewById(R.id.tv_user_gift).setOnClickListener(new VideoLiveRoomMasterActivity$38(activity));
            view.findViewById(R.id.tv_user_mute).setOnClickListener(new VideoLiveRoomMasterActivity$39(activity));
            view.findViewById(R.id.tv_user_kick).setOnClickListener(new VideoLiveRoomMasterActivity$40(activity));
            view.findViewById(R.id.tv_user_admin).setOnClickListener(new VideoLiveRoomMasterActivity$41(activity));
            activity.userInfoPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            activity.userInfoPopup.setOnDismissListener(new VideoLiveRoomMasterActivity$32(activity));
        }
        View view = activity.userInfoPopup.getContentView();
        RoomUserDataBean.DataBean user = activity.roomUserDataBean.getData();
        if (isRefresh) {
            ImageLoader.loadAvatar(activity, "" + user.getPic(), view.findViewById(R.id.user_heard_imageview));
            ((TextView) view.findViewById(R.id.tv_user_nick)).setText(user.getNick());
            ((TextView) view.findViewById(R.id.tv_user_follow)).setText(user.getGuanzhuState() == 1 ? "已关注" : "关注");
            ((TextView) view.findViewById(R.id.tv_user_mute)).setText(user.getIsjinyan() == 1 ? "解除禁言" : "禁言");
            ((TextView) view.findViewById(R.id.tv_user_admin)).setText(user.getRoomrole() == 1 ? "取消管理" : "设为管理");
        }
        if (!activity.userInfoPopup.isShowing()) {
            WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
            attributes.alpha = 0.5f;
            activity.getWindow().setAttributes(attributes);
            activity.userInfoPopup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    static void changeFollowState(VideoLiveRoomMasterActivity activity, String userId, String action) {
        activity.showLoading();
        EasyHttp.post(BaseNetWorkAllApi.APP_USER_FOLLOW).params("userId", userId).params("type", action).accessToken(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String body) {
                        activity.hideLoading();
                        try {
                            JSONObject json = new JSONObject(body);
                            if (json.getInt("code") == 0) {
                                activity.loadUser(userId);
                            } else {
                                com.blankj.utilcode.util.ToastUtils.showShort(json.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        activity.hideLoading();
                    }
                });
    }

    static void updateMuteState(VideoLiveRoomMasterActivity activity, int state) {
        activity.roomUserDataBean.getData().setIsjinyan(state);
        EasyHttp.post(BaseNetWorkAllApi.APP_ROOM_JINYAN).params("roomId", activity.userRoomId).params("userId", "" + activity.roomUserDataBean.getData().getId())
                .params("isjinyan", "" + state).accessToken(true).execute(new VideoLiveRoomMasterActivity$42(activity));
    }

    static void operateOnUser(VideoLiveRoomMasterActivity activity, String userId) {
        activity.showLoading();
        EasyHttp.post(BaseNetWorkAllApi.APP_ROOM_ADMIN).params("roomId", activity.userRoomId).params("userId", userId).accessToken(true)
                .execute(new VideoLiveRoomMasterActivity$42(activity));
    }
}
