/*
 * Runs a voice room on an IM group: the group's attributes hold the room record and one entry per
 * seat, and its custom messages carry the room's messages. createRoom or enterRoom sets the
 * current group and starts two listeners that pass on only that group's events; exitRoom removes
 * them and dismisses or quits the group. Each seat call reads the attributes, checks and changes
 * one seat, and writes back only that seat's entry. mySeat remembers the seat taken with enterSeat
 * for the no-argument leaveSeat.
 */
package com.torteren.secondmoveliveproject.TXLive.voiceliveroom;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupListener;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.model.bean.RoomInfo;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.model.bean.SeatInfo;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.model.impl.room.GroupAttributeUtil;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * The voice room: an IM group whose attributes hold the room and its seats (GroupAttributeUtil),
 * and whose custom messages are the room's messages. The listener hears of seat changes and of
 * the other members' messages.
 */
public class VoiceRoomManager {

    public interface ResultCallback {
        void onResult(int code, String msg);
    }

    public interface Listener {
        void onSeatListChange();

        void onRoomMessage(String json);
    }

    private final Listener listener;
    /**
     * Set by createRoom and enterRoom before their request returns; null until one of them runs.
     */
    private String groupId;
    /**
     * -1 means no seat taken through enterSeat; only enterSeat and leaveSeat change it, not
     * kickSeat or other members.
     */
    private int mySeat = -1;
    private int audioQuality;

    private final V2TIMGroupListener groupListener = new V2TIMGroupListener() {
        @Override
        public void onGroupAttributeChanged(String groupID, Map<String, String> groupAttributeMap) {
            // Any attribute change of this group triggers onSeatListChange with no data, so the
            // screen must re-read the seats.
            if (groupID.equals(groupId)) {
                listener.onSeatListChange();
            }
        }
    };

