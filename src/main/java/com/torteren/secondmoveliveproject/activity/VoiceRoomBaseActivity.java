/*
 * Base screen for a voice room, shared by its host and audience screens. onCreate reads the
 * signed-in user from the local database and the room ids from the intent, then sets up the seat
 * grid layout and the chat list. Room messages arriving through onRoomMessage go to the chat list,
 * to the mic-application list with its badge, or are dropped. A kick closes the screen first.
 * roomUser and userLoaded fill userInfoBean, which userCard, refreshCard, followUser and
 * updateMuteState read and change. popup and dialog build every sheet and dialog the subclasses
 * show.
 */
package com.torteren.secondmoveliveproject.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.request.PostRequest;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean.SqlitBeanUtils;
import com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean.UserDataBean;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.VoiceRoomManager;
import com.torteren.secondmoveliveproject.base.BaseActivityNew;
import com.torteren.secondmoveliveproject.base.BaseListAdapter;
import com.torteren.secondmoveliveproject.base.BaseViewHolder;
import com.torteren.secondmoveliveproject.bean.RoomMessageDataBean.MessageDataBean;
import com.torteren.secondmoveliveproject.bean.RoomUserDataBean;
import com.torteren.secondmoveliveproject.fragment.IM1V1GiftFragment;
import com.torteren.secondmoveliveproject.helper.ActivityNavigator;
import com.torteren.secondmoveliveproject.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * What the voice room's host and audience screens share: started with the room's server id
 * "userRoomId" and IM group id "tengxunCode"; the header, the seat grid's place, the messages,
 * the mic applications (messages of type 6, whose maiId is the seat asked for) with their badge,
 * kicks (type 7, closing the screen of the user they name; shown, like chat-mutes, to no one),
 * the room-user requests and the user card's follow and chat-mute state.
 */
public abstract class VoiceRoomBaseActivity extends BaseActivityNew implements VoiceRoomManager.Listener {

    /**
     * Message type of an emoji sent from the emoji row. Type 15 messages, like kicks, are never
     * added to the chat list.
     */
    static final int MSG_EMOJI = 4;
    static final int MSG_APPLY = 6;
    static final int MSG_KICK = 7;
    static final int MSG_MUTE = 15;
    /**
     * Seats asked for when the room is created; the grid shows them as 1 + 4 + 4.
     */
    static final int SEAT_COUNT = 9;

    UserDataBean userDataBean;
    String txUserId;
    String tengxunCode;
    String userRoomId;
    boolean isAnchor;
    int audioQuality;
    RoomUserDataBean userInfoBean;
    IM1V1GiftFragment giftFragment;
    ImageView iv_roonBeijing;
    SimpleDraweeView room_heard_imageview;
    TextView tv_room_Name;
    TextView tv_RoomID;
    TextView tv_RoomPeopleNum;
    TextView tv_textPMNum;
    View btn_mic;
    RecyclerView rv_seat;
    RecyclerView rv_message;
    PopupWindow applyPopup;
    View cardView;
    final List<MessageDataBean> messageList = new ArrayList<>();
    final List<MessageDataBean> applies = new ArrayList<>();
    RecyclerView.Adapter<BaseViewHolder> messageAdapter;

