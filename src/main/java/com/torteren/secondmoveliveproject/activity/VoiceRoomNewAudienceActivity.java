package com.torteren.secondmoveliveproject.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.VoiceRoomManager;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.model.bean.RoomInfo;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.model.bean.SeatInfo;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.model.impl.room.GroupAttributeUtil;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.ui.entity.SeatEntity;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.ui.widget.ConfirmDialog;
import com.torteren.secondmoveliveproject.base.BaseListAdapter;
import com.torteren.secondmoveliveproject.base.BaseViewHolder;
import com.torteren.secondmoveliveproject.bean.RoomMessageDataBean;
import com.torteren.secondmoveliveproject.bean.VoiceRoomDataBean;
import com.torteren.secondmoveliveproject.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The voice room's audience: enters the host's room ("isAnchor" true for a room anchor, who
 * answers mic applications), shows its seats and messages; a free seat is asked for, one's own
 * seat left, another user's seat opens the user popup.
 */
public class VoiceRoomNewAudienceActivity extends VoiceRoomBaseActivity {

    VoiceRoomManager voiceRoomManager;
    final List<SeatEntity> seatList = new ArrayList<>();
    final List<RoomMessageDataBean.MessageDataBean> micApplyList = applies;
    BaseListAdapter seatAdapter;
    PopupWindow userInfoPopup;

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
                SimpleDraweeView head = (SimpleDraweeView) holder.getView(R.id.seat_heard_imageview);
                if (seat.isUsed && !TextUtils.isEmpty(seat.userAvatar)) {
                    ImageLoader.loadAvatar(VoiceRoomNewAudienceActivity.this, seat.userAvatar, head);
                } else {
                    head.setImageResource(seat.isClose ? R.drawable.wheat_suo_icon : seat.isUsed ? R.mipmap.heard : R.drawable.room_wheat_moren_icon_new);
                }
                holder.getTextView(R.id.tv_seatName).setText(seat.isUsed && seat.userName != null ? seat.userName : position == 0 ? "主持" : position + "号麦");
                holder.getView(R.id.iv_wheatJM).setVisibility(seat.isMute ? View.VISIBLE : View.GONE);
                holder.getView(R.id.rl_seatItem).setOnClickListener(v -> onSeatClick(position));
            }

            @Override
            public int getLayoutId(int viewType) {
                return R.layout.recyseat_privatechat_item;
            }
        };
        rv_seat.setAdapter(seatAdapter);
        voiceRoomManager = new VoiceRoomManager(this);
        EasyHttp.post(BaseNetWorkAllApi.APP_ROOM_DETAILS).params("roomId", userRoomId).execute(new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String body) {
                if (answer(body)) {
                    VoiceRoomDataBean.DataBean room = new Gson().fromJson(body, VoiceRoomDataBean.class).getData();
                    ImageLoader.loadImage(VoiceRoomNewAudienceActivity.this, "" + room.getRoombeiimg(), iv_roonBeijing);
                    ImageLoader.loadAvatar(VoiceRoomNewAudienceActivity.this, "" + room.getPic(), room_heard_imageview);
                    tv_room_Name.setText(room.getRoomname());
                    tv_RoomID.setText("ID：" + room.getRoomcode());
                    tv_RoomPeopleNum.setText(room.getOnlinenum());
                    messageList.add(0, myMessage(5, room.getRoomnotice()));
                    messageAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(ApiException e) {
            }
        });
        voiceRoomManager.setSelfProfile("" + userDataBean.nick, "" + userDataBean.pic, "");
        voiceRoomManager.enterRoom(tengxunCode, new VoiceRoomNewAudienceActivity$21(this));
    }

    @Override
    protected void onDestroy() {
        voiceRoomManager.exitRoom(false);
        super.onDestroy();
    }

    /** Seats from the room's attributes, then their users' IM profiles. */
    @Override
    public void onSeatListChange() {
        V2TIMManager.getGroupManager().getGroupAttributes(tengxunCode, null, new Loaded<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> map) {
                RoomInfo room = GroupAttributeUtil.parseRoomInfo(map);
                if (room == null) {
                    return;
                }
                List<String> users = new ArrayList<>();
                seatList.clear();
                for (SeatInfo info : GroupAttributeUtil.parseSeatInfoList(map, room.seatSize)) {
                    SeatEntity seat = new SeatEntity();
                    seat.userId = info.user;
                    seat.isUsed = info.status == 1;
                    seat.isClose = info.status == 2;
                    seat.isMute = info.mute;
                    seatList.add(seat);
                    users.add(info.user);
                }
                seatAdapter.notifyDataSetChanged();
                V2TIMManager.getInstance().getUsersInfo(users, new Loaded<List<V2TIMUserFullInfo>>() {
                    @Override
                    public void onSuccess(List<V2TIMUserFullInfo> profiles) {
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

    abstract static class Loaded<T> implements V2TIMValueCallback<T> {
        @Override
        public void onError(int code, String desc) {
        }
    }

    void onSeatClick(int position) {
        SeatEntity seat = seatList.get(position);
        if (!seat.isUsed) {
            RoomMessageDataBean.MessageDataBean apply = myMessage(MSG_APPLY, "申请上麦");
            apply.setMaiId("" + position);
            voiceRoomManager.sendRoomMessage(new Gson().toJson(apply), new VoiceRoomNewAudienceActivity$14(this));
        } else if (txUserId.equals(seat.userId)) {
            ConfirmDialog confirm = new ConfirmDialog(this);
            confirm.setConfirmListener(index -> {
                voiceRoomManager.leaveSeat(new VoiceRoomNewAudienceActivity$13(this, position));
                confirm.dismiss();
            }, "下麦");
            confirm.show();
        } else {
            roomUser("tengxuncode", seat.userId).execute(userLoaded(() -> userInfoPopup = userCard(new VoiceRoomNewAudienceActivity$18(this),
                    new VoiceRoomNewAudienceActivity$19(this), new VoiceRoomNewAudienceActivity$20(this), new VoiceRoomNewAudienceActivity$22(this),
                    new VoiceRoomNewAudienceActivity$23(this), new VoiceRoomNewAudienceActivity$24(this), new VoiceRoomNewAudienceActivity$27(this),
                    new VoiceRoomNewAudienceActivity$25(this, position), new VoiceRoomNewAudienceActivity$26(this, position))));
        }
    }

    @Override
    void openApplyList() {
        showApplyList(new VoiceRoomNewAudienceActivity$17(this, this, micApplyList), new VoiceRoomNewAudienceActivity$2(this));
    }
}
