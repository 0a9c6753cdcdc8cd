package com.torteren.secondmoveliveproject.activity;

import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.VoiceRoomManager;

/**
 * Callback that only builds a code and message string. The string is never logged or used, so
 * nothing comes out of this result.
 */
final class VoiceRoomNewAudienceActivity$14 implements VoiceRoomManager.ResultCallback {

    final VoiceRoomNewAudienceActivity activity;

    VoiceRoomNewAudienceActivity$14(VoiceRoomNewAudienceActivity activity1){
        super();
        activity = activity1;
    }

    @Override
    public final void onResult(int code, String msg) {
        (new StringBuilder("====code===")).append(code).append("==msg===").append(msg);
    }
}
