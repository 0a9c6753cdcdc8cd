package com.torteren.secondmoveliveproject.TXLive.voiceliveroom.model.impl.room;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.model.bean.RoomInfo;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.model.bean.SeatInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The voice room kept in its IM group's attributes: "roomInfo" holds the RoomInfo and "seat" + i
 * seat i's SeatInfo, each as JSON.
 */
public class GroupAttributeUtil {

    private static final Gson GSON = new Gson();

    /** The room info, or null when there is none or it can't be read. */
    public static RoomInfo parseRoomInfo(Map<String, String> map) {
        try {
            // A missing key passes null JSON, which Gson turns into a null result rather than an
            // exception.
            return GSON.fromJson(map.get("roomInfo"), RoomInfo.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /** Seats 0 to seatSize - 1; a seat with no attribute is free. */
    public static List<SeatInfo> parseSeatInfoList(Map<String, String> map, int seatSize) {
        List<SeatInfo> seats = new ArrayList<>();
        // The list always has exactly seatSize entries; a seatSize of 0 or less gives an empty
        // list.
        for (int i = 0; i < seatSize; i++) {
            SeatInfo seat = null;
            try {
                // A missing or unreadable entry leaves seat null, so it becomes a free seat
                // instead of failing the whole list.
                seat = GSON.fromJson(map.get("seat" + i), SeatInfo.class);
            } catch (JsonParseException ignored) {
            }
            seats.add(seat == null ? new SeatInfo() : seat);
        }
        return seats;
    }

    /**
     * One-entry map keyed by the seat index, e.g. index 3 gives "seat3", the key parseSeatInfoList
     * reads back.
     */
    public static HashMap<String, String> buildSeatAttribute(int index, SeatInfo seatInfo) {
        HashMap<String, String> map = new HashMap<>();
        map.put("seat" + index, GSON.toJson(seatInfo));
        return map;
    }

    /**
     * One-entry map under "roomInfo", the key parseRoomInfo reads back.
     */
    public static HashMap<String, String> buildRoomInfo(RoomInfo roomInfo) {
        HashMap<String, String> map = new HashMap<>();
        map.put("roomInfo", GSON.toJson(roomInfo));
        return map;
    }
}
