/*
 * Moves the current user onto the seat picked in the seat popup, or refuses with a toast if the
 * local list shows it as taken. When seatState is 20, the user first leaves their current seat and
 * enters the new one if that succeeds. If leaving fails, the seat's group attribute is reset to
 * empty and unmuted, and enterSeat is tried once that write succeeds. Otherwise enterSeat is
 * called directly. On failure it resets the attribute, keeping the mute flag, and retries.
 */
package com.torteren.secondmoveliveproject.activity;

import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.VoiceRoomManager;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.model.impl.room.GroupAttributeUtil;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.model.bean.SeatInfo;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.ui.entity.SeatEntity;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

import java.util.HashMap;

final class TakeSeatClickListener implements View.OnClickListener {
    final VoiceRoomMasterActivity activity;
    /**
     * Used both as the index into seatEntityList and as the seat number passed to the room
     * manager.
     */
    final int seatIndex;

    TakeSeatClickListener(VoiceRoomMasterActivity voiceRoomMasterActivity, int seatIndex) {
        this.activity = voiceRoomMasterActivity;
        this.seatIndex = seatIndex;
    }

    @Override
    public final void onClick(View v) {
        // Only the locally cached seat list is checked here.
        if (this.activity.seatEntityList.get(this.seatIndex).isUsed) {
            ToastUtils.showShort("该麦位已被占用！");
            return;
        }
        // Only seatState 20 goes through leaveSeat first. Any other value calls enterSeat
        // directly.
        if (this.activity.seatState == 20) {
            this.activity.voiceRoom.leaveSeat(new VoiceRoomManager.ResultCallback() {
                @Override
                public final void onResult(int code, String msg) {
                    if (code == 0) {
                        // enterSeat is only tried after leaveSeat reports code 0.
                        activity.voiceRoom.enterSeat(seatIndex, new VoiceRoomManager.ResultCallback() {
                            @Override
                            public final void onResult(int code, String msg) {
                                if (code != 0) {
                                    new StringBuilder("====code===").append(code).append("==msg===").append(msg);
                                }
                            }
                        });
                    } else {
                        // Clear the seat's group attributes, then take the seat
                        activity.seatEntityList.get(seatIndex);
                        SeatInfo seatAttributes = new SeatInfo();
                        // The reset writes status 0, mute false and an empty user for this seat.
                        // buildSeatAttribute turns that into the key/value map for the group.
                        seatAttributes.status = 0;
                        seatAttributes.mute = false;
                        seatAttributes.user = "";
                        HashMap<String, String> attrMap = GroupAttributeUtil.buildSeatAttribute(seatIndex, seatAttributes);
                        // The write goes to the group tengxunCode. enterSeat is retried only
                        // inside onSuccess, and the result of that retry is ignored.
                        V2TIMManager.getGroupManager().setGroupAttributes(activity.tengxunCode, attrMap, new V2TIMCallback() {
                            @Override
                            public final void onError(int code, String msg) {
                                new StringBuilder("====onError===").append(code).append("==msg===").append(msg);
                            }

                            @Override
                            public final void onSuccess() {
                                activity.voiceRoom.enterSeat(seatIndex, new VoiceRoomManager.ResultCallback() {
                                    @Override
                                    public final void onResult(int code, String msg) {
                                    }
                                });
                            }
                        });
                    }
                }
            });
        } else {
            this.activity.voiceRoom.enterSeat(this.seatIndex, new VoiceRoomManager.ResultCallback() {
                @Override
                public final void onResult(int code, String msg) {
                    if (code != 0) {
                        new StringBuilder("====code===").append(code).append("==msg===").append(msg);
                        SeatEntity seatItem = activity.seatEntityList.get(seatIndex);
                        SeatInfo seatAttributes = new SeatInfo();
                        seatAttributes.status = 0;
                        // Unlike the leaveSeat path, this reset keeps the seat's current mute
                        // flag, read from the entity at callback time.
                        seatAttributes.mute = seatItem.isMute;
                        seatAttributes.user = "";
                        HashMap<String, String> attrMap = GroupAttributeUtil.buildSeatAttribute(seatIndex, seatAttributes);
                        V2TIMManager.getGroupManager().setGroupAttributes(activity.tengxunCode, attrMap, new V2TIMCallback() {
                            @Override
                            public final void onError(int code, String msg) {
                                new StringBuilder("====onError===").append(code).append("==msg===").append(msg);
                            }

                            @Override
                            public final void onSuccess() {
                                // This is a single retry after the attribute write succeeds, and
                                // its result is not checked.
                                activity.voiceRoom.enterSeat(seatIndex, new VoiceRoomManager.ResultCallback() {
                                    @Override
                                    public final void onResult(int code, String msg) {
                                    }
                                });
                            }
                        });
                    }
                }
            });
        }
        // The popup is dismissed on every path except the early return for a taken seat, whether
        // or not the calls succeed.
        this.activity.seatPopup.dismiss();
    }
}
