package com.torteren.secondmoveliveproject.activity;

import com.blankj.utilcode.util.ToastUtils;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.VoiceRoomManager;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.model.bean.SeatInfo;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.model.impl.room.GroupAttributeUtil;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.ui.entity.SeatEntity;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

import java.util.HashMap;

/**
 * Result handler for a seat operation on the seat at position. Both branches end in leaveSeat for
 * that same seat index.
 */
final class VoiceRoomNewAudienceActivity$13 implements VoiceRoomManager.ResultCallback {
    final VoiceRoomNewAudienceActivity activity;

    final int position;

    VoiceRoomNewAudienceActivity$13(VoiceRoomNewAudienceActivity activity1, int seatIndex) {
        super();
        activity = activity1;
        this.position = seatIndex;
    }

    @Override
    public final void onResult(int code, String msg) {
        // On code 0 the seat is left straight away. On any other code the seat's group attribute
        // is cleared first, and the seat is left only once that write succeeds.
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
            HashMap<String, String> hashMap = GroupAttributeUtil.buildSeatAttribute(position, seatAttributes);
            // If this write fails, only onError runs and shows the error; leaveSeat is not called.
            V2TIMManager.getGroupManager().setGroupAttributes(activity.tengxunCode, hashMap, new V2TIMCallback() {
                public final void onError(int i, String s) {
                    ToastUtils.showShort(s);
                }

                public final void onSuccess() {
                    activity.voiceRoomManager.leaveSeat(position, new VoiceRoomManager.ResultCallback() {
                        @Override
                        public final void onResult(int i, String s) {
                        }
                    });
                }
            });
        }
    }
}
