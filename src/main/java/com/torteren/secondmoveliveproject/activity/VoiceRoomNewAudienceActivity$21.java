package com.torteren.secondmoveliveproject.activity;

import com.blankj.utilcode.util.ToastUtils;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.VoiceRoomManager;

/**
 * Result of entering the room. On success the activity's audio quality is applied.
 */
final class VoiceRoomNewAudienceActivity$21 implements VoiceRoomManager.ResultCallback {

    final VoiceRoomNewAudienceActivity activity;

    VoiceRoomNewAudienceActivity$21(VoiceRoomNewAudienceActivity activity1){
        super();
        activity = activity1;
    }

    @Override
    public final void onResult(int code, String msg) {
        if (code == 0) {
            activity.voiceRoomManager.setAudioQuality(activity.audioQuality);
        } else {
            ToastUtils.showShort("主播未上线");
            (new StringBuilder()).append(activity.tengxunCode).append("====").append(code).append("]:").append(msg);
            activity.finish();
        }
    }
}
