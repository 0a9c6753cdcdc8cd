package com.tencent.imsdk.v2;

import java.util.Map;

/** Stand-in for Tencent IM's (imsdk-plus) group listener; see V2TIMManager. */
public abstract class V2TIMGroupListener {

    public void onGroupAttributeChanged(String groupID, Map<String, String> groupAttributeMap) {
    }
}
