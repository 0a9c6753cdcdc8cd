/*
 * Receives the choice from a ConfirmDialog opened by a seat click. Index 0, the first label,
 * leaves the seat at that click's position. Any label dismisses the dialog. The cancel row never
 * reaches this listener because ConfirmDialog dismisses it itself.
 */
package com.torteren.secondmoveliveproject.activity;

import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.ui.widget.ConfirmDialog;

class LeaveSeatConfirmListener implements ConfirmDialog.ConfirmListener {
    final SeatClickListener seatClick;
    final ConfirmDialog dialog;

    LeaveSeatConfirmListener(SeatClickListener seatClick, ConfirmDialog confirmDialog) {
        this.seatClick = seatClick;
        this.dialog = confirmDialog;
    }

    public void onConfirm(int index) {
        if (index == 0) {
            VoiceRoomMasterActivity.leaveSeat(this.seatClick.adapter.roomActivity, this.seatClick.position);
        }
        this.dialog.dismiss();
    }
}
