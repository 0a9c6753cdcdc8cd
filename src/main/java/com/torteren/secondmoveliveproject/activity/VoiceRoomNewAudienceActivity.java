/*
 * Runs a voice room screen for a listener or a room anchor. It loads the room's details over HTTP,
 * enters the room through VoiceRoomManager, and rebuilds a grid of seats whenever the seat list
 * changes. Seat state lives in the group's attributes, so taking or freeing a seat means writing
 * that seat's attribute entry. onSeatListChange re-reads the whole attribute map and then fills in
 * nicknames and avatars from IM profiles. Tapping a seat sends a mic application, offers to leave
 * one's own seat, or loads the other user and opens a card whose buttons are the listener classes
 * below. Those listeners read userInfoBean and userInfoPopup only when clicked, so they rely on
 * the card's user having loaded first.
 */
package com.torteren.secondmoveliveproject.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.TXKit.chat.ChatActivity;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.VoiceRoomManager;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.model.bean.RoomInfo;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.model.bean.SeatInfo;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.model.impl.room.GroupAttributeUtil;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.ui.entity.SeatEntity;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.ui.widget.ConfirmDialog;
import com.torteren.secondmoveliveproject.activity.dongtai.ReportActivity;
import com.torteren.secondmoveliveproject.base.BaseListAdapter;
import com.torteren.secondmoveliveproject.base.BaseViewHolder;
import com.torteren.secondmoveliveproject.bean.RoomMessageDataBean;
import com.torteren.secondmoveliveproject.bean.VoiceRoomDataBean;
import com.torteren.secondmoveliveproject.fragment.IM1V1GiftFragment;
import com.torteren.secondmoveliveproject.utils.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The voice room's audience: enters the host's room ("isAnchor" true for a room anchor, who
 * answers mic applications), shows its seats and messages; a free seat is asked for, one's own
 * seat left, another user's seat opens the user popup.
 */
public class VoiceRoomNewAudienceActivity extends VoiceRoomBaseActivity {

    /**
     * Created in onCreate and used for entering the room, seat calls and room messages; onDestroy
     * exits the room through it.
     */
    VoiceRoomManager voiceRoomManager;
    /**
     * One entry per seat, with the list index equal to the seat number and index 0 the host seat.
     * onSeatListChange rebuilds it in full, and the adapter and click handlers read it by
     * position.
     */
    final List<SeatEntity> seatList = new ArrayList<>();
    /**
     * Refers to the same list object as the base activity's applies, so removals made here by
     * ApplicantAdapter are seen wherever applies is read.
     */
    final List<RoomMessageDataBean.MessageDataBean> micApplyList = applies;
    BaseListAdapter seatAdapter;
    /**
     * The card for the user on a tapped seat. It is assigned once that user has loaded, and
     * several of the card's buttons dismiss it.
     */
    PopupWindow userInfoPopup;

