package com.tencent.imsdk.v2;

/** Stand-in for Tencent IM's (imsdk-plus) group member info; see V2TIMManager. */
public class V2TIMGroupMemberInfo extends V2TIMUserInfo {
}
