package com.tencent.imsdk.v2;

/** Stand-in for Tencent IM's (imsdk-plus) message; see V2TIMManager. */
public class V2TIMMessage {

    String msgID;

    public String getMsgID() {
        return msgID;
    }
}