    private final V2TIMSimpleMsgListener msgListener = new V2TIMSimpleMsgListener() {
        @Override
        public void onRecvGroupCustomMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, byte[] customData) {
            if (groupID.equals(groupId)) {
                listener.onRoomMessage(new String(customData, StandardCharsets.UTF_8));
            }
        }
    };

    public VoiceRoomManager(Listener listener) {
        this.listener = listener;
    }

    /** The host opens room groupId with seatSize free seats, or comes back to it while it runs. */
    public void createRoom(String groupId, int seatSize, ResultCallback callback) {
        this.groupId = groupId;
        V2TIMManager.getInstance().createGroup("AVChatRoom", groupId, groupId, new V2TIMValueCallback<String>() {
            @Override
            public void onSuccess(String id) {
                RoomInfo room = new RoomInfo();
                room.roomId = groupId;
                room.seatSize = seatSize;
                HashMap<String, String> attributes = GroupAttributeUtil.buildRoomInfo(room);
                // Example: seatSize 3 writes the room record plus seat entries 0, 1 and 2, each a
                // new SeatInfo, in one setGroupAttributes call.
                for (int i = 0; i < seatSize; i++) {
                    attributes.putAll(GroupAttributeUtil.buildSeatAttribute(i, new SeatInfo()));
                }
                // The listeners are added before the attributes are written, and stay added even
                // if that write fails.
                listen();
                V2TIMManager.getGroupManager().setGroupAttributes(groupId, attributes, result(callback));
            }

            @Override
            public void onError(int code, String desc) {
                // On code 10025 the host joins the existing group with the same callback, leaving
                // its stored seats as they are.
                if (code == 10025) {
                    enterRoom(groupId, callback);
                } else {
                    callback.onResult(code, desc);
                }
            }
        });
    }

    /** Joins room groupId; refused when the host has no room open. */
    public void enterRoom(String groupId, ResultCallback callback) {
        this.groupId = groupId;
        // Listeners start, and the screen is told to read the seats, only after a successful join;
        // the callback gets the join's result either way.
        V2TIMManager.getInstance().joinGroup(groupId, "", result((code, msg) -> {
            if (code == 0) {
                listen();
                listener.onSeatListChange();
            }
            callback.onResult(code, msg);
        }));
    }

    /** Stops hearing the room and leaves it; the host's leaving closes it. */
    public void exitRoom(boolean close) {
        // Listeners are removed first, so no event for this room arrives afterwards; the leave or
        // dismiss result isn't reported.
        V2TIMManager.getInstance().removeGroupListener(groupListener);
        V2TIMManager.getInstance().removeSimpleMsgListener(msgListener);
        if (close) {
            V2TIMManager.getInstance().dismissGroup(groupId, result(null));
        } else {
            V2TIMManager.getInstance().quitGroup(groupId, result(null));
        }
    }

    private void listen() {
        V2TIMManager.getInstance().addGroupListener(groupListener);
        V2TIMManager.getInstance().addSimpleMsgListener(msgListener);
    }

    /** Takes seat index, refused when someone else holds it or it is closed. */
    public void enterSeat(int index, ResultCallback callback) {
        String me = V2TIMManager.getInstance().getLoginUser();
        changeSeat(index, seat -> {
            // Refused when status is 2, or is 1 with another user; retaking a seat the user
            // already holds succeeds.
            if (seat.status == 2 || seat.status == 1 && !me.equals(seat.user)) {
                return "麦位已被占用";
            }
            seat.status = 1;
            seat.user = me;
            return null;
        }, (code, msg) -> {
            if (code == 0) {
                // mySeat follows the last seat taken successfully; a seat held before isn't freed.
                mySeat = index;
            }
            callback.onResult(code, msg);
        });
    }

    /** Leaves the seat taken with enterSeat. */
    public void leaveSeat(ResultCallback callback) {
        if (mySeat < 0) {
            callback.onResult(-1, "不在麦上");
        } else {
            leaveSeat(mySeat, callback);
        }
    }

    /** Frees seat index, refused when someone else holds it. */
    public void leaveSeat(int index, ResultCallback callback) {
        String me = V2TIMManager.getInstance().getLoginUser();
        // A seat with status 1 held by another user is refused; any other seat, status 2 included,
        // becomes status 0 with an empty user.
        changeSeat(index, seat -> seat.status == 1 && !me.equals(seat.user) ? "不是你的麦位" : free(seat), (code, msg) -> {
            if (code == 0 && index == mySeat) {
                mySeat = -1;
            }
            callback.onResult(code, msg);
        });
    }

    /** Puts user txUserId on free seat index. */
    public void pickSeat(int index, String txUserId, ResultCallback callback) {
        changeSeat(index, seat -> {
            // Only a status-0 seat can be given; whether the user already sits elsewhere isn't
            // checked.
            if (seat.status != 0) {
                return "麦位已被占用";
            }
            seat.status = 1;
            seat.user = txUserId;
            return null;
        }, callback);
    }

    public void muteSeat(int index, boolean mute) {
        // Mute changes whatever the seat's status; with no callback, a refusal or failure goes
        // unreported.
        changeSeat(index, seat -> {
            seat.mute = mute;
            return null;
        }, null);
    }

    public void kickSeat(int index) {
        // Frees the seat without leaveSeat's ownership check, and leaves mySeat unchanged.
        changeSeat(index, VoiceRoomManager::free, null);
    }

    private static String free(SeatInfo seat) {
        seat.status = 0;
        seat.user = "";
        return null;
    }

    /** Applies change (null, or the reason it is refused) to seat index and stores the seat. */
    private void changeSeat(int index, Function<SeatInfo, String> change, ResultCallback callback) {
        // Attributes are read fresh on every call, so checks see the stored seats rather than a
        // local copy.
        V2TIMManager.getGroupManager().getGroupAttributes(groupId, null, new V2TIMValueCallback<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> map) {
                RoomInfo room = GroupAttributeUtil.parseRoomInfo(map);
                // Example: seatSize 8 accepts indexes 0 to 7; index 8, -1 or a missing room record
                // is refused with -1 and nothing is written.
                String refusal = room == null || index < 0 || index >= room.seatSize ? "麦位不存在" : null;
                SeatInfo seat = refusal == null ? GroupAttributeUtil.parseSeatInfoList(map, room.seatSize).get(index) : null;
                refusal = refusal == null ? change.apply(seat) : refusal;
                if (refusal != null) {
                    // Refusals take the same path as IM errors, so callers get code -1 and the
                    // refusal text; a null callback drops it.
                    result(callback).onError(-1, refusal);
                } else {
                    V2TIMManager.getGroupManager().setGroupAttributes(groupId, GroupAttributeUtil.buildSeatAttribute(index, seat), result(callback));
                }
            }

            @Override
            public void onError(int code, String desc) {
                result(callback).onError(code, desc);
            }
        });
    }

    /** Sends json to the room's other members. */
    public void sendRoomMessage(String json, ResultCallback callback) {
        // callback must be non-null here; success reports code 0 with empty text, not the message
        // id.
        V2TIMManager.getInstance().sendGroupCustomMessage(json.getBytes(StandardCharsets.UTF_8), groupId, 0, new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage message) {
                callback.onResult(0, "");
            }

            @Override
            public void onError(int code, String desc) {
                callback.onResult(code, desc);
            }
        });
    }

    /** Kept for the audio engine, which isn't part of this build. */
    public void setAudioQuality(int quality) {
        audioQuality = quality;
    }

    /** The signed-in user's IM profile: nick, avatar and signature. */
    public void setSelfProfile(String userName, String avatarURL, String userDefined) {
        V2TIMUserFullInfo info = new V2TIMUserFullInfo();
        info.setNickname(userName);
        info.setFaceUrl(avatarURL);
        info.setSelfSignature(userDefined);
        V2TIMManager.getInstance().setSelfInfo(info, result(null));
    }

    /**
     * Turns a ResultCallback into an IM callback: success gives code 0 and empty text, an error
     * passes its code and text, and a null callback makes both do nothing.
     */
    private static V2TIMCallback result(ResultCallback callback) {
        return new V2TIMCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onResult(0, "");
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    callback.onResult(code, desc);
                }
            }
        };
    }
}
