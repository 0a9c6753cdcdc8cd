package com.torteren.secondmoveliveproject.TXLive.voiceliveroom.ui.entity;

import java.io.Serializable;

/** A seat as the room screens show it: its state and its user's IM profile. */
public class SeatEntity implements Serializable {
    /**
     * Serializable so a list of seats can travel as an Intent extra.
     */
    public String userId;
    public String userName;
    public String userAvatar;
    public String userDefined;
    public boolean isUsed;
    public boolean isClose;
    public boolean isMute;
}
