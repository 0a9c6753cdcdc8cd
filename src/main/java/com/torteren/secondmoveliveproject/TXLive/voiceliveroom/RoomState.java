package com.torteren.secondmoveliveproject.TXLive.voiceliveroom;

/** The voice room's state as the screens read it. */
public class RoomState {

    /** A seat's user (IM id), mic mute and status (see SeatInfo). */
    public static class SeatState {
        public String userId;
        public boolean mute;
        /**
         * 0 free, 1 held by userId, 2 closed, as VoiceRoomManager treats them.
         */
        public int status;
    }
}
