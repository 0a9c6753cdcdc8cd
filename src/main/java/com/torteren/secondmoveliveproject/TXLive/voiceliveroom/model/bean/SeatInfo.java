package com.torteren.secondmoveliveproject.TXLive.voiceliveroom.model.bean;

/** A seat as stored in the room's group attributes: status 0 free, 1 taken by user, 2 closed. */
public class SeatInfo {
    public int status;
    public boolean mute;
    /**
     * Starts empty rather than null, so a new SeatInfo is a free, unmuted seat with no user.
     */
    public String user = "";
}
