package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Tencent IM (imsdk-plus), which needs its native library and cloud service. One
 * instance per process keeps user profiles, group membership and group attributes in memory, so
 * every screen of a test sees the others' changes. Callbacks run on the main thread, as the SDK's.
 */
public class V2TIMManager {

    private static final V2TIMManager INSTANCE = new V2TIMManager();

    private final V2TIMGroupManager groupManager = new V2TIMGroupManager();
    private final Map<String, V2TIMUserFullInfo> users = new HashMap<>();
    private final Map<String, Set<String>> members = new HashMap<>();
    private String loginUser;

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMGroupManager getGroupManager() {
        return INSTANCE.groupManager;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Logs {@code userID} in; the sign-in service does this once a login is finished. */
    public synchronized void login(String userID, String userSig, V2TIMCallback callback) {
        loginUser = userID;
        users.computeIfAbsent(userID, this::newUser);
        if (callback != null) {
            post(callback::onSuccess);
        }
    }

    public synchronized String getLoginUser() {
        return loginUser;
    }

    private V2TIMUserFullInfo newUser(String userID) {
        V2TIMUserFullInfo info = new V2TIMUserFullInfo();
        info.userID = userID;
        return info;
    }

    /** Copies the profile fields that {@code info} sets onto the logged-in user's profile. */
    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        synchronized (this) {
            if (loginUser == null) {
                post(() -> callback.onError(6014, "not logged in"));
                return;
            }
            V2TIMUserFullInfo self = users.get(loginUser);
            if (info.nickName != null) {
                self.nickName = info.nickName;
            }
            if (info.faceUrl != null) {
                self.faceUrl = info.faceUrl;
            }
            if (info.getSelfSignature() != null) {
                self.setSelfSignature(info.getSelfSignature());
            }
            self.setLevel(info.getLevel());
        }
        post(callback::onSuccess);
    }

    /** The profiles of the known users among {@code userIDList}. */
    public void getUsersInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMUserFullInfo>> callback) {
        List<V2TIMUserFullInfo> result = new ArrayList<>();
        synchronized (this) {
            for (String id : userIDList) {
                if (users.containsKey(id)) {
                    result.add(users.get(id));
                }
            }
        }
        post(() -> callback.onSuccess(result));
    }

    /** Adds the logged-in user to the group's members. */
    public void joinGroup(String groupID, String message, V2TIMCallback callback) {
        synchronized (this) {
            members.computeIfAbsent(groupID, id -> new HashSet<>()).add(loginUser);
        }
        post(callback::onSuccess);
    }

    /** Removes the logged-in user from the group's members; refused if not a member. */
    public void quitGroup(String groupID, V2TIMCallback callback) {
        boolean member;
        synchronized (this) {
            member = members.containsKey(groupID) && members.get(groupID).remove(loginUser);
        }
        post(member ? callback::onSuccess : () -> callback.onError(10007, "not a group member"));
    }
}
