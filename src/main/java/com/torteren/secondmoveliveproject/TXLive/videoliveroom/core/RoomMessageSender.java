/*
 * Wraps one IM group, fixed at construction, for a video live room: it creates the group as an
 * AVChatRoom, sends custom messages to it as UTF-8 bytes, and dismisses it. Results reach a
 * SendCallback as a code and a text, with code 0 meaning success.
 */
package com.torteren.secondmoveliveproject.TXLive.videoliveroom.core;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.nio.charset.StandardCharsets;

/** The video live room's IM group: creates it, sends the room's custom messages (JSON) to it, dismisses it. */
public class RoomMessageSender {

    public interface SendCallback {
        void onResult(int code, String msg);
    }

    private final String groupId;

    public RoomMessageSender(String groupId) {
        this.groupId = groupId;
    }

    public void createRoom(String name, SendCallback callback) {
        V2TIMManager.getInstance().createGroup("AVChatRoom", groupId, name, new V2TIMValueCallback<String>() {
            @Override
            public void onSuccess(String id) {
                // On success the text is the created group's id, not a message.
                callback.onResult(0, id);
            }

            @Override
            public void onError(int code, String desc) {
                callback.onResult(code, desc);
            }
        });
    }

    public void sendMessage(String json, SendCallback callback) {
        // The 0 is the priority argument; on success the callback's text is the sent message's id.
        V2TIMManager.getInstance().sendGroupCustomMessage(json.getBytes(StandardCharsets.UTF_8), groupId, 0, new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage message) {
                callback.onResult(0, message.getMsgID());
            }

            @Override
            public void onError(int code, String desc) {
                callback.onResult(code, desc);
            }
        });
    }

    /** The host closes the room: its group is dismissed. */
    public void exitRoom(V2TIMCallback callback) {
        V2TIMManager.getInstance().dismissGroup(groupId, callback);
    }
}
