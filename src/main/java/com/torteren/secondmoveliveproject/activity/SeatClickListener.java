/*
 * Handles a tap on a seat cell and does nothing unless the user is logged in. On a taken seat
 * belonging to the current user, it asks for confirmation to leave the seat. On a taken seat
 * belonging to someone else, it loads that user's data for the seat dialog. An empty or locked
 * seat opens the seat menu.
 */
package com.torteren.secondmoveliveproject.activity;

import android.util.Log;
import android.view.View;

import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.ui.entity.SeatEntity;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.ui.widget.ConfirmDialog;
import com.torteren.secondmoveliveproject.utils.LoginChecker;

final class SeatClickListener implements View.OnClickListener {
    final SeatAdapter adapter;
    final SeatEntity seatItem;
    final int position;

    SeatClickListener(SeatAdapter adapter, int position, SeatEntity seatEntity) {
        this.adapter = adapter;
        this.position = position;
        this.seatItem = seatEntity;
    }

    public final void onClick(View view) {
        Log.e("=====position==", "" + this.position);
        if (LoginChecker.isLoggedIn()) {
            // The entity is read again from the activity's list at click time, so the choice
            // reflects the seat's current state. The seatItem captured at bind time only supplies
            // isClose for the menu.
            SeatEntity seatEntity = this.adapter.roomActivity.seatEntityList.get(this.position);
            if (seatEntity.isUsed) {
                // txUserId has to be non-null here, because equals is called on it directly.
                if (this.adapter.roomActivity.txUserId.equals(seatEntity.userId)) {
                    ConfirmDialog confirmDialog = new ConfirmDialog(this.adapter.roomActivity);
                    confirmDialog.setConfirmListener(new LeaveSeatConfirmListener(this, confirmDialog), "下麦");
                    confirmDialog.show();
                } else {
                    VoiceRoomMasterActivity.loadSeatUser(this.adapter.roomActivity, false, seatEntity.userId, this.position, seatEntity.isMute);
                }
            } else {
                VoiceRoomMasterActivity.showSeatMenu(this.adapter.roomActivity, this.position, this.seatItem.isClose);
            }
        }
    }
}
