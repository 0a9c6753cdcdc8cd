/*
 * Runs the host's screen of a live room. onCreate reads the room and group ids, builds the message
 * list and registers the group message listener, then starts the room details request and the
 * group creation side by side. A successful creation marks the room as created and starts an
 * online count poll on the main handler that reposts itself. Tapping a message loads its sender
 * into roomUserDataBean and opens a popup whose buttons all act on that loaded user. prepareLeave
 * stops the listener and the poll, and exitRoom also leaves the group once before finishing.
 */
package com.torteren.secondmoveliveproject.activity;

import android.app.Dialog;
import android.content.Intent;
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

import com.blankj.utilcode.util.ToastUtils;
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
import com.torteren.secondmoveliveproject.TXKit.chat.ChatActivity;
import com.torteren.secondmoveliveproject.TXLive.videoliveroom.core.RoomMessageSender;
import com.torteren.secondmoveliveproject.activity.dongtai.ReportActivity;
import com.torteren.secondmoveliveproject.activity.videolive.RoomSettingActivity;
import com.torteren.secondmoveliveproject.base.BaseActivityNew;
import com.torteren.secondmoveliveproject.base.BaseListAdapter;
import com.torteren.secondmoveliveproject.base.BaseViewHolder;
import com.torteren.secondmoveliveproject.bean.RoomMessageDataBean;
import com.torteren.secondmoveliveproject.bean.RoomUserDataBean;
import com.torteren.secondmoveliveproject.bean.VoiceRoomDataBean;
import com.torteren.secondmoveliveproject.fragment.IM1V1GiftFragment;
import com.torteren.secondmoveliveproject.helper.ActivityNavigator;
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

    /**
     * Type tag written into emoji messages by sendEmoji. Other tags used here are 5 for the notice
     * line, 7 for a kick and 15 for a mute toggle.
     */
    static final int EMOJI_MESSAGE = 4;
    /**
     * Delay between online count requests: 30000 ms is 30 seconds, after which loadOnlineCount
     * posts itself again.
     */
    private static final long ONLINE_REFRESH_MS = 30000;

    /**
     * Set only by RoomDetailsCallback on a code 0 response and null until then, which is why
     * showNotice checks it before reading the notice.
     */
    VoiceRoomDataBean voiceRoomDataBean;
    /**
     * The user most recently fetched by loadUser. Every user popup button reads it, and
     * RoomUserCallback assigns it before it shows the popup, so it is set whenever the popup is
     * visible.
     */
    RoomUserDataBean roomUserDataBean;
    /**
     * The signed-in user, loaded from the local database in onCreate. It supplies the pic, id,
     * nick and sex placed in the host's outgoing messages.
     */
    UserDataBean userDataBean;
    /**
     * IM group id of this room. Incoming messages are filtered against it, and it must be numeric
     * text because RoomDetailsCallback parses it with Integer.parseInt.
     */
    String txCode;
    String userRoomId;
    ImageView iv_roonBeijing;
    SimpleDraweeView room_heard_imageview;
    TextView tv_room_Name;
    TextView tv_RoomID;
    TextView tv_RoomPeopleNum;
    RecyclerView rv_message;
    /**
     * Backing list of messageAdapter. Received and sent messages are appended, and the notice line
     * is inserted at index 0.
     */
    final List<RoomMessageDataBean.MessageDataBean> messageList = new ArrayList<>();
    RecyclerView.Adapter<?> messageAdapter;
    RoomMessageSender messageSender;
    /**
     * True only after createRoom reported success. exitRoom clears it before calling the exit, so
     * the group is left at most once.
     */
    boolean roomCreated;
    /**
     * Set true just before createRoom and cleared by RoomCreateCallback whatever the result.
     */
    boolean creatingRoom;
    /**
     * Built on the first showRoomMenu call and reused afterwards; the same lazy pattern holds for
     * userInfoPopup and noticeDialog.
     */
    PopupWindow roomMenuPopup;
    PopupWindow userInfoPopup;
    Dialog noticeDialog;
    IM1V1GiftFragment giftFragment;
    /**
     * Main-looper handler that drives the online count poll. prepareLeave removes everything
     * posted to it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final V2TIMSimpleMsgListener messageListener = new V2TIMSimpleMsgListener() {
        @Override
        public void onRecvGroupCustomMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, byte[] data) {
            // Only messages for this room's group are shown; with a null txCode nothing matches.
            if (groupID.equals(txCode)) {
                // The payload is decoded as UTF-8 JSON into a MessageDataBean and appended
                // whatever its message type, through the same path as the host's own emojis.
                addEmojiMessage(VideoLiveRoomMasterActivity.this, new Gson().fromJson(new String(data, StandardCharsets.UTF_8), RoomMessageDataBean.MessageDataBean.class));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_live_room_master);
        // Pads the root view so the content sits below the status bar.
        setStatusBarPadding(findViewById(R.id.fl_root));
        userRoomId = getIntent().getStringExtra("userRoomId");
        txCode = getIntent().getStringExtra("txCode");
        // The host's own profile must be loaded before any message is built, since sendEmoji and
        // the mute and kick handlers read it.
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
                // Type 5 rows, the notice, get a notice prefix before the text. Every other row
                // shows the sender name, a full-width colon, then the text.
                text.setText(bean.getMessageType() == 5 ? "公告：" + bean.getMessage() : bean.getName() + "：" + bean.getMessage());
                // Tapping a row fetches that sender's room info, which ends in the user popup.
                text.setOnClickListener(v -> loadUser(bean.getUserid()));
            }
        };
        rv_message.setAdapter(messageAdapter);
        findViewById(R.id.tv_more).setOnClickListener(v -> showRoomMenu());
        findViewById(R.id.tv_notice).setOnClickListener(v -> showNotice());
        // Each child of this container is cast to TextView, and its text is exactly what gets sent
        // as the emoji.
        ViewGroup emojis = findViewById(R.id.ll_emoji);
        for (int i = 0; i < emojis.getChildCount(); i++) {
            TextView emoji = (TextView) emojis.getChildAt(i);
            // emoji is a fresh local on each loop pass, so each lambda sends its own view's text.
            emoji.setOnClickListener(v -> sendEmoji(emoji.getText().toString()));
        }
        // The sender is bound to this room's group and is used for creation, messages and exit.
        messageSender = new RoomMessageSender(txCode);
        // Registered before either request starts so group messages are caught from the outset.
        // prepareLeave removes it again.
        V2TIMManager.getInstance().addSimpleMsgListener(messageListener);
        // Hidden again by RoomDetailsCallback on success or error.
        showLoading();
        EasyHttp.get(BaseNetWorkAllApi.APP_ROOM_DETAILS).params("roomId", userRoomId).accessToken(true)
                .execute(new RoomDetailsCallback(this));
        // creatingRoom is set before createRoom starts. Creation and the details request run
        // concurrently, and their callbacks may arrive in either order.
        creatingRoom = true;
        messageSender.createRoom(txCode, new RoomCreateCallback(this));
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy and only detaches the listener and poll; leaving the group
        // happens solely through exitRoom.
        prepareLeave();
        super.onDestroy();
    }

    void onRoomCreated() {
        // The online count poll starts only once the group exists.
        loadOnlineCount();
    }

    /**
     * Sends one online count request, then posts itself again after ONLINE_REFRESH_MS. The chain
     * keeps running every 30 seconds until prepareLeave clears the handler.
     */
    private void loadOnlineCount() {
        EasyHttp.get(BaseNetWorkAllApi.APP_ROOM_ONLINE).params("roomId", userRoomId)
                .execute(new OnlineCountCallback(this));
        handler.postDelayed(this::loadOnlineCount, ONLINE_REFRESH_MS);
    }

    /** Stops listening to the room; the room itself keeps running. */
    void prepareLeave() {
        // Both removals are needed: the listener would otherwise keep appending to a finished
        // activity, and the handler would keep polling.
        V2TIMManager.getInstance().removeSimpleMsgListener(messageListener);
        // A null token removes every pending callback and message, which ends the poll chain.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Leaves the group only if creation succeeded, then always finishes. An exit failure is only
     * logged and does not stop the finish.
     */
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

    /**
     * Jumps to the last row. Every caller adds a message first, so the list is never empty here.
     */
    void scrollMessageList() {
        rv_message.scrollToPosition(messageList.size() - 1);
    }

    private void sendEmoji(String emoji) {
        // The message is built with the host's profile, this group id and type 4.
        RoomMessageDataBean.MessageDataBean bean = RoomMessageDataBean.MessageDataBean.of(userDataBean, txCode, EMOJI_MESSAGE, emoji);
        // The emoji is not shown until the send succeeds; EmojiSendCallback then appends this same
        // bean locally.
        messageSender.sendMessage(new Gson().toJson(bean), new EmojiSendCallback(this, bean));
    }

    /**
     * Shared path for messages received from the group and for the host's own sent emojis. It
     * appends, redraws the whole list and scrolls to the end.
     */
    static void addEmojiMessage(VideoLiveRoomMasterActivity activity, RoomMessageDataBean.MessageDataBean bean) {
        activity.messageList.add(bean);
        activity.messageAdapter.notifyDataSetChanged();
        activity.scrollMessageList();
    }

    private void showRoomMenu() {
        if (roomMenuPopup == null) {
            View view = getLayoutInflater().inflate(R.layout.dialog_room_more, null);
            view.findViewById(R.id.tv_minimize).setOnClickListener(new MinimizeRoomClickListener(this));
            view.findViewById(R.id.tv_reportRoom).setOnClickListener(new ReportRoomClickListener(this));
            view.findViewById(R.id.tv_exitRoom).setOnClickListener(new ExitRoomClickListener(this));
            view.findViewById(R.id.tv_setting).setOnClickListener(new RoomSettingClickListener(this));
            // Full-width and content-high, with focusable set to true.
            roomMenuPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        // Anchored to the bottom of the window's decor view each time it is shown.
        roomMenuPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private void showNotice() {
        if (noticeDialog == null) {
            noticeDialog = new Dialog(this);
            noticeDialog.setContentView(R.layout.dialog_room_hint);
            noticeDialog.findViewById(R.id.tv_hintClose).setOnClickListener(new NoticeCloseClickListener(this));
        }
        // The text is refreshed on every show, so the dialog reflects the latest room details.
        TextView notice = noticeDialog.findViewById(R.id.tv_hint);
        // Before the details response arrives the notice is empty.
        notice.setText(voiceRoomDataBean == null ? "" : "" + voiceRoomDataBean.getData().getRoomnotice());
        noticeDialog.show();
    }

    /**
     * Shows loading and asks for this user's info within the room. RoomUserCallback hides loading,
     * stores the result and opens or refreshes the popup.
     */
    void loadUser(String userId) {
        showLoading();
        EasyHttp.get(BaseNetWorkAllApi.APP_ROOM_USER_INFO).params("roomId", userRoomId).params("userId", userId).accessToken(true)
                .execute(new RoomUserCallback(this));
    }

    /**
     * Builds the popup once with its eight action buttons. On a refresh it fills the avatar and
     * nick and switches three labels by state: follow state 1, mute state 1 and room role 1 each
     * select the undo label. The window is dimmed to half alpha only when the popup is not already
     * showing, so a refresh of an open popup only changes its texts.
     */
    static void showUserPopup(VideoLiveRoomMasterActivity activity, boolean isRefresh) {
        if (activity.userInfoPopup == null) {
            View view = activity.getLayoutInflater().inflate(R.layout.popup_room_user, null);
            view.findViewById(R.id.tv_user_report).setOnClickListener(new ReportUserClickListener(activity));
            view.findViewById(R.id.tv_user_chat).setOnClickListener(new ChatUserClickListener(activity));
            view.findViewById(R.id.tv_user_follow).setOnClickListener(new FollowUserClickListener(activity));
            view.findViewById(R.id.tv_user_profile).setOnClickListener(new UserProfileClickListener(activity));
            view.findViewById(R.id.tv_user_gift).setOnClickListener(new GiftUserClickListener(activity));
            view.findViewById(R.id.tv_user_mute).setOnClickListener(new MuteUserClickListener(activity));
            view.findViewById(R.id.tv_user_kick).setOnClickListener(new KickUserClickListener(activity));
            view.findViewById(R.id.tv_user_admin).setOnClickListener(new AdminUserClickListener(activity));
            activity.userInfoPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // Restores full window alpha whenever the popup closes, undoing the dim set below.
            activity.userInfoPopup.setOnDismissListener(new UserPopupDismissListener(activity));
        }
        // The content view is the one inflated on the first call, so its labels persist between
        // shows.
        View view = activity.userInfoPopup.getContentView();
        RoomUserDataBean.DataBean user = activity.roomUserDataBean.getData();
        if (isRefresh) {
            ImageLoader.loadAvatar(activity, "" + user.getPic(), view.findViewById(R.id.user_heard_imageview));
            ((TextView) view.findViewById(R.id.tv_user_nick)).setText(user.getNick());
            ((TextView) view.findViewById(R.id.tv_user_follow)).setText(user.getGuanzhuState() == 1 ? "已关注" : "关注");
            ((TextView) view.findViewById(R.id.tv_user_mute)).setText(user.getIsjinyan() == 1 ? "解除禁言" : "禁言");
            ((TextView) view.findViewById(R.id.tv_user_admin)).setText(user.getRoomrole() == 1 ? "取消管理" : "设为管理");
        }
        // Guards against dimming and showing a second time while already visible, as happens when
        // a follow change reloads the user.
        if (!activity.userInfoPopup.isShowing()) {
            WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
            attributes.alpha = 0.5f;
            activity.getWindow().setAttributes(attributes);
            activity.userInfoPopup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Posts a follow change where action is the type the server expects. FollowUserClickListener
     * sends 2 when following and 1 otherwise. On code 0 it reloads the user, which refreshes the
     * open popup's labels from server state. On any other code the server message is toasted.
     */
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
                                // The reload runs the user popup path again with isRefresh true,
                                // so the follow label reflects the new state.
                                activity.loadUser(userId);
                            } else {
                                ToastUtils.showShort(json.getString("msg"));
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

    /**
     * Writes the new mute state into the local user first, then posts the same value to the server
     * with that user's id. The local value stays changed whatever the server answers.
     */
    static void updateMuteState(VideoLiveRoomMasterActivity activity, int state) {
        activity.roomUserDataBean.getData().setIsjinyan(state);
        // The user id is read after the local update; the update only changes the mute field.
        EasyHttp.post(BaseNetWorkAllApi.APP_ROOM_JINYAN).params("roomId", activity.userRoomId).params("userId", "" + activity.roomUserDataBean.getData().getId())
                .params("isjinyan", "" + state).accessToken(true).execute(new HideLoadingCallback(activity));
    }

    /**
     * Posts the admin toggle for this user with no on or off value in the request; the response
     * only hides loading.
     */
    static void operateOnUser(VideoLiveRoomMasterActivity activity, String userId) {
        activity.showLoading();
        EasyHttp.post(BaseNetWorkAllApi.APP_ROOM_ADMIN).params("roomId", activity.userRoomId).params("userId", userId).accessToken(true)
                .execute(new HideLoadingCallback(activity));
    }

    /**
     * Holds the exact bean that was sent, so a successful send appends that bean to the local
     * list.
     */
    static final class EmojiSendCallback implements RoomMessageSender.SendCallback {
        final VideoLiveRoomMasterActivity activity;
        final RoomMessageDataBean.MessageDataBean bean;

        EmojiSendCallback(final VideoLiveRoomMasterActivity activity, final RoomMessageDataBean.MessageDataBean bean) {
            this.activity = activity;
            this.bean = bean;
        }

        @Override
        public final void onResult(final int code, final String s) {
            // Code 0 means the group accepted the message.
            if (code == 0) {
                VideoLiveRoomMasterActivity.addEmojiMessage(this.activity, this.bean);
                return;
            }
            // On failure the code and text are logged and a short toast is shown; nothing is added
            // to the list.
            Log.e("==\u8868\u60c5\u53d1\u9001\u5931\u8d25==", code + "==\u52a0\u5165\u623f\u95f4==" + s);
            ToastUtils.showShort("\u8868\u60c5\u53d1\u9001\u5931\u8d25!");
        }
    }

    static final class RoomDetailsCallback extends SimpleCallBack<String> {
        final VideoLiveRoomMasterActivity activity;

        RoomDetailsCallback(final VideoLiveRoomMasterActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public final void onSuccess(final String s) {
            this.activity.hideLoading();
            try {
                final JSONObject jsonObject = new JSONObject(s);
                // Only code 0 fills the screen; any other code shows the server's msg field as a
                // toast.
                if (jsonObject.getInt("code") == 0) {
                    // The whole response is parsed a second time, now into the typed room bean.
                    this.activity.voiceRoomDataBean = new Gson().fromJson(s, VoiceRoomDataBean.class);
                    ImageLoader.loadImage(this.activity, "" + this.activity.voiceRoomDataBean.getData().getRoombeiimg(), this.activity.iv_roonBeijing);
                    ImageLoader.loadAvatar(this.activity, "" + this.activity.voiceRoomDataBean.getData().getPic(), this.activity.room_heard_imageview);
                    this.activity.tv_room_Name.setText("" + this.activity.voiceRoomDataBean.getData().getRoomname());
                    this.activity.tv_RoomID.setText("ID：" + this.activity.voiceRoomDataBean.getData().getRoomcode());
                    // The initial online count comes from the details; the poll overwrites it once
                    // the group is created.
                    this.activity.tv_RoomPeopleNum.setText("" + this.activity.voiceRoomDataBean.getData().getOnlinenum());
                    // leave the group of the previously joined room
                    if (this.activity.voiceRoomDataBean.getData().getLastroomtxcode() != Integer.parseInt(this.activity.txCode)) {
                        // The previous group id is formatted as text for the IM call. Success and
                        // failure are only logged.
                        V2TIMManager.getInstance().quitGroup("" + this.activity.voiceRoomDataBean.getData().getLastroomtxcode(), new PreviousGroupQuitCallback(this));
                    }
                    // Builds the notice line with the host's identity and type 5, so the adapter
                    // renders it with the notice prefix.
                    final RoomMessageDataBean.MessageDataBean messageDataBean = new RoomMessageDataBean.MessageDataBean();
                    messageDataBean.setMessage("" + this.activity.voiceRoomDataBean.getData().getRoomnotice());
                    messageDataBean.setPic("" + this.activity.userDataBean.pic);
                    messageDataBean.setUserid("" + this.activity.userDataBean.userId);
                    messageDataBean.setMessageType(5);
                    messageDataBean.setName("" + this.activity.userDataBean.nick);
                    messageDataBean.setTXuserId("" + this.activity.txCode);
                    messageDataBean.setSex("" + this.activity.userDataBean.sex);
                    new Gson().toJson(messageDataBean);
                    // Inserted at index 0 rather than appended, so the notice heads the list even
                    // if group messages arrived before this response.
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
            // The request error text is shown as a toast.
            ToastUtils.showShort(ex.getMessage());
        }
    }

    /** Result of leaving the previous room's group: only logged. */
    static final class PreviousGroupQuitCallback implements V2TIMCallback {
        final RoomDetailsCallback callback;

        PreviousGroupQuitCallback(RoomDetailsCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess() {
            Log.i("VideoLiveRoom", "left the previous room");
        }

        @Override
        public void onError(int code, String desc) {
            Log.e("VideoLiveRoom", "leaving the previous room: " + code + " " + desc);
        }
    }

    /**
     * Receives the group creation result from messageSender.
     */
    static final class RoomCreateCallback implements RoomMessageSender.SendCallback {
        final VideoLiveRoomMasterActivity activity;

        RoomCreateCallback(final VideoLiveRoomMasterActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public final void onResult(final int n, final String s) {
            // Zero means success. roomCreated is set before onRoomCreated so a later exitRoom will
            // leave the group.
            if (n == 0) {
                this.activity.roomCreated = true;
                this.activity.onRoomCreated();
            }
            else {
                // On failure roomCreated is still false, so exitRoom only finishes the activity.
                this.activity.exitRoom();
                String.format("创建直播间错误, code=%s,error=%s", n, s);
            }
            // Cleared in both branches, so it is true only while creation is pending.
            this.activity.creatingRoom = false;
        }
    }

    static final class MinimizeRoomClickListener implements View.OnClickListener {
        final VideoLiveRoomMasterActivity activity;

        MinimizeRoomClickListener(final VideoLiveRoomMasterActivity activity) {
            super();
            this.activity = activity;
        }

        public final void onClick(final View view) {
            // Unlike ExitRoomClickListener this never calls exitRoom: the group stays joined after
            // the listener and poll are stopped.
            this.activity.roomMenuPopup.dismiss();
            this.activity.prepareLeave();
            ActivityNavigator.close(this.activity);
        }
    }

    static final class ReportRoomClickListener implements View.OnClickListener {
        final VideoLiveRoomMasterActivity activity;

        ReportRoomClickListener(final VideoLiveRoomMasterActivity activity) {
            super();
            this.activity = activity;
        }

        public final void onClick(final View view) {
            // The report screen gets the reporter role, the report kind for a room, and this
            // room's server id as the target.
            this.activity.startActivity(new Intent(this.activity, ReportActivity.class).putExtra("identity", "VideoMaster").putExtra("leixing", "room").putExtra("JubaoID", "" + this.activity.userRoomId));
            this.activity.roomMenuPopup.dismiss();
        }
    }

    static final class ExitRoomClickListener implements View.OnClickListener {
        final VideoLiveRoomMasterActivity activity;

        ExitRoomClickListener(final VideoLiveRoomMasterActivity activity) {
            super();
            this.activity = activity;
        }

        public final void onClick(final View view) {
            // The menu is dismissed before exitRoom finishes the activity.
            this.activity.roomMenuPopup.dismiss();
            this.activity.exitRoom();
        }
    }

    static final class RoomSettingClickListener implements View.OnClickListener {
        final VideoLiveRoomMasterActivity activity;

        RoomSettingClickListener(final VideoLiveRoomMasterActivity activity) {
            super();
            this.activity = activity;
        }

        public final void onClick(final View view) {
            // The settings screen is told the role and the room's server id.
            this.activity.startActivity(new Intent(this.activity, RoomSettingActivity.class).putExtra("identity", "VideoMaster").putExtra("userRoomId", "" + this.activity.userRoomId));
            this.activity.roomMenuPopup.dismiss();
        }
    }

    static final class NoticeCloseClickListener implements View.OnClickListener {
        final VideoLiveRoomMasterActivity activity;

        NoticeCloseClickListener(final VideoLiveRoomMasterActivity activity) {
            super();
            this.activity = activity;
        }

        public final void onClick(final View view) {
            // Only hides the dialog; it is kept for the next showNotice.
            this.activity.noticeDialog.dismiss();
        }
    }

    static final class OnlineCountCallback extends SimpleCallBack<String> {
        final VideoLiveRoomMasterActivity activity;

        OnlineCountCallback(final VideoLiveRoomMasterActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public final void onSuccess(final String s) {
            this.activity.hideLoading();
            try {
                final JSONObject jsonObject = new JSONObject(s);
                if (jsonObject.getInt("code") == 0) {
                    // data is read as text and parsed again, so it must be a JSON object. For
                    // example {"code":0,"data":{"zaixian":12}} sets the count to 12. A non-zero
                    // code leaves the count unchanged.
                    this.activity.tv_RoomPeopleNum.setText(String.valueOf(new JSONObject(jsonObject.getString("data")).getString("zaixian")));
                }
            }
            catch (JSONException ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public final void onError(final ApiException ex) {
            this.activity.hideLoading();
            new StringBuilder("==").append(ex.getMessage());
        }
    }

    static final class RoomUserCallback extends SimpleCallBack<String> {
        final VideoLiveRoomMasterActivity activity;
        final boolean isRefresh;

        /**
         * isRefresh is always true from this constructor, so every loaded user refills the popup's
         * texts.
         */
        RoomUserCallback(final VideoLiveRoomMasterActivity activity) {
            super();
            this.activity = activity;
            isRefresh = true;
        }

        @Override
        public final void onSuccess(final String s) {
            this.activity.hideLoading();
            try {
                final JSONObject jsonObject = new JSONObject(s);
                if (jsonObject.getInt("code") == 0) {
                    // Replaced before showUserPopup runs, because the popup and all its buttons
                    // read this field.
                    activity.roomUserDataBean = new Gson().fromJson(s, RoomUserDataBean.class);
                    VideoLiveRoomMasterActivity.showUserPopup(activity, isRefresh);
                }
                else {
                    // A non-zero code shows the server msg and leaves the previous user in place.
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
            new StringBuilder().append(ex.getMessage()).append("==");
        }
    }

    static final class UserPopupDismissListener implements PopupWindow.OnDismissListener {
        final VideoLiveRoomMasterActivity activity;

        UserPopupDismissListener(final VideoLiveRoomMasterActivity activity) {
            super();
            this.activity = activity;
        }

        /**
         * Runs on any dismissal, by button or outside touch, and resets the alpha that
         * showUserPopup lowered.
         */
        public final void onDismiss() {
            final WindowManager.LayoutParams attributes = this.activity.getWindow().getAttributes();
            attributes.alpha = 1.0f;
            this.activity.getWindow().setAttributes(attributes);
        }
    }

    static final class ReportUserClickListener implements View.OnClickListener {
        final VideoLiveRoomMasterActivity activity;

        ReportUserClickListener(final VideoLiveRoomMasterActivity activity) {
            super();
            this.activity = activity;
        }

        public final void onClick(final View view) {
            // Same report screen as for the room, but with the user kind and the loaded user's id
            // as the target.
            this.activity.startActivity(new Intent(this.activity, ReportActivity.class).putExtra("identity", "VideoMaster").putExtra("leixing", "user").putExtra("JubaoID", "" + this.activity.roomUserDataBean.getData().getId()));
            this.activity.userInfoPopup.dismiss();
        }
    }

    static final class ChatUserClickListener implements View.OnClickListener {
        final VideoLiveRoomMasterActivity activity;

        ChatUserClickListener(final VideoLiveRoomMasterActivity activity) {
            super();
            this.activity = activity;
        }

        public final void onClick(final View view) {
            this.activity.userInfoPopup.dismiss();
            // Opens a direct chat addressed by the user's IM code, with the nick as title; the
            // popup is closed first.
            ChatActivity.startChat(this.activity, "" + this.activity.roomUserDataBean.getData().getTengxuncode(), this.activity.roomUserDataBean.getData().getNick());
        }
    }

    static final class FollowUserClickListener implements View.OnClickListener {
        final VideoLiveRoomMasterActivity activity;

        FollowUserClickListener(final VideoLiveRoomMasterActivity activity) {
            super();
            this.activity = activity;
        }

        public final void onClick(final View view) {
            // Follow state 1 sends action 2 and state 2 sends action 1. Any other state value
            // makes the tap do nothing.
            if (this.activity.roomUserDataBean.getData().getGuanzhuState() == 1) {
                VideoLiveRoomMasterActivity.changeFollowState(this.activity, "" + this.activity.roomUserDataBean.getData().getId(), "2");
                return;
            }
            if (this.activity.roomUserDataBean.getData().getGuanzhuState() == 2) {
                VideoLiveRoomMasterActivity.changeFollowState(this.activity, "" + this.activity.roomUserDataBean.getData().getId(), "1");
            }
        }
    }

    static final class UserProfileClickListener implements View.OnClickListener {
        final VideoLiveRoomMasterActivity activity;

        UserProfileClickListener(final VideoLiveRoomMasterActivity activity) {
            super();
            this.activity = activity;
        }

        public final void onClick(final View view) {
            this.activity.userInfoPopup.dismiss();
            // Tapping one's own message opens the self profile; any other user's id is passed for
            // the other-user profile.
            if (this.activity.roomUserDataBean.getData().getId() == this.activity.userDataBean.userId) {
                this.activity.startActivity(new Intent(this.activity, PersonalDetailsActivity.class).putExtra("isSelfOrOther", "self"));
                return;
            }
            this.activity.startActivity(new Intent(this.activity, PersonalDetailsActivity.class).putExtra("userid", "" + this.activity.roomUserDataBean.getData().getId()).putExtra("isSelfOrOther", "other"));
        }
    }

    static final class GiftUserClickListener implements View.OnClickListener {
        final VideoLiveRoomMasterActivity activity;

        GiftUserClickListener(final VideoLiveRoomMasterActivity activity) {
            super();
            this.activity = activity;
        }

        public final void onClick(final View view) {
            // One gift fragment is created and reused for the life of the activity.
            if (this.activity.giftFragment == null) {
                this.activity.giftFragment = new IM1V1GiftFragment();
            }
            // The recipient is reset on every tap, so the reused fragment targets the currently
            // loaded user; the popup stays open.
            this.activity.giftFragment.setUserid("" + this.activity.roomUserDataBean.getData().getId(), "" + this.activity.roomUserDataBean.getData().getTengxuncode(), "master");
            this.activity.giftFragment.show(this.activity.getSupportFragmentManager());
        }
    }

    static final class MuteUserClickListener implements View.OnClickListener {
        final VideoLiveRoomMasterActivity activity;

        MuteUserClickListener(final VideoLiveRoomMasterActivity activity) {
            super();
            this.activity = activity;
        }

        public final void onClick(final View view) {
            // Builds a type 15 message whose text is the target user id. maiId carries the
            // requested new mute state: current 1 gives "2", current 2 gives "1", and any other
            // state leaves maiId unset.
            final RoomMessageDataBean.MessageDataBean messageDataBean = new RoomMessageDataBean.MessageDataBean();
            messageDataBean.setMessage("" + this.activity.roomUserDataBean.getData().getId());
            messageDataBean.setPic("" + this.activity.userDataBean.pic);
            messageDataBean.setUserid("" + this.activity.userDataBean.userId);
            messageDataBean.setMessageType(15);
            messageDataBean.setName("" + this.activity.userDataBean.nick);
            messageDataBean.setTXuserId("" + this.activity.txCode);
            if (this.activity.roomUserDataBean.getData().getIsjinyan() == 1) {
                messageDataBean.setMaiId("2");
            }
            else if (this.activity.roomUserDataBean.getData().getIsjinyan() == 2) {
                messageDataBean.setMaiId("1");
            }
            // The group is told first; the server is updated only after the group send succeeds.
            this.activity.messageSender.sendMessage(new Gson().toJson(messageDataBean), new RoomMessageSender.SendCallback() {
                @Override
                public final void onResult(final int code, final String s) {
                    if (code == 0) {
                        // Applies the same toggle to the server, for example current state 1 leads
                        // to updateMuteState with 2.
                        if (activity.roomUserDataBean.getData().getIsjinyan() == 1) {
                            VideoLiveRoomMasterActivity.updateMuteState(activity, 2);
                        }
                        else if (activity.roomUserDataBean.getData().getIsjinyan() == 2) {
                            VideoLiveRoomMasterActivity.updateMuteState(activity, 1);
                        }
                        activity.userInfoPopup.dismiss();
                        return;
                    }
                    Log.e("==发送消息失败==", code + "====" + s);
                    // On failure neither the server nor the local state changes; the failure is
                    // logged and toasted.
                    ToastUtils.showShort("禁言失败!");
                }
            });
        }
    }

    static final class KickUserClickListener implements View.OnClickListener {
        final VideoLiveRoomMasterActivity activity;

        KickUserClickListener(final VideoLiveRoomMasterActivity activity) {
            super();
            this.activity = activity;
        }

        public final void onClick(final View view) {
            // A kickOut value of 0 blocks the kick with a toast and sends nothing.
            if (this.activity.roomUserDataBean.getData().getKickOut() == 0) {
                com.torteren.secondmoveliveproject.utils.ToastUtils.showToast("当前用户是大帝等级,不能踢出房间");
                return;
            }
            // Builds a type 7 message whose text is the target's IM code, with an empty maiId.
            final RoomMessageDataBean.MessageDataBean messageDataBean = new RoomMessageDataBean.MessageDataBean();
            messageDataBean.setMessage("" + this.activity.roomUserDataBean.getData().getTengxuncode());
            messageDataBean.setPic("" + this.activity.userDataBean.pic);
            messageDataBean.setUserid("" + this.activity.userDataBean.userId);
            messageDataBean.setMessageType(7);
            messageDataBean.setName("" + this.activity.userDataBean.nick);
            messageDataBean.setTXuserId("" + this.activity.txCode);
            messageDataBean.setMaiId("");
            this.activity.messageSender.sendMessage(new Gson().toJson(messageDataBean), new RoomMessageSender.SendCallback() {
                @Override
                public final void onResult(final int code, final String s) {
                    // Success closes the popup and toasts the user's nick; no server request is
                    // made here.
                    if (code == 0) {
                        activity.userInfoPopup.dismiss();
                        com.blankj.utilcode.util.ToastUtils.showShort(activity.roomUserDataBean.getData().getNick() + "已踢出房间！");
                        return;
                    }
                    Log.e("==发送消息失败==", code + "====" + s);
                    com.blankj.utilcode.util.ToastUtils.showShort("踢出人员失败!");
                }
            });
        }
    }

    static final class AdminUserClickListener implements View.OnClickListener {
        final VideoLiveRoomMasterActivity activity;

        AdminUserClickListener(final VideoLiveRoomMasterActivity activity) {
            super();
            this.activity = activity;
        }

        public final void onClick(final View view) {
            // The request is sent and the popup closed at once, without waiting for the response.
            VideoLiveRoomMasterActivity.operateOnUser(this.activity, "" + this.activity.roomUserDataBean.getData().getId());
            this.activity.userInfoPopup.dismiss();
        }
    }

    /**
     * Shared completion for mute and admin requests: it hides loading and otherwise leaves the
     * screen unchanged.
     */
    static final class HideLoadingCallback extends SimpleCallBack<String> {
        final VideoLiveRoomMasterActivity activity;

        HideLoadingCallback(final VideoLiveRoomMasterActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public final void onSuccess(final String s) {
            this.activity.hideLoading();
            try {
                final JSONObject jsonObject = new JSONObject(s);
                // Only code 0 reaches this branch; other codes and request errors are not shown to
                // the user.
                if (jsonObject.getInt("code") == 0) {
                    jsonObject.getString("data");
                }
            }
            catch (JSONException ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public final void onError(final ApiException ex) {
            this.activity.hideLoading();
            new StringBuilder("==").append(ex.getMessage());
        }
    }
}
