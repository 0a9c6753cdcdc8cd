package com.tencent.imsdk.v2;

/** Stand-in for Tencent IM's (imsdk-plus) message listener; see V2TIMManager. */
public abstract class V2TIMSimpleMsgListener {

    public void onRecvGroupCustomMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, byte[] customData) {
    }
}
