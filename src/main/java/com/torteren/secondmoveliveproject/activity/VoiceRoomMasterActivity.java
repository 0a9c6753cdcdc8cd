/*
 * Host screen of the voice room. It marks the user as anchor and creates the VoiceRoomManager with
 * itself as listener. It wires the more menu, the notice and the emoji row, then requests the room
 * details. Each seat-list change reloads the group attributes, and updateSeats merges seatInfoList
 * into seatEntityList. That merge also sets seatState and clears invites and applications of users
 * now seated. roomDone makes leaving the room happen at most once, and not at all after
 * minimizing. The static helpers take the activity as a parameter so the listener and callback
 * classes can reach its state.
 */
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

    /**
     * A pending seat invitation, kept in inviteMap under the invited user's Tencent id.
     */
    static class InviteInfo {
        String inviteUserId;
        int seatIndex;
    }

    final List<SeatEntity> seatEntityList = new ArrayList<>();
    /**
     * The same list object as the base applies, so removals here change what the badge counts.
     */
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
        // Marks this screen as the room's anchor.
        isAnchor = true;
        selfTxUserId = txUserId;
        voiceRoom = new VoiceRoomManager(this);
        seatAdapter = new SeatAdapter(this, this, seatEntityList);
        rv_seat.setAdapter(seatAdapter);
        // Each tap builds a new dialog; moreDialog holds only the latest one.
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
        // Every child of ll_emoji must be a TextView. Its text is sent as a type 4 room message
        // built from the signed-in user.
        for (int i = 0; i < emojis.getChildCount(); i++) {
            TextView emoji = (TextView) emojis.getChildAt(i);
            emoji.setOnClickListener(v -> {
                RoomMessageDataBean.MessageDataBean bean = myMessage(MSG_EMOJI, emoji.getText().toString());
                voiceRoom.sendRoomMessage(new Gson().toJson(bean), new EmojiSendCallback(this, bean));
            });
        }
        showLoading();
        // Sends only the room id, without the access token the base requests add.
        EasyHttp.post(BaseNetWorkAllApi.APP_ROOM_DETAILS).params("roomId", userRoomId).execute(new RoomDetailsCallback(this));
    }

    @Override
    public void onSeatListChange() {
        // Re-reads every seat from the group rather than patching one.
        loadSeats(this);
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
        // Only sets the flag, so onDestroy's exitRoom leaves the room running.
        roomDone = true;
    }

    /** Closes the room: the host leaves it. */
    void exitRoom() {
        // The flag makes exit happen once, whether from the menu or onDestroy. It also clears the
        // saved host-online flag.
        if (!roomDone) {
            roomDone = true;
            voiceRoom.exitRoom(true);
            SharedPreferencesUtils.saveBoolean(this, "Save_Master_isOnline", false);
        }
    }

    @Override
    protected void onDestroy() {
        // Leaves the room before the activity is torn down.
        exitRoom();
        super.onDestroy();
    }

    /** Seats from seatInfoList: states, users (a seat whose user changed loses the old profile). */
    static void updateSeats(VoiceRoomMasterActivity activity) {
        // Nothing to merge before the first seat load.
        if (activity.seatInfoList == null) {
            return;
        }
        // Reset to not seated; it becomes 20 only if the own Tencent id sits on a used seat.
        activity.seatState = 21;
        for (int i = 0; i < activity.seatInfoList.size(); i++) {
            SeatInfo info = activity.seatInfoList.get(i);
            // Grows the list to match the seat info, one entry at a time; it never shrinks it.
            if (i == activity.seatEntityList.size()) {
                activity.seatEntityList.add(new SeatEntity());
            }
            SeatEntity seat = activity.seatEntityList.get(i);
            // Objects.equals allows null users. When the user changed, the old name, avatar and
            // extra data are cleared so they are not shown for the new one.
            if (!Objects.equals(seat.userId, info.user)) {
                seat.userName = seat.userAvatar = seat.userDefined = null;
            }
            seat.userId = info.user;
            // Status 1 is used and 2 closed; any other value is neither.
            seat.isUsed = info.status == 1;
            seat.isClose = info.status == 2;
            seat.isMute = info.mute;
            if (seat.isUsed && activity.txUserId.equals(info.user)) {
                activity.seatState = 20;
            }
            // For example, if "a" was invited and now sits on a used seat, the invite is removed
            // and all of a's applications go. The badge count then drops.
            if (seat.isUsed && activity.inviteMap.remove(info.user) != null) {
                activity.applyList.removeIf(apply -> info.user.equals(apply.getTXuserId()));
                activity.showApplyBadge();
            }
        }
        activity.seatAdapter.notifyDataSetChanged();
    }

    static void takeHostSeat(VoiceRoomMasterActivity activity) {
        // Seat 0 is the grid's full-width first cell.
        activity.voiceRoom.enterSeat(0, new TakeHostSeatCallback(activity));
    }

    static void loadSeats(VoiceRoomMasterActivity activity) {
        // A null key list asks the IM group for all of its attributes.
        V2TIMManager.getGroupManager().getGroupAttributes(activity.tengxunCode, null, new SeatAttributesCallback(activity));
    }

    static void loadSeatUser(VoiceRoomMasterActivity activity, boolean flag, String txUserId, int position, boolean isMute) {
        // Looks the user up by Tencent id. flag, position and isMute go unchanged to the callback.
        activity.roomUser("tengxuncode", txUserId).execute(new SeatUserCallback(activity, flag, position, isMute));
    }

    static void leaveSeat(VoiceRoomMasterActivity activity, int position) {
        activity.voiceRoom.leaveSeat(position, (code, msg) -> {
            // Only a successful leave unselects the mic button; a failure shows the server's
            // message.
            if (code == 0) {
                activity.btn_mic.setSelected(false);
            } else {
                ToastUtils.showShort(msg);
            }
        });
    }

    static void showSeatMenu(VoiceRoomMasterActivity activity, int position, boolean isClose) {
        // The mute label and listener use the seat's state as it was when the menu opened.
        boolean isMute = activity.seatEntityList.get(position).isMute;
        activity.seatPopup = activity.popup(R.layout.pop_seat_menu, new SeatMenuDismissListener(activity));
        View menu = activity.seatPopup.getContentView();
        menu.findViewById(R.id.tv_takeSeat).setOnClickListener(new TakeSeatClickListener(activity, position));
        ((TextView) menu.findViewById(R.id.tv_muteSeat)).setText(isMute ? "解除禁麦" : "禁麦");
        menu.findViewById(R.id.tv_muteSeat).setOnClickListener(new SeatMenuMuteClickListener(activity, isMute, position));
        menu.findViewById(R.id.tv_pickSeat).setOnClickListener(new PickSeatClickListener(activity, position));
        menu.findViewById(R.id.tv_cancel).setOnClickListener(new SeatMenuCancelClickListener(activity));
    }

    static void prepareHalo(VoiceRoomMasterActivity activity, Context context, ImageView halo) {
        // Keeps an existing frame animation, so rebinding a seat does not restart it. Otherwise it
        // sets the two halo frames.
        if (!(halo.getDrawable() instanceof FrameAnimationDrawable)) {
            halo.setImageDrawable(new FrameAnimationDrawable(context, 150, R.drawable.halo_frame_1, R.drawable.halo_frame_2));
        }
    }

    static void showUserCard(VoiceRoomMasterActivity activity, boolean flag, String appUserId, int position) {
        // Looks the user up by app id. Seven buttons are passed, so free seat stays as the layout
        // sets it. position goes to the kick listener.
        activity.roomUser("userId", appUserId).execute(activity.userLoaded(() -> activity.userCardPopup = activity.userCard(new PopupDismissListener(activity),
                new ReportUserClickListener(activity), new PrivateChatClickListener(activity), new FollowClickListener(activity),
                new ProfileClickListener(activity), new GiftClickListener(activity), new ChatMuteClickListener(activity),
                new KickClickListener(activity, position))));
    }

    static void createRoom(VoiceRoomMasterActivity activity) {
        // Creates the room in the IM group tengxunCode with nine seats.
        activity.voiceRoom.createRoom(activity.tengxunCode, SEAT_COUNT, new CreateRoomCallback(activity));
    }

    static void showSeatDialog(VoiceRoomMasterActivity activity, boolean flag, int position, boolean isMute) {
        activity.seatDialog = activity.dialog(R.layout.dialog_seat);
        ((TextView) activity.seatDialog.findViewById(R.id.tv_muteSeat)).setText(isMute ? "解除禁麦" : "禁麦");
        activity.seatDialog.findViewById(R.id.tv_clearSeat).setOnClickListener(new ClearSeatClickListener(activity, position));
        activity.seatDialog.findViewById(R.id.tv_muteSeat).setOnClickListener(new SeatDialogMuteClickListener(activity, position, isMute));
        activity.seatDialog.findViewById(R.id.tv_userCard).setOnClickListener(new UserCardClickListener(activity, flag, position));
    }
}
