package com.tencent.imsdk.v2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for Tencent IM's (imsdk-plus) group manager: group attributes; see V2TIMManager. */
public class V2TIMGroupManager {

    final Map<String, Map<String, String>> attributes = new HashMap<>();

    /** Sets (adds or replaces) the given attributes of a group. */
    public void setGroupAttributes(String groupID, HashMap<String, String> values, V2TIMCallback callback) {
        Map<String, String> group;
        synchronized (attributes) {
            // Any group id is accepted, even one never created; the SDK refuses unknown groups.
            group = attributes.computeIfAbsent(groupID, id -> new HashMap<>());
            group.putAll(values);
            group = new HashMap<>(group);
        }
        V2TIMManager.post(callback::onSuccess);
        V2TIMManager.getInstance().attributesChanged(groupID, group);
    }

    /** The group's attributes named in {@code keys}, or all of them for null. */
    public void getGroupAttributes(String groupID, List<String> keys, V2TIMValueCallback<Map<String, String>> callback) {
        Map<String, String> result = new HashMap<>();
        synchronized (attributes) {
            result.putAll(attributes.getOrDefault(groupID, new HashMap<>()));
        }
        if (keys != null) {
            result.keySet().retainAll(keys);
        }
        V2TIMManager.post(() -> callback.onSuccess(result));
    }
}
