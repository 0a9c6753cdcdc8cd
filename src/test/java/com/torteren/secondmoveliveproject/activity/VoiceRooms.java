package com.torteren.secondmoveliveproject.activity;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.torteren.secondmoveliveproject.ServerTest;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.model.bean.SeatInfo;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.model.impl.room.GroupAttributeUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** Opens voice rooms (room 1, IM group {@code group}) and acts in them as other IM users. */
abstract class VoiceRooms extends ServerTest {

    static <T extends Activity> T open(Class<T> screen, String group) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("userRoomId", "1").putExtra("tengxunCode", group);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static Map<String, String> attributes(String group) throws InterruptedException {
        Map<String, Map<String, String>> result = new HashMap<>();
        V2TIMManager.getGroupManager().getGroupAttributes(group, null, value(map -> result.put("", map)));
        await(() -> result.containsKey(""));
        return result.get("");
    }

    static SeatInfo seat(String group, int index) throws InterruptedException {
        return GroupAttributeUtil.parseSeatInfoList(attributes(group), 9).get(index);
    }

    /** Logs in as IM user im, named nick, joins group and does act, then logs user im1 back in. */
    static void as(String im, String nick, String group, Runnable act) {
        V2TIMManager.getInstance().login(im, "", null);
        V2TIMUserFullInfo info = new V2TIMUserFullInfo();
        info.setNickname(nick);
        V2TIMManager.getInstance().setSelfInfo(info, done());
        V2TIMManager.getInstance().joinGroup(group, "", done());
        act.run();
        V2TIMManager.getInstance().login("im1", "", null);
    }

    static void seatUser(String group, int index, String im) {
        SeatInfo seat = new SeatInfo();
        seat.status = 1;
        seat.user = im;
        V2TIMManager.getGroupManager().setGroupAttributes(group, GroupAttributeUtil.buildSeatAttribute(index, seat), done());
    }

    static void send(String group, String json) {
        V2TIMManager.getInstance().sendGroupCustomMessage(json.getBytes(StandardCharsets.UTF_8), group, 0, value(m -> { }));
    }

    static void clickSeat(RecyclerView seats, int index) {
        seats.findViewHolderForAdapterPosition(index).itemView.performClick();
    }

    static V2TIMCallback done() {
        return new V2TIMCallback() {
            public void onSuccess() {
            }

            public void onError(int code, String desc) {
            }
        };
    }

    static <T> V2TIMValueCallback<T> value(java.util.function.Consumer<T> then) {
        return new V2TIMValueCallback<T>() {
            public void onSuccess(T t) {
                then.accept(t);
            }

            public void onError(int code, String desc) {
            }
        };
    }
}
