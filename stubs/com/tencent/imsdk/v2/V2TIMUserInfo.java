package com.tencent.imsdk.v2;

/** Stand-in for Tencent IM's (imsdk-plus) user info; see V2TIMManager. */
public class V2TIMUserInfo {

    String userID;
    String nickName;
    String faceUrl;

    public String getUserID() {
        return userID;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }
}
