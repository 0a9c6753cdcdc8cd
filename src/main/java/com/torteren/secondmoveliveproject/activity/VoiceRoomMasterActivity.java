package com.torteren.secondmoveliveproject.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.tencent.RxRetrofitHttp.shardpreferences.SharedPreferencesUtils;
import com.tencent.imsdk.v2.V2TIMManager;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.VoiceRoomManager;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.model.bean.RoomInfo;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.model.bean.SeatInfo;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.ui.entity.SeatEntity;
import com.torteren.secondmoveliveproject.animation.FrameAnimationDrawable;
import com.torteren.secondmoveliveproject.base.BaseListAdapter;
import com.torteren.secondmoveliveproject.bean.RoomMessageDataBean;
import com.torteren.secondmoveliveproject.bean.RoomUserDataBean;
import com.torteren.secondmoveliveproject.bean.VoiceRoomDataBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * The voice room's host: loads the room's details, opens the room, takes seat 0, and runs the seat
 * grid, seat menus, mic applications, user card, more menu and emoji.
 */
public class VoiceRoomMasterActivity extends VoiceRoomBaseActivity {

    static class InviteInfo {
        String inviteUserId;
        int seatIndex;
    }

    final List<SeatEntity> seatEntityList = new ArrayList<>();
    final List<RoomMessageDataBean.MessageDataBean> applyList = applies;
    final Map<String, InviteInfo> inviteMap = new HashMap<>();
    BaseListAdapter seatAdapter;
    List<SeatInfo> seatInfoList;
    RoomInfo roomInfo;
    boolean seatListLoaded;
    /** The host's audio role: 20 on a seat (anchor), 21 not. */
    int seatState;
    VoiceRoomManager voiceRoom;
    String selfTxUserId;
    PopupWindow seatPopup;
    PopupWindow userCardPopup;
    Dialog seatDialog;
    Dialog moreDialog;
    Dialog hintDialog;
    RoomUserDataBean roomUserDataBean;
    VoiceRoomDataBean voiceRoomDataBean;
    /** The room was minimized or exited: closing the screen leaves it as it is. */
    boolean roomDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isAnchor = true;
        selfTxUserId = txUserId;
        voiceRoom = new VoiceRoomManager(this);
        seatAdapter = new SeatAdapter(this, this, seatEntityList);
        rv_seat.setAdapter(seatAdapter);
        findViewById(R.id.tv_more).setOnClickListener(v -> {
            moreDialog = dialog(R.layout.dialog_room_more);
            moreDialog.findViewById(R.id.tv_minimize).setOnClickListener(new MinimizeRoomClickListener(this));
            moreDialog.findViewById(R.id.tv_reportRoom).setOnClickListener(new ReportRoomClickListener(this));
            moreDialog.findViewById(R.id.tv_exitRoom).setOnClickListener(new ExitRoomClickListener(this));
            moreDialog.findViewById(R.id.tv_setting).setOnClickListener(new RoomSettingClickListener(this));
        });
        findViewById(R.id.tv_notice).setOnClickListener(v -> {
            hintDialog = dialog(R.layout.dialog_room_hint);
            ((TextView) hintDialog.findViewById(R.id.tv_hint)).setText(voiceRoomDataBean == null ? "" : voiceRoomDataBean.getData().getRoomnotice());
            hintDialog.findViewById(R.id.tv_hintClose).setOnClickListener(new HintCloseClickListener(this));
        });
        ViewGroup emojis = findViewById(R.id.ll_emoji);
        for (int i = 0; i < emojis.getChildCount(); i++) {
            TextView emoji = (TextView) emojis.getChildAt(i);
            emoji.setOnClickListener(v -> {
                RoomMessageDataBean.MessageDataBean bean = myMessage(MSG_EMOJI, emoji.getText().toString());
                voiceRoom.sendRoomMessage(new Gson().toJson(bean), new EmojiSendCallback(this, bean));
            });
        }
        showLoading();
        EasyHttp.post(BaseNetWorkAllApi.APP_ROOM_DETAILS).params("roomId", userRoomId).execute(new RoomDetailsCallback(this));
    }

    @Override
    public void onSeatListChange() {
        access$18500(this);
    }

    @Override
    void openApplyList() {
        showApplyList(new ApplyListAdapter(this, this, applyList), new PopupDismissListener(this));
    }

    void showEmojiMessage(RoomMessageDataBean.MessageDataBean bean) {
        addMessage(bean);
    }

    /** The room runs on after this screen closes. */
    void minimizeRoom() {
        roomDone = true;
    }

    /** Closes the room: the host leaves it. */
    void exitRoom() {
        if (!roomDone) {
            roomDone = true;
            voiceRoom.exitRoom(true);
            SharedPreferencesUtils.saveBoolean(this, "Save_Master_isOnline", false);
        }
    }

    @Override
    protected void onDestroy() {
        exitRoom();
        super.onDestroy();
    }

    /** Seats from seatInfoList: states, users (a seat whose user changed loses the old profile). */
    static void access$16300(VoiceRoomMasterActivity a) {
        if (a.seatInfoList == null) {
            return;
        }
        a.seatState = 21;
        for (int i = 0; i < a.seatInfoList.size(); i++) {
            SeatInfo info = a.seatInfoList.get(i);
            if (i == a.seatEntityList.size()) {
                a.seatEntityList.add(new SeatEntity());
            }
            SeatEntity seat = a.seatEntityList.get(i);
            if (!Objects.equals(seat.userId, info.user)) {
                seat.userName = seat.userAvatar = seat.userDefined = null;
            }
            seat.userId = info.user;
            seat.isUsed = info.status == 1;
            seat.isClose = info.status == 2;
            seat.isMute = info.mute;
            if (seat.isUsed && a.txUserId.equals(info.user)) {
                a.seatState = 20;
            }
            if (seat.isUsed && a.inviteMap.remove(info.user) != null) {
                a.applyList.removeIf(apply -> info.user.equals(apply.getTXuserId()));
                a.showApplyBadge();
            }
        }
        a.seatAdapter.notifyDataSetChanged();
    }

    static void access$18400(VoiceRoomMasterActivity a) {
        a.voiceRoom.enterSeat(0, new TakeHostSeatCallback(a));
    }

    static void access$18500(VoiceRoomMasterActivity a) {
        V2TIMManager.getGroupManager().getGroupAttributes(a.tengxunCode, null, new SeatAttributesCallback(a));
    }

    static void access$18600(VoiceRoomMasterActivity a, boolean flag, String txUserId, int position, boolean isMute) {
        a.roomUser("tengxuncode", txUserId).execute(new SeatUserCallback(a, flag, position, isMute));
    }

    static void access$18700(VoiceRoomMasterActivity a, int position) {
        a.voiceRoom.leaveSeat(position, (code, msg) -> {
            if (code == 0) {
                a.btn_mic.setSelected(false);
            } else {
                ToastUtils.showShort(msg);
            }
        });
    }

    static void access$18800(VoiceRoomMasterActivity a, int position, boolean isClose) {
        boolean isMute = a.seatEntityList.get(position).isMute;
        a.seatPopup = a.popup(R.layout.pop_seat_menu, new SeatMenuDismissListener(a));
        View menu = a.seatPopup.getContentView();
        menu.findViewById(R.id.tv_takeSeat).setOnClickListener(new TakeSeatClickListener(a, position));
        ((TextView) menu.findViewById(R.id.tv_muteSeat)).setText(isMute ? "解除禁麦" : "禁麦");
        menu.findViewById(R.id.tv_muteSeat).setOnClickListener(new SeatMenuMuteClickListener(a, isMute, position));
        menu.findViewById(R.id.tv_pickSeat).setOnClickListener(new PickSeatClickListener(a, position));
        menu.findViewById(R.id.tv_cancel).setOnClickListener(new SeatMenuCancelClickListener(a));
    }

    static void access$18900(VoiceRoomMasterActivity a, Context context, ImageView halo) {
        if (!(halo.getDrawable() instanceof FrameAnimationDrawable)) {
            halo.setImageDrawable(new FrameAnimationDrawable(context, 150, R.drawable.halo_frame_1, R.drawable.halo_frame_2));
        }
    }

    static void access$19200(VoiceRoomMasterActivity a, boolean flag, String appUserId, int position) {
        a.roomUser("userId", appUserId).execute(a.userLoaded(() -> a.userCardPopup = a.userCard(new PopupDismissListener(a),
                new ReportUserClickListener(a), new PrivateChatClickListener(a), new FollowClickListener(a),
                new ProfileClickListener(a), new GiftClickListener(a), new ChatMuteClickListener(a),
                new KickClickListener(a, position))));
    }

    static void access$19300(VoiceRoomMasterActivity a) {
        a.voiceRoom.createRoom(a.tengxunCode, SEAT_COUNT, new CreateRoomCallback(a));
    }

    static void access$19400(VoiceRoomMasterActivity a, boolean flag, int position, boolean isMute) {
        a.seatDialog = a.dialog(R.layout.dialog_seat);
        ((TextView) a.seatDialog.findViewById(R.id.tv_muteSeat)).setText(isMute ? "解除禁麦" : "禁麦");
        a.seatDialog.findViewById(R.id.tv_clearSeat).setOnClickListener(new ClearSeatClickListener(a, position));
        a.seatDialog.findViewById(R.id.tv_muteSeat).setOnClickListener(new SeatDialogMuteClickListener(a, position, isMute));
        a.seatDialog.findViewById(R.id.tv_userCard).setOnClickListener(new UserCardClickListener(a, flag, position));
    }
}
