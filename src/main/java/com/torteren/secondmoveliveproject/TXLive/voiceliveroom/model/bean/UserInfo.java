package com.torteren.secondmoveliveproject.TXLive.voiceliveroom.model.bean;

/** A room user's IM profile. */
public class UserInfo {
    /**
     * All fields are null until assigned.
     */
    public String userId;
    public String userName;
    public String avatarURL;
    public String userDefined;
}
