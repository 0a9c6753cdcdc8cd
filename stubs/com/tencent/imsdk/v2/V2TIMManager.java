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
    private final Map<V2TIMSimpleMsgListener, String> msgListeners = new HashMap<>();
    private final Map<V2TIMGroupListener, String> groupListeners = new HashMap<>();
    private String loginUser;
    private int messageCount;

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
        // userSig is ignored, so any value logs in here; the SDK fails a login whose UserSig does
        // not verify.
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
            // Level is always copied, so an info that never set it resets it to 0; the SDK changes
            // only the fields that were set.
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

    /** Creates the group with the logged-in user as its first member; refused if the id is taken. */
    public void createGroup(String groupType, String groupID, String groupName, V2TIMValueCallback<String> callback) {
        boolean created;
        synchronized (this) {
            // A null groupID becomes the group's id here; the SDK has the server assign an id when
            // none is given.
            created = !members.containsKey(groupID);
            if (created) {
                members.put(groupID, new HashSet<>(Set.of(loginUser)));
            }
        }
        post(created ? () -> callback.onSuccess(groupID) : () -> callback.onError(10025, "group id has been used"));
    }

    /** Adds the logged-in user to the group's members; refused if there is no such group. */
    public void joinGroup(String groupID, String message, V2TIMCallback callback) {
        boolean found;
        synchronized (this) {
            found = members.containsKey(groupID);
            if (found) {
                members.get(groupID).add(loginUser);
            }
        }
        post(found ? callback::onSuccess : () -> callback.onError(10010, "group does not exist"));
    }

    /** Registers {@code listener} for the group messages that reach the logged-in user. */
    public synchronized void addSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        msgListeners.put(listener, loginUser);
    }

    public synchronized void removeSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        msgListeners.remove(listener);
    }

    /** Registers {@code listener} for changes of the logged-in user's groups. */
    public synchronized void addGroupListener(V2TIMGroupListener listener) {
        groupListeners.put(listener, loginUser);
    }

    public synchronized void removeGroupListener(V2TIMGroupListener listener) {
        groupListeners.remove(listener);
    }

    /** Sends {@code data} to the group's other members; refused if the sender is not a member. */
    public V2TIMMessage sendGroupCustomMessage(byte[] data, String groupID, int priority, V2TIMValueCallback<V2TIMMessage> callback) {
        V2TIMMessage message = new V2TIMMessage();
        message.msgID = groupID + "-" + (++messageCount);
        synchronized (this) {
            if (!members.getOrDefault(groupID, Set.of()).contains(loginUser)) {
                post(() -> callback.onError(10007, "not a group member"));
                return message;
            }
            V2TIMGroupMemberInfo sender = new V2TIMGroupMemberInfo();
            sender.userID = loginUser;
            sender.nickName = users.get(loginUser).nickName;
            sender.faceUrl = users.get(loginUser).faceUrl;
            for (Map.Entry<V2TIMSimpleMsgListener, String> entry : msgListeners.entrySet()) {
                if (!entry.getValue().equals(loginUser) && members.get(groupID).contains(entry.getValue())) {
                    post(() -> entry.getKey().onRecvGroupCustomMessage(message.msgID, groupID, sender, data));
                }
            }
        }
        post(() -> callback.onSuccess(message));
        return message;
    }

    /** Tells the group's members' listeners, the changer's too, of its changed attributes. */
    synchronized void attributesChanged(String groupID, Map<String, String> attributes) {
        for (Map.Entry<V2TIMGroupListener, String> entry : groupListeners.entrySet()) {
            if (members.getOrDefault(groupID, Set.of()).contains(entry.getValue())) {
                post(() -> entry.getKey().onGroupAttributeChanged(groupID, new HashMap<>(attributes)));
            }
        }
    }

    /** Deletes the group, its members and attributes; refused if there is no such group. */
    public void dismissGroup(String groupID, V2TIMCallback callback) {
        boolean found;
        synchronized (this) {
            // Anyone may dismiss a group here; the SDK allows only its owner.
            found = members.remove(groupID) != null;
        }
        synchronized (groupManager.attributes) {
            groupManager.attributes.remove(groupID);
        }
        post(found ? callback::onSuccess : () -> callback.onError(10010, "group does not exist"));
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
