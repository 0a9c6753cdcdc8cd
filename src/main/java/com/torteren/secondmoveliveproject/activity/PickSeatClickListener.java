/*
 * Opens the room member list so the host can place someone on a seat. It passes the seats, the
 * target seat index as a string, "isSeat" "Yes", the room id and the "master" identity, then
 * closes the seat popup.
 */
package com.torteren.secondmoveliveproject.activity;

import android.content.Intent;
import android.view.View;

import com.torteren.secondmoveliveproject.activity.videolive.RoomAdminAllListActivity;

import java.io.Serializable;

final class PickSeatClickListener implements View.OnClickListener {
    final VoiceRoomMasterActivity activity;
    final int seatIndex;

    PickSeatClickListener(VoiceRoomMasterActivity voiceRoomMasterActivity, int seatIndex) {
        this.activity = voiceRoomMasterActivity;
        this.seatIndex = seatIndex;
    }

    @Override
    public final void onClick(View v) {
        // SeatEntity is Serializable. The cast also needs the list object itself to be
        // Serializable, or it throws ClassCastException.
        this.activity.startActivity(new Intent(this.activity, RoomAdminAllListActivity.class).putExtra("SeatEntityList", (Serializable) this.activity.seatEntityList).putExtra("positionWheat", this.seatIndex + "").putExtra("isSeat", "Yes").putExtra("userRoomId", this.activity.userRoomId + "").putExtra("identity", "master"));
        this.activity.seatPopup.dismiss();
    }
}
