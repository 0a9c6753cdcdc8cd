package com.tencent.imsdk.v2;

/** Stand-in for Tencent IM's (imsdk-plus) callback; see V2TIMManager. */
public interface V2TIMCallback {

    void onSuccess();

    void onError(int code, String desc);
}
