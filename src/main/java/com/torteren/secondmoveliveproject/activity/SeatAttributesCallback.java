/*
 * Receives the room's IM group attributes and turns them into room and seat state on the activity.
 * It parses the room info first. Only when that works does it parse seatSize seats, refresh the
 * seat views and request the profiles of all seated users. SeatProfilesCallback then merges those
 * profiles back into the seat entities. Failures are only logged.
 */
package com.torteren.secondmoveliveproject.activity;

import android.util.Log;

import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.RoomState;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.model.bean.SeatInfo;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.model.impl.room.GroupAttributeUtil;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class SeatAttributesCallback implements V2TIMValueCallback<Map<String, String>> {
    final VoiceRoomMasterActivity roomActivity;

    SeatAttributesCallback(VoiceRoomMasterActivity voiceRoomMasterActivity) {
        this.roomActivity = voiceRoomMasterActivity;
    }

    public void onSuccess(Map<String, String> map) {
        roomActivity.roomInfo = GroupAttributeUtil.parseRoomInfo(map);
        if (roomActivity.roomInfo != null) {
            // Seat parsing depends on seatSize from the room info parsed just above. That is why a
            // null roomInfo skips this whole block.
            roomActivity.seatInfoList = GroupAttributeUtil.parseSeatInfoList(map, roomActivity.roomInfo.seatSize);
            // The parsed room id is replaced with the activity's tengxunCode before the seats are
            // redrawn.
            roomActivity.roomInfo.roomId = roomActivity.tengxunCode;
            VoiceRoomMasterActivity.updateSeats(roomActivity);
            // The SeatState list is built only to collect user ids, and seats with a null user are
            // left out. For example, users [a, null, b] lead to a profile request for [a, b].
            List<RoomState.SeatState> seatStates = new ArrayList<>();
            List<String> userIds = new ArrayList<>();
            Iterator<SeatInfo> it = roomActivity.seatInfoList.iterator();
            while (it.hasNext()) {
                SeatInfo seatInfo = it.next();
                RoomState.SeatState seatState = new RoomState.SeatState();
                seatState.userId = seatInfo.user;
                seatState.mute = seatInfo.mute;
                seatState.status = seatInfo.status;
                seatStates.add(seatState);
            }
            for (int i = 0; i < seatStates.size(); i++) {
                String userId = seatStates.get(i).userId;
                if (userId != null) {
                    userIds.add(userId);
                }
            }
            V2TIMManager.getInstance().getUsersInfo(userIds, new SeatProfilesCallback(this));
            // The flag is set once the profile request has been sent, not when it returns. It
            // therefore does not mean that the seat names are filled in yet.
            roomActivity.seatListLoaded = true;
        }
    }

    public void onError(int code, String desc) {
        StringBuilder stringBuilder = new StringBuilder("onError：");
        stringBuilder.append(code);
        stringBuilder.append("==");
        stringBuilder.append(desc);
        Log.e("===麦位列表==", stringBuilder.toString());
    }
}
