package com.tencent.imsdk.v2;

/** Stand-in for Tencent IM's (imsdk-plus) full user profile; see V2TIMManager. */
public class V2TIMUserFullInfo extends V2TIMUserInfo {

    private String selfSignature;
    private int level;

    /**
     * These setters only store the field, unlike the SDK's, which also record it for setSelfInfo.
     */
    public void setNickname(String nickName) {
        this.nickName = nickName;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public String getSelfSignature() {
        return selfSignature;
    }

    public void setSelfSignature(String selfSignature) {
        this.selfSignature = selfSignature;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