    /**
     * Order matters here: isAnchor is read before any adapter that checks it is built, and the
     * seat adapter is attached before any seat data arrives. The local profile is set before
     * enterRoom is called.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isAnchor = getIntent().getBooleanExtra("isAnchor", false);
        for (int id : new int[]{R.id.btn_mic, R.id.ll_emoji, R.id.tv_notice, R.id.tv_more}) {
            findViewById(id).setVisibility(View.GONE);
        }
        seatAdapter = new BaseListAdapter(this, seatList) {
            @Override
            public void onBind(BaseViewHolder holder, int position) {
                SeatEntity seat = seatList.get(position);
                SimpleDraweeView head = holder.getView(R.id.seat_heard_imageview);
                // A used seat with a non-empty avatar URL shows the photo. Otherwise a closed seat
                // shows the closed-seat drawable, a used seat without an avatar the generic head,
                // and a free open seat the default seat icon. An image is set on every bind, so a
                // recycled view keeps no stale picture.
                if (seat.isUsed && !TextUtils.isEmpty(seat.userAvatar)) {
                    ImageLoader.loadAvatar(VoiceRoomNewAudienceActivity.this, seat.userAvatar, head);
                } else {
                    head.setImageResource(seat.isClose ? R.drawable.wheat_suo_icon : seat.isUsed ? R.mipmap.heard : R.drawable.room_wheat_moren_icon_new);
                }
                // Example: a used seat shows its nickname once profiles have arrived. Before that,
                // or when the seat is free, seat 0 reads 主持 and seat 3 reads 3号麦.
                holder.getTextView(R.id.tv_seatName).setText(seat.isUsed && seat.userName != null ? seat.userName : position == 0 ? "主持" : position + "号麦");
                holder.getView(R.id.iv_wheatJM).setVisibility(seat.isMute ? View.VISIBLE : View.GONE);
                // position matches the seatList index because the list is only replaced as a whole
                // and each replacement is followed by notifyDataSetChanged.
                holder.getView(R.id.rl_seatItem).setOnClickListener(v -> onSeatClick(position));
            }

            @Override
            public int getLayoutId(int viewType) {
                return R.layout.recyseat_privatechat_item;
            }
        };
        rv_seat.setAdapter(seatAdapter);
        voiceRoomManager = new VoiceRoomManager(this);
        // Room details load separately from entering the room. onError is empty, so a failed
        // request leaves the header as the layout shows it.
        EasyHttp.post(BaseNetWorkAllApi.APP_ROOM_DETAILS).params("roomId", userRoomId).execute(new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String body) {
                // The body is parsed only when answer accepts it.
                if (answer(body)) {
                    VoiceRoomDataBean.DataBean room = new Gson().fromJson(body, VoiceRoomDataBean.class).getData();
                    ImageLoader.loadImage(VoiceRoomNewAudienceActivity.this, "" + room.getRoombeiimg(), iv_roonBeijing);
                    ImageLoader.loadAvatar(VoiceRoomNewAudienceActivity.this, "" + room.getPic(), room_heard_imageview);
                    tv_room_Name.setText(room.getRoomname());
                    tv_RoomID.setText("ID：" + room.getRoomcode());
                    tv_RoomPeopleNum.setText(room.getOnlinenum());
                    // The room notice is inserted as the first chat entry, as a type 5 message
                    // built by myMessage.
                    messageList.add(0, myMessage(5, room.getRoomnotice()));
                    messageAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(ApiException e) {
            }
        });
        // Concatenating with "" turns a null nick or picture into the text "null" rather than
        // passing null.
        voiceRoomManager.setSelfProfile("" + userDataBean.nick, "" + userDataBean.pic, "");
        // EnterRoomCallback receives the result, and it either applies the audio quality or closes
        // the screen.
        voiceRoomManager.enterRoom(tengxunCode, new EnterRoomCallback(this));
    }

    @Override
    protected void onDestroy() {
        voiceRoomManager.exitRoom(false);
        super.onDestroy();
    }

    /** Seats from the room's attributes, then their users' IM profiles. */
    @Override
    public void onSeatListChange() {
        // Passing null as the key list reads all of the group's attributes. The room info is
        // parsed first because its seatSize tells parseSeatInfoList how many seats to build.
        // Errors go to Loaded's empty onError, so a failed read leaves the seats unchanged.
        V2TIMManager.getGroupManager().getGroupAttributes(tengxunCode, null, new Loaded<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> map) {
                RoomInfo room = GroupAttributeUtil.parseRoomInfo(map);
                // Without room info the seat count is unknown, so the previous seat list is kept
                // as it is.
                if (room == null) {
                    return;
                }
                // users is filled in seat order, so it holds one entry per seat, free seats
                // included.
                List<String> users = new ArrayList<>();
                seatList.clear();
                for (SeatInfo info : GroupAttributeUtil.parseSeatInfoList(map, room.seatSize)) {
                    SeatEntity seat = new SeatEntity();
                    seat.userId = info.user;
                    // Status 1 is an occupied seat and 2 a closed one; any other status is an
                    // open, free seat.
                    seat.isUsed = info.status == 1;
                    seat.isClose = info.status == 2;
                    seat.isMute = info.mute;
                    seatList.add(seat);
                    users.add(info.user);
                }
                // This first refresh shows the seat states at once with default labels. Names and
                // avatars follow when the profiles arrive.
                seatAdapter.notifyDataSetChanged();
                V2TIMManager.getInstance().getUsersInfo(users, new Loaded<List<V2TIMUserFullInfo>>() {
                    @Override
                    public void onSuccess(List<V2TIMUserFullInfo> profiles) {
                        // Each profile is compared with every seat by user ID, so a user found on
                        // two seats fills both. A seat with no matching profile keeps whatever
                        // name and avatar a new SeatEntity has.
                        for (V2TIMUserFullInfo profile : profiles) {
                            for (SeatEntity seat : seatList) {
                                if (profile.getUserID().equals(seat.userId)) {
                                    seat.userName = profile.getNickName();
                                    seat.userAvatar = profile.getFaceUrl();
                                }
                            }
                        }
                        seatAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /**
     * Base for IM value callbacks that only need onSuccess. onError does nothing, so a failed call
     * changes nothing on screen.
     */
    abstract static class Loaded<T> implements V2TIMValueCallback<T> {
        @Override
        public void onError(int code, String desc) {
        }
    }

    /**
     * A free seat sends a mic application, one's own seat asks to confirm leaving, and any other
     * occupied seat opens that user's card. A closed seat has isUsed false, so tapping it also
     * sends an application.
     */
    void onSeatClick(int position) {
        SeatEntity seat = seatList.get(position);
        if (!seat.isUsed) {
            RoomMessageDataBean.MessageDataBean apply = myMessage(MSG_APPLY, "申请上麦");
            // maiId carries the seat index as text, e.g. seat 3 becomes "3". ApplicantAdapter
            // parses it back to pick the seat to fill.
            apply.setMaiId("" + position);
            voiceRoomManager.sendRoomMessage(new Gson().toJson(apply), new MicApplyCallback(this));
        } else if (txUserId.equals(seat.userId)) {
            ConfirmDialog confirm = new ConfirmDialog(this);
            confirm.setConfirmListener(index -> {
                // LeaveSeatCallback keeps the tapped position for its follow-up calls.
                voiceRoomManager.leaveSeat(new LeaveSeatCallback(this, position));
                confirm.dismiss();
            }, "下麦");
            confirm.show();
        } else {
            // The user is looked up by IM code with the seat's user ID, and the card is built only
            // after that load finishes. The kick and free-seat listeners keep the tapped position;
            // the others read the loaded user when clicked.
            roomUser("tengxuncode", seat.userId).execute(userLoaded(() -> userInfoPopup = userCard(new UserCardDismissListener(this),
                    new ReportClickListener(this), new ChatClickListener(this), new FollowClickListener(this),
                    new ProfileClickListener(this), new GiftClickListener(this), new MuteClickListener(this),
                    new KickClickListener(this, position), new FreeSeatClickListener(this, position))));
        }
    }

    @Override
    void openApplyList() {
        // The adapter reads isAnchor, so the accept and reject buttons appear only for an anchor.
        showApplyList(new ApplicantAdapter(this, this, micApplyList), new ApplyListDismissListener(this));
    }

    /**
     * Sets the window alpha back to 1.0 (fully opaque) when the application list closes.
     */
    static final class ApplyListDismissListener implements PopupWindow.OnDismissListener {

        final VoiceRoomNewAudienceActivity activity;

        ApplyListDismissListener(VoiceRoomNewAudienceActivity activity) {
            super();
            this.activity = activity;
        }

        public final void onDismiss() {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 1.0F;
            activity.getWindow().setAttributes(lp);
        }
    }

    /**
     * Handles the first leaveSeat result. Code 0 leads to a second leaveSeat call for the stored
     * position. Any other code first writes the seat as free in the group attributes, then calls
     * leaveSeat for that position once the write has succeeded.
     */
    static final class LeaveSeatCallback implements VoiceRoomManager.ResultCallback {
        final VoiceRoomNewAudienceActivity activity;

        final int position;

        LeaveSeatCallback(VoiceRoomNewAudienceActivity activity, int position) {
            super();
            this.activity = activity;
            this.position = position;
        }

        @Override
        public final void onResult(int code, String msg) {
            if (code == 0) {
                activity.voiceRoomManager.leaveSeat(position, new VoiceRoomManager.ResultCallback() {

                    @Override
                    public final void onResult(int code, String msg) {
                        (new StringBuilder("====code===")).append(code).append("==msg===").append(msg);
                    }
                });
            } else {
                // Reset the seat's group attributes first, then leave the seat
                SeatEntity seatItem = activity.seatList.get(position);
                SeatInfo seatAttributes = new SeatInfo();
                // Status 0 with an empty user marks the seat as free. The mute flag is copied from the
                // local SeatEntity so that clearing the seat does not change its mute state.
                seatAttributes.status = 0;
                seatAttributes.mute = seatItem.isMute;
                seatAttributes.user = "";
                HashMap<String, String> attributes = GroupAttributeUtil.buildSeatAttribute(position, seatAttributes);
                // If this write fails, only onError runs and shows the error; leaveSeat is not called.
                V2TIMManager.getGroupManager().setGroupAttributes(activity.tengxunCode, attributes, new V2TIMCallback() {
                    public final void onError(int code, String desc) {
                        ToastUtils.showShort(desc);
                    }

                    public final void onSuccess() {
                        activity.voiceRoomManager.leaveSeat(position, new VoiceRoomManager.ResultCallback() {
                            @Override
                            public final void onResult(int code, String msg) {
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Receives the result of sending a mic application; neither outcome changes the screen.
     */
    static final class MicApplyCallback implements VoiceRoomManager.ResultCallback {

        final VoiceRoomNewAudienceActivity activity;

        MicApplyCallback(VoiceRoomNewAudienceActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public final void onResult(int code, String msg) {
            (new StringBuilder("====code===")).append(code).append("==msg===").append(msg);
        }
    }

    /**
     * Lists pending mic applications from activity.micApplyList. Rows are numbered from 1, and the
     * accept and reject controls show only when the activity is an anchor.
     */
    static final class ApplicantAdapter extends BaseListAdapter {
        final VoiceRoomNewAudienceActivity activity;

        ApplicantAdapter(VoiceRoomNewAudienceActivity activity, Context context,
                                         List list)
        {
            super(context, list);
            this.activity = activity;
        }

        public final void onBind(BaseViewHolder holder, final int position) {
            // The row number is one-based: the applicant at position 0 shows 1.
            holder.getTextView(R.id.tv_itemNum).setText((new StringBuilder()).append(position + 1).toString());
            LinearLayout ll_isAnchorBt = holder.getView(R.id.ll_isAnchorBt);
            if (activity.isAnchor) {
                ll_isAnchorBt.setVisibility(View.VISIBLE);
            } else {
                ll_isAnchorBt.setVisibility(View.GONE);
            }
            TextView tv_consent = holder.getTextView(R.id.tv_consent);
            SimpleDraweeView head_image_mine = holder.getView(R.id.head_image_mine);
            TextView tv_NamePM = holder.getTextView(R.id.tv_NamePM);
            ImageView iv_SexPM = holder.getImageView(R.id.iv_SexPM);
            TextView tv_IDPM = holder.getTextView(R.id.tv_IDPM);
            ImageLoader.loadImage(activity, "" + activity.micApplyList.get(position).getPic(), head_image_mine);
            tv_NamePM.setText("" + activity.micApplyList.get(position).getName());
            tv_IDPM.setText((new StringBuilder()).append("ID:").append(activity.micApplyList.get(position).getTXuserId()).toString());
            // A null or empty sex clears the icon, so a recycled row keeps no earlier one.
            if (activity.micApplyList.get(position).getSex() != null && !activity.micApplyList.get(position).getSex().equals("")) {

                // Example: sex "1" shows man_icon, "2" shows girl_icon, and any other non-empty
                // value such as "3" shows the default sex icon.
                if (activity.micApplyList.get(position).getSex().equals("1")) {
                    iv_SexPM.setImageResource(R.drawable.man_icon);
                } else if (activity.micApplyList.get(position).getSex().equals("2")) {
                    iv_SexPM.setImageResource(R.drawable.girl_icon);
                } else {
                    iv_SexPM.setImageResource(R.drawable.sex_icon_moren);
                }
            } else {
                iv_SexPM.setImageDrawable(null);
            }
            holder.getTextView(R.id.tv_jujueShang).setOnClickListener(new View.OnClickListener() {
                public final void onClick(View v) {
                    // Removes the entry at the position bound to this row, then rebinds all rows
                    // so the numbering closes the gap.
                    activity.micApplyList.remove(position);
                    notifyDataSetChanged();
                }
            });
            tv_consent.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View v) {
                    final RoomMessageDataBean.MessageDataBean applicant = activity.micApplyList.get(position);
                    // maiId holds the seat index sent with the application; e.g. "2" selects
                    // seatList entry 2. Accepting stops with a toast if that seat is already
                    // taken.
                    SeatEntity seatItem = activity.seatList.get(Integer.parseInt(activity.micApplyList.get(position).getMaiId()));
                    if (seatItem.isUsed) {
                        ToastUtils.showLong("麦位已经有人了");
                        return;
                    }
                    // Put the applicant on the requested seat via the group attributes
                    SeatInfo seatAttributes = new SeatInfo();
                    // Status 1 marks the seat as occupied by the applicant's IM user ID, and the
                    // mute flag is carried over from the local seat.
                    seatAttributes.status = 1;
                    seatAttributes.mute = seatItem.isMute;
                    seatAttributes.user = activity.micApplyList.get(position).getTXuserId();
                    HashMap<String, String> attributes = GroupAttributeUtil.buildSeatAttribute(Integer.parseInt(activity.micApplyList.get(position).getMaiId()), seatAttributes);
                    // On failure the applicant stays in the list and the error text is shown.
                    V2TIMManager.getGroupManager().setGroupAttributes(activity.tengxunCode, attributes, new V2TIMCallback() {
                        public final void onError(int code, String desc) {
                            ToastUtils.showShort(desc);
                        }

                        public final void onSuccess() {
                            // The applicant is removed only after the attribute write succeeds, as the
                            // entry itself, since the list may have changed during the wait.
                            activity.micApplyList.remove(applicant);
                            // The badge shows how many applications remain. It is hidden when none are
                            // left.
                            if (activity.micApplyList.size() > 0) {
                                activity.tv_textPMNum.setVisibility(View.VISIBLE);
                                activity.tv_textPMNum.setText(activity.micApplyList.size() + "");
                            } else {
                                activity.tv_textPMNum.setVisibility(View.GONE);
                            }
                            notifyDataSetChanged();
                        }
                    });
                }
            });
        }

        @Override
        public final int getLayoutId(int viewType)
        {
            return R.layout.recy_wheatapplyfor_item;
        }
    }

    /**
     * Sets the window alpha back to 1.0 when the user card closes.
     */
    static final class UserCardDismissListener implements PopupWindow.OnDismissListener {

        final VoiceRoomNewAudienceActivity activity;

        UserCardDismissListener(VoiceRoomNewAudienceActivity activity) {
            super();
            this.activity = activity;
        }

        public final void onDismiss() {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 1.0F;
            activity.getWindow().setAttributes(lp);
        }
    }

    /**
     * Opens the report screen for the card's user, passing that user's ID as JubaoID, then closes
     * the card.
     */
    static final class ReportClickListener implements View.OnClickListener {

        final VoiceRoomNewAudienceActivity activity;

        ReportClickListener(VoiceRoomNewAudienceActivity activity) {
            super();
            this.activity = activity;
        }

        public final void onClick(View v) {
            activity.startActivity((new Intent(activity, ReportActivity.class)).putExtra("identity", "audience").putExtra("leixing", "user").putExtra("JubaoID", (new StringBuilder()).append(activity.userInfoBean.getData().getId()).toString()));
            activity.userInfoPopup.dismiss();
        }
    }

    /**
     * Closes the card and starts a one-to-one chat with the card's user, by IM code and nickname.
     */
    static final class ChatClickListener implements View.OnClickListener {

        final VoiceRoomNewAudienceActivity activity;

        ChatClickListener(VoiceRoomNewAudienceActivity activity) {
            super();
            this.activity = activity;
        }

        public final void onClick(View v) {
            activity.userInfoPopup.dismiss();
            ChatActivity.startChat(activity, (new StringBuilder()).append(activity.userInfoBean.getData().getTengxuncode()).toString(), activity.userInfoBean.getData().getNick(), "audience");
        }
    }

    /**
     * Result of enterRoom. Code 0 applies the chosen audio quality. Any other code shows a toast
     * and finishes the activity, which in turn leads to onDestroy and its exitRoom call.
     */
    static final class EnterRoomCallback implements VoiceRoomManager.ResultCallback {

        final VoiceRoomNewAudienceActivity activity;

        EnterRoomCallback(VoiceRoomNewAudienceActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public final void onResult(int code, String msg) {
            if (code == 0) {
                activity.voiceRoomManager.setAudioQuality(activity.audioQuality);
            } else {
                ToastUtils.showShort("主播未上线");
                (new StringBuilder()).append(activity.tengxunCode).append("====").append(code).append("]:").append(msg);
                activity.finish();
            }
        }
    }

    static final class FollowClickListener implements View.OnClickListener {

        final VoiceRoomNewAudienceActivity activity;

        FollowClickListener(VoiceRoomNewAudienceActivity activity) {
            super();
            this.activity = activity;
        }

        // Toggles the follow state of the user shown in the popup
        public final void onClick(View v) {
            // Example: state 1 sends "2" and state 2 sends "1"; any other state sends no request.
            if (activity.userInfoBean.getData().getGuanzhuState() == 1) {
                activity.followUser((new StringBuilder()).append(activity.userInfoBean.getData().getId()).toString(), "2");
            } else if (activity.userInfoBean.getData().getGuanzhuState() == 2) {
                activity.followUser((new StringBuilder()).append(activity.userInfoBean.getData().getId()).toString(), "1");
            }
        }
    }

    /**
     * Closes the card and opens the profile screen. If the card's ID equals the local user's ID,
     * it opens in self mode with no user ID; otherwise it opens in other mode with the ID.
     */
    static final class ProfileClickListener implements View.OnClickListener {

        final VoiceRoomNewAudienceActivity activity;

        ProfileClickListener(VoiceRoomNewAudienceActivity activity) {
            super();
            this.activity = activity;
        }

        public final void onClick(View v) {
            activity.userInfoPopup.dismiss();
            if (activity.userInfoBean.getData().getId() == activity.userDataBean.userId) {
                activity.startActivity((new Intent(activity, PersonalDetailsActivity.class)).putExtra("identity", "audience").putExtra("isSelfOrOther", "self"));
            } else {
                activity.startActivity((new Intent(activity, PersonalDetailsActivity.class)).putExtra("identity", "audience").putExtra("userid", (new StringBuilder()).append(activity.userInfoBean.getData().getId()).toString()).putExtra("isSelfOrOther", "other"));
            }
        }
    }

    /**
     * Creates a new gift fragment on each click, addressed to the card user's ID and IM code, and
     * shows it while the card stays open.
     */
    static final class GiftClickListener implements View.OnClickListener {

        final VoiceRoomNewAudienceActivity activity;

        GiftClickListener(VoiceRoomNewAudienceActivity activity) {
            super();
            this.activity = activity;
        }

        public final void onClick(View v) {
            activity.giftFragment = new IM1V1GiftFragment();
            activity.giftFragment.setUserid((new StringBuilder()).append(activity.userInfoBean.getData().getId()).toString(), (new StringBuilder()).append(activity.userInfoBean.getData().getTengxuncode()).toString(), "audience");
            activity.giftFragment.show(activity.getSupportFragmentManager());
        }
    }

    /**
     * Kick button. A kickOut value of 0, or a room role of 1 or 2, on the card's user blocks the
     * kick with a toast. Otherwise the seat at the stored position is kicked and a type 7 room
     * message names the user.
     */
    static final class KickClickListener implements View.OnClickListener {

        final VoiceRoomNewAudienceActivity activity;
        final int position;

        KickClickListener(VoiceRoomNewAudienceActivity activity, int position) {
            super();
            this.activity = activity;
            this.position = position;
        }

        public final void onClick(View v) {
            if (activity.userInfoBean.getData().getKickOut() == 0) {
                com.torteren.secondmoveliveproject.utils.ToastUtils.showToast("当前用户是大帝等级,不能踢出房间");
            } else if (activity.userInfoBean.getData().getRoomrole() == 2 || activity.userInfoBean.getData().getRoomrole() == 1) {
                com.blankj.utilcode.util.ToastUtils.showShort("暂无权限!");
            } else {
                // The seat call is made before the message is sent. The message result only
                // decides which toast appears and whether the card closes.
                activity.voiceRoomManager.kickSeat(position);
                // Message type 7 tells the room which user is kicked out
                RoomMessageDataBean.MessageDataBean messageDataBean = new RoomMessageDataBean.MessageDataBean();
                // The message body is the kicked user's IM code, while the name, picture and IDs
                // are the local user's, as sender.
                messageDataBean.setMessage((new StringBuilder()).append(activity.userInfoBean.getData().getTengxuncode()).toString());
                messageDataBean.setPic((new StringBuilder()).append(activity.userDataBean.pic).toString());
                messageDataBean.setUserid((new StringBuilder()).append(activity.userDataBean.userId).toString());
                messageDataBean.setMessageType(7);
                messageDataBean.setName((new StringBuilder()).append(activity.userDataBean.nick).toString());
                messageDataBean.setTXuserId((new StringBuilder()).append(activity.txUserId).toString());
                messageDataBean.setMaiId("");
                activity.voiceRoomManager.sendRoomMessage(new Gson().toJson(messageDataBean), new VoiceRoomManager.ResultCallback() {

                    @Override
                    public final void onResult(int code, String msg) {
                        // On success the card closes and a toast names the kicked user; on failure
                        // the card stays open and a failure toast is shown.
                        if (code == 0) {
                            activity.userInfoPopup.dismiss();
                            com.blankj.utilcode.util.ToastUtils.showShort((new StringBuilder()).append(activity.userInfoBean.getData().getNick()).append("已踢出房间！").toString());
                        } else {
                            Log.e("==发送消息失败==", (new StringBuilder()).append(code).append("==7==").append(msg).toString());
                            com.blankj.utilcode.util.ToastUtils.showShort("踢出人员失败!");
                        }
                    }
                });
            }
        }
    }

    /**
     * Free-seat button. It is blocked for a card user with room role 1 or 2; otherwise it writes
     * the stored seat as free.
     */
    static final class FreeSeatClickListener implements View.OnClickListener {

        final VoiceRoomNewAudienceActivity activity;
        final int position;

        FreeSeatClickListener(VoiceRoomNewAudienceActivity activity, int position) {
            super();
            this.activity = activity;
            this.position = position;
        }

        public final void onClick(View v) {
            if (activity.userInfoBean.getData().getRoomrole() == 2 || activity.userInfoBean.getData().getRoomrole() == 1) {
                ToastUtils.showShort("暂无权限!");
            } else {
                // Free the seat by clearing its user in the group attributes
                SeatEntity seatItem = activity.seatList.get(position);
                SeatInfo seatAttributes = new SeatInfo();
                // The seat's mute flag is kept, and the user is cleared. A failure is shown in a toast.
                seatAttributes.status = 0;
                seatAttributes.mute = seatItem.isMute;
                seatAttributes.user = "";
                HashMap<String, String> attributes = GroupAttributeUtil.buildSeatAttribute(position, seatAttributes);
                V2TIMManager.getGroupManager().setGroupAttributes(activity.tengxunCode, attributes, new V2TIMCallback() {

                    public final void onError(int code, String desc) {
                        ToastUtils.showShort(desc);
                    }

                    public final void onSuccess() {
                    }
                });
                // The card closes as soon as the write is started, without waiting for its result.
                activity.userInfoPopup.dismiss();
            }
        }
    }

    /**
     * Mute button. It is blocked for a card user with room role 1 or 2; otherwise it sends a type
     * 15 message and, once that is sent, updates the local mute state and closes the card.
     */
    static final class MuteClickListener implements View.OnClickListener {
        MuteClickListener(VoiceRoomNewAudienceActivity activity) {
            super();
            this.activity = activity;
        }

        final VoiceRoomNewAudienceActivity activity;

        public final void onClick(View v) {

            if (activity.userInfoBean.getData().getRoomrole() == 2 || activity.userInfoBean.getData().getRoomrole() == 1) {
                ToastUtils.showShort("暂无权限!");
                return;
            }
            // Message type 15 toggles the user's mute state; maiId carries the new state
            RoomMessageDataBean.MessageDataBean messageDataBean = new RoomMessageDataBean.MessageDataBean();
            // The message body is the card user's ID, while the picture, name and IDs are the
            // local user's.
            messageDataBean.setMessage((new StringBuilder()).append(activity.userInfoBean.getData().getId()).toString());
            messageDataBean.setPic((new StringBuilder()).append(activity.userDataBean.pic).toString());
            messageDataBean.setUserid((new StringBuilder()).append(activity.userDataBean.userId).toString());
            messageDataBean.setMessageType(15);
            messageDataBean.setName((new StringBuilder()).append(activity.userDataBean.nick).toString());
            messageDataBean.setTXuserId((new StringBuilder()).append(activity.txUserId).toString());
            // Example: isjinyan 1 sends maiId "2" and, on success, calls updateMuteState(2);
            // isjinyan 2 sends "1" and calls updateMuteState(1). Any other value sends no maiId
            // and changes no state, though the card still closes on success.
            if (activity.userInfoBean.getData().getIsjinyan() == 1) {
                messageDataBean.setMaiId("2");
            } else if (activity.userInfoBean.getData().getIsjinyan() == 2) {
                messageDataBean.setMaiId("1");
            }
            activity.voiceRoomManager.sendRoomMessage(new Gson().toJson(messageDataBean), new VoiceRoomManager.ResultCallback() {

                @Override
                public final void onResult(int code, String msg) {
                    if (code == 0) {
                        if (activity.userInfoBean.getData().getIsjinyan() == 1) {
                            activity.updateMuteState(2);
                        } else if (activity.userInfoBean.getData().getIsjinyan() == 2) {
                            activity.updateMuteState(1);
                        }
                        activity.userInfoPopup.dismiss();
                    } else {
                        Log.e("==发送消息失败==", (new StringBuilder()).append(code).append("====").append(msg).toString());
                        ToastUtils.showShort("禁言失败!");
                    }
                }
            });
        }
    }
}
