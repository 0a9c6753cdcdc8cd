package com.torteren.secondmoveliveproject.activity;

import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.ui.widget.ConfirmDialog;

/**
 * Confirmation for the host leaving a seat; only choice 0 runs the leave-seat helper, and the
 * dialog closes either way.
 */
class VoiceRoomMasterActivity$5$1$1 implements ConfirmDialog.ConfirmListener {
    final VoiceRoomMasterActivity$5$1 outer;
    final ConfirmDialog dialog;

    VoiceRoomMasterActivity$5$1$1(VoiceRoomMasterActivity$5$1 voiceRoomMasterActivity$5$1, ConfirmDialog confirmDialog) {
        this.outer = voiceRoomMasterActivity$5$1;
        this.dialog = confirmDialog;
    }

    public void onConfirm(int i) {
        if (i == 0) {
            VoiceRoomMasterActivity.access$18700(this.outer.this$1.roomActivity, this.outer.position);
        }
        this.dialog.dismiss();
    }
}
