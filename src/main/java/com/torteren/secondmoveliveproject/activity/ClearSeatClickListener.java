/*
 * Clears one seat by writing that seat's attribute straight to the room's IM group. The new
 * attribute marks the seat free with no user but keeps the seat's current mute flag. The seat
 * dialog closes as soon as the request is sent. Only a failure reports back, as a toast.
 */
package com.torteren.secondmoveliveproject.activity;

import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.model.bean.SeatInfo;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.model.impl.room.GroupAttributeUtil;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.ui.entity.SeatEntity;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

import java.util.HashMap;

final class ClearSeatClickListener implements View.OnClickListener {
    final VoiceRoomMasterActivity roomActivity;
    final int position;

    ClearSeatClickListener(VoiceRoomMasterActivity voiceRoomMasterActivity, int position) {
        this.roomActivity = voiceRoomMasterActivity;
        this.position = position;
    }

    public final void onClick(View view) {
        SeatEntity seatEntity = this.roomActivity.seatEntityList.get(this.position);
        SeatInfo seatInfo = new SeatInfo();
        seatInfo.status = 0;
        // The mute flag is copied from the on-screen seat, so clearing the seat does not unmute
        // it.
        seatInfo.mute = seatEntity.isMute;
        seatInfo.user = "";
        // Builds a map with the single key "seat" + position. For position 3, the JSON goes under
        // "seat3".
        HashMap<String, String> map = GroupAttributeUtil.buildSeatAttribute(this.position, seatInfo);
        String groupId = this.roomActivity.tengxunCode;
        V2TIMManager.getGroupManager().setGroupAttributes(groupId, map, new V2TIMCallback() {
            // Success does nothing here. Failure shows the IM SDK's error description.
            public void onSuccess() {
            }

            public void onError(int code, String desc) {
                ToastUtils.showShort(desc);
            }
        });
        // Runs right after the request is sent, before its result arrives.
        this.roomActivity.seatDialog.dismiss();
    }
}