    abstract void openApplyList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voice_room);
        setStatusBarPadding(findViewById(R.id.rl_root));
        iv_roonBeijing = findViewById(R.id.iv_roonBeijing);
        room_heard_imageview = findViewById(R.id.room_heard_imageview);
        tv_room_Name = findViewById(R.id.tv_room_Name);
        tv_RoomID = findViewById(R.id.tv_RoomID);
        tv_RoomPeopleNum = findViewById(R.id.tv_RoomPeopleNum);
        tv_textPMNum = findViewById(R.id.tv_textPMNum);
        btn_mic = findViewById(R.id.btn_mic);
        rv_seat = findViewById(R.id.rv_seat);
        rv_message = findViewById(R.id.rv_message);
        // Needs a stored user; its tengxuncode becomes txUserId, which kick messages and seat
        // users are compared with.
        userDataBean = SqlitBeanUtils.getDb(this, "USER_DATA_BEAN").getUserDataBeanDao().load();
        txUserId = userDataBean.tengxuncode;
        tengxunCode = getIntent().getStringExtra("tengxunCode");
        userRoomId = getIntent().getStringExtra("userRoomId");
        // Four columns, and the first cell takes the whole row. Nine seats fill one row with seat
        // 0 alone, then two rows of four.
        GridLayoutManager grid = new GridLayoutManager(this, 4);
        grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position == 0 ? 4 : 1;
            }
        });
        rv_seat.setLayoutManager(grid);
        messageAdapter = new BaseListAdapter(this, messageList) {
            @Override
            public void onBind(BaseViewHolder holder, int position) {
                MessageDataBean message = messageList.get(position);
                // Type 5 messages show as a notice with a fixed label. All others show as
                // "name：text".
                holder.getTextView(R.id.tv_message).setText(message.getMessageType() == 5
                        ? "公告：" + message.getMessage() : message.getName() + "：" + message.getMessage());
            }

            @Override
            public int getLayoutId(int viewType) {
                return R.layout.item_room_message;
            }
        };
        rv_message.setLayoutManager(new LinearLayoutManager(this));
        rv_message.setAdapter(messageAdapter);
        // The subclass decides what the application list shows and how it reacts.
        findViewById(R.id.tv_applyList).setOnClickListener(v -> openApplyList());
    }

    void showApplyList(BaseListAdapter adapter, PopupWindow.OnDismissListener onDismiss) {
        // Kept in applyPopup so showApplyBadge can refresh the open list when applications change.
        applyPopup = popup(R.layout.pop_apply_list, onDismiss);
        RecyclerView list = applyPopup.getContentView().findViewById(R.id.rv_apply);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
    }

    /** A message of the signed-in user's, of type and text message. */
    MessageDataBean myMessage(int type, String message) {
        return MessageDataBean.of(userDataBean, txUserId, type, message);
    }

    void addMessage(MessageDataBean message) {
        // Rebinds the whole list, then scrolls to the newest entry so it stays visible.
        messageList.add(message);
        messageAdapter.notifyDataSetChanged();
        rv_message.scrollToPosition(messageList.size() - 1);
    }

    @Override
    public void onRoomMessage(String json) {
        MessageDataBean message = new Gson().fromJson(json, MessageDataBean.class);
        // Kicks and mutes are checked first and return, so they never reach the chat list or the
        // applications. A kick closes this screen only when its text equals the own Tencent id.
        if (message.getMessageType() == MSG_KICK || message.getMessageType() == MSG_MUTE) {
            if (message.getMessageType() == MSG_KICK && txUserId.equals(message.getMessage())) {
                ActivityNavigator.close(this);
            }
            return;
        }
        // Everything except applications goes to chat. Type 6 is held in applies for the host to
        // act on.
        if (message.getMessageType() != MSG_APPLY) {
            addMessage(message);
            return;
        }
        applies.add(message);
        showApplyBadge();
    }

    void showApplyBadge() {
        // Hidden when there are no applications. The count is set either way, so it is right when
        // it shows again.
        tv_textPMNum.setVisibility(applies.isEmpty() ? View.GONE : View.VISIBLE);
        tv_textPMNum.setText("" + applies.size());
        // The popup's list shares the applies data, so one notify refreshes it once the popup has
        // been opened.
        if (applyPopup != null) {
            ((RecyclerView) applyPopup.getContentView().findViewById(R.id.rv_apply)).getAdapter().notifyDataSetChanged();
        }
    }

    /** The room-user request for the user whose key (userId or tengxuncode) is value. */
    PostRequest roomUser(String key, String value) {
        // Shows the loader before the request is built. The caller must execute it with a callback
        // that hides it, as userLoaded does.
        showLoading();
        return EasyHttp.post(BaseNetWorkAllApi.APP_ROOM_USER_INFO).params("roomId", userRoomId).params(key, value).accessToken(true);
    }

    /** Keeps a room-user response in userInfoBean, then runs then. */
    SimpleCallBack<String> userLoaded(Runnable then) {
        return new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String body) {
                // Hidden on success and on error alike. userInfoBean is replaced and then runs
                // only when code is 0. A rejected answer keeps the previous user.
                hideLoading();
                if (answer(body)) {
                    userInfoBean = new Gson().fromJson(body, RoomUserDataBean.class);
                    then.run();
                }
            }

            @Override
            public void onError(ApiException e) {
                hideLoading();
            }
        };
    }

    /** Whether the server accepted the request; else its msg is shown. */
    static boolean answer(String body) {
        // The body must be a JSON object with an int "code". For example, {"code":1,"msg":"m"}
        // toasts "m" and returns false, while code 0 returns true without a toast.
        JsonObject answer = JsonParser.parseString(body).getAsJsonObject();
        if (answer.get("code").getAsInt() != 0) {
            ToastUtils.showShort(answer.get("msg").getAsString());
        }
        return answer.get("code").getAsInt() == 0;
    }

    /**
     * The user card for userInfoBean, dimming the screen until it is dismissed; buttons are the
     * listeners of report, chat, follow, profile, gift, chat-mute, kick and, if given, free seat.
     */
    PopupWindow userCard(PopupWindow.OnDismissListener onDismiss, View.OnClickListener... buttons) {
        // The content view is kept in cardView, which refreshCard and later follow or mute updates
        // write into.
        PopupWindow card = popup(R.layout.pop_user_card, onDismiss);
        cardView = card.getContentView();
        int[] ids = {R.id.tv_report, R.id.tv_chat, R.id.tv_follow, R.id.tv_profile, R.id.tv_gift, R.id.tv_mute, R.id.tv_kick, R.id.tv_freeSeat};
        // Buttons map to ids by position, so at most eight can be passed. Only the first
        // buttons.length are made visible, and seven buttons leave free seat as the layout has it.
        for (int i = 0; i < buttons.length; i++) {
            cardView.findViewById(ids[i]).setVisibility(View.VISIBLE);
            cardView.findViewById(ids[i]).setOnClickListener(buttons[i]);
        }
        ((TextView) cardView.findViewById(R.id.tv_cardName)).setText(userInfoBean.getData().getNick() + "  ID:" + userInfoBean.getData().getId());
        ImageLoader.loadAvatar(this, "" + userInfoBean.getData().getPic(), cardView.findViewById(R.id.iv_cardHead));
        // Sets the follow and mute labels from the freshly loaded state.
        refreshCard();
        return card;
    }

    /**
     * guanzhuState 1 shows "followed", anything else "follow". isjinyan 1 shows "unmute", anything
     * else "mute".
     */
    void refreshCard() {
        ((TextView) cardView.findViewById(R.id.tv_follow)).setText(userInfoBean.getData().getGuanzhuState() == 1 ? "已关注" : "关注");
        ((TextView) cardView.findViewById(R.id.tv_mute)).setText(userInfoBean.getData().getIsjinyan() == 1 ? "解除禁言" : "禁言");
    }

    /** Follows (action "1") or unfollows ("2") user userId on the server, then shows it on the card. */
    void followUser(String userId, String action) {
        // Sends no loader. Only a code-0 answer changes the local state.
        EasyHttp.post(BaseNetWorkAllApi.APP_USER_FOLLOW).params("userId", userId).params("type", action).accessToken(true).execute(new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String body) {
                if (answer(body)) {
                    // Any action but "1" is stored as 2, not followed. So "2" makes refreshCard
                    // show "follow" again.
                    userInfoBean.getData().setGuanzhuState(action.equals("1") ? 1 : 2);
                    refreshCard();
                    ToastUtils.showShort(action.equals("1") ? "关注成功" : "已取消关注");
                }
            }

            @Override
            public void onError(ApiException e) {
                ToastUtils.showShort(e.getMessage());
            }
        });
    }

    /** The card user's chat-mute state, 1 muted or 2 not. */
    void updateMuteState(int state) {
        // Changes only the local copy and the card; no request is sent here.
        userInfoBean.getData().setIsjinyan(state);
        refreshCard();
    }

    PopupWindow popup(int layout, PopupWindow.OnDismissListener onDismiss) {
        // The last argument makes the popup focusable. It is full width, as tall as its content,
        // and shown at the bottom of the window.
        PopupWindow popup = new PopupWindow(getLayoutInflater().inflate(layout, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setOnDismissListener(onDismiss);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // Dims the whole activity window to 0.6 opacity. Nothing in this method undoes it; the
        // dismiss listener is passed in by the caller.
        attributes.alpha = 0.6f;
        getWindow().setAttributes(attributes);
        popup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        return popup;
    }

    Dialog dialog(int layout) {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(layout);
        // Shown before it is returned, so callers wire its buttons on a visible dialog.
        dialog.show();
        return dialog;
    }
}
