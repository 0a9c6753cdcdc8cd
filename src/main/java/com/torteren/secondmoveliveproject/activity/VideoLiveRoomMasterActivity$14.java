package com.torteren.secondmoveliveproject.activity;

import com.torteren.secondmoveliveproject.TXLive.videoliveroom.core.RoomMessageSender;

/**
 * Result handler for creating the live room; on success it marks the room created, on failure it
 * exits the room.
 */
final class VideoLiveRoomMasterActivity$14 implements RoomMessageSender.SendCallback {
    final VideoLiveRoomMasterActivity activity;

    VideoLiveRoomMasterActivity$14(final VideoLiveRoomMasterActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final void onResult(final int n, final String s) {
        if (n == 0) {
            this.activity.roomCreated = true;
            this.activity.onRoomCreated();
        }
        else {
            this.activity.exitRoom();
            String.format("创建直播间错误, code=%s,error=%s", n, s);
        }
        // Cleared on both paths so another create attempt is not blocked after a failure.
        this.activity.creatingRoom = false;
    }
}
