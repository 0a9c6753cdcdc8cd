package com.torteren.secondmoveliveproject.activity;

import android.util.Log;

import com.tencent.imsdk.v2.V2TIMCallback;

/** Result of leaving the previous room's group: only logged. */
final class VideoLiveRoomMasterActivity$13$1 implements V2TIMCallback {
    final VideoLiveRoomMasterActivity$13 callback;

    VideoLiveRoomMasterActivity$13$1(VideoLiveRoomMasterActivity$13 callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        Log.i("VideoLiveRoom", "left the previous room");
    }

    @Override
    public void onError(int code, String desc) {
        Log.e("VideoLiveRoom", "leaving the previous room: " + code + " " + desc);
    }
}
