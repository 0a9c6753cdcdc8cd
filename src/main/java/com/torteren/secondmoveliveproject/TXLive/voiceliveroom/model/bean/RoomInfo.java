package com.torteren.secondmoveliveproject.TXLive.voiceliveroom.model.bean;

/** The room as stored in its group attributes: its IM group id and its number of seats. */
public class RoomInfo {
    public String roomId;
    /**
     * changeSeat refuses any index outside 0 to seatSize - 1.
     */
    public int seatSize;
}
