/*
 * Handles the result of creating the room. Only code 0 acts: it stores the master-online flag,
 * updates the seats, applies the activity's audio quality, takes the host seat and then loads the
 * seats, in that order. Any other code does nothing.
 */
package com.torteren.secondmoveliveproject.activity;

import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.VoiceRoomManager;
import com.tencent.RxRetrofitHttp.shardpreferences.SharedPreferencesUtils;

final class CreateRoomCallback implements VoiceRoomManager.ResultCallback {
    final VoiceRoomMasterActivity roomActivity;

    CreateRoomCallback(VoiceRoomMasterActivity voiceRoomMasterActivity) {
        this.roomActivity = voiceRoomMasterActivity;
    }

    public final void onResult(int code, String msg) {
        if (code == 0) {
            // Stores true under "Save_Master_isOnline" in this app's shared preferences.
            SharedPreferencesUtils.saveBoolean(this.roomActivity, "Save_Master_isOnline", true);
            VoiceRoomMasterActivity.updateSeats(this.roomActivity);
            this.roomActivity.voiceRoom.setAudioQuality(this.roomActivity.audioQuality);
            VoiceRoomMasterActivity.takeHostSeat(this.roomActivity);
            VoiceRoomMasterActivity.loadSeats(this.roomActivity);
        }
    }
}
