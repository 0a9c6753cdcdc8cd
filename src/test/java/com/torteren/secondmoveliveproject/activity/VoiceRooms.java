/*
 * Helpers for voice-room tests: they open room screens on a given IM group, read and write seat
 * attributes, and act as other IM users. open() builds the room intent, and host() waits for the
 * host to sit on seat 0. seat() parses the attributes that attributes() fetches, and seatUser()
 * writes one seat. as() switches the IM login around an action and restores it afterwards. IM
 * callbacks ignore errors, so a failed write only shows up as an await that never completes.
 */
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

    /**
     * Opens as a plain audience, not as an anchor.
     */
    static <T extends Activity> T open(Class<T> screen, String group) {
        return open(screen, group, false);
    }

    static <T extends Activity> T open(Class<T> screen, String group, boolean isAnchor) {
        // Every screen opens room "1". The IM group name goes in as the tengxunCode extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("userRoomId", "1").putExtra("tengxunCode", group).putExtra("isAnchor", isAnchor);
        // setup() takes the activity through create, start and resume before returning it.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The host's room on group, open with the host on seat 0. */
    static VoiceRoomMasterActivity host(String group) throws InterruptedException {
        VoiceRoomMasterActivity host = open(VoiceRoomMasterActivity.class, group);
        // Nine seats and the host's nickname on seat 0 mark that the host has taken its seat.
        await(() -> host.seatEntityList.size() == 9 && "林小夏".equals(host.seatEntityList.get(0).userName));
        return host;
    }

    static String text(android.view.View root, int id) {
        // Throws if the id is missing or is not a TextView.
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }

    static Map<String, String> attributes(String group) throws InterruptedException {
        // The map holds the value the callback delivers. The key "" marks that it has arrived, so
        // the wait can end.
        Map<String, Map<String, String>> result = new HashMap<>();
        // A null key list asks for all the group's attributes.
        V2TIMManager.getGroupManager().getGroupAttributes(group, null, value(map -> result.put("", map)));
        await(() -> result.containsKey(""));
        return result.get("");
    }

    static SeatInfo seat(String group, int index) throws InterruptedException {
        // Seat attributes are parsed for a fixed room size of 9 seats.
        return GroupAttributeUtil.parseSeatInfoList(attributes(group), 9).get(index);
    }

    /** Logs in as IM user im, named nick, joins group and does act, then logs the last user back in. */
    static void as(String im, String nick, String group, Runnable act) {
        // The current login is saved and restored after the action, so callers continue as the
        // same user.
        String back = V2TIMManager.getInstance().getLoginUser();
        login(im);
        V2TIMUserFullInfo info = new V2TIMUserFullInfo();
        info.setNickname(nick);
        // The nickname is set before joining, which lets tests wait on the name appearing in a
        // seat.
        V2TIMManager.getInstance().setSelfInfo(info, done());
        V2TIMManager.getInstance().joinGroup(group, "", done());
        // The action runs while logged in as im, so its writes and sends come from that user.
        act.run();
        login(back);
    }

    static void seatUser(String group, int index, String im) {
        SeatInfo seat = new SeatInfo();
        // Only status and user are set. Every other seat field keeps the value SeatInfo is
        // constructed with.
        seat.status = 1;
        seat.user = im;
        // Writes a single seat's attribute, leaving the other seats as they are.
        V2TIMManager.getGroupManager().setGroupAttributes(group, GroupAttributeUtil.buildSeatAttribute(index, seat), done());
    }

    static void send(String group, String json) {
        // Sends the JSON as UTF-8 bytes with priority 0 and ignores the result.
        V2TIMManager.getInstance().sendGroupCustomMessage(json.getBytes(StandardCharsets.UTF_8), group, 0, value(m -> { }));
    }

    /** Clicks view id of a view, dialog or activity. */
    static void click(Object root, int id) {
        (root instanceof android.view.View ? ((android.view.View) root).findViewById(id) : root instanceof android.app.Dialog
                ? ((android.app.Dialog) root).findViewById(id) : ((Activity) root).findViewById(id)).performClick();
    }

    static boolean toast(String text) {
        // Matches any toast shown since the last reset whose message view text equals text.
        return org.robolectric.shadows.ShadowToast.showedCustomToast(text, android.R.id.message);
    }

    static Intent started(Activity activity) {
        // Pops the next queued intent, so each started activity is read once and in order.
        return org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
    }

    static void login(String im) {
        // Logs in with an empty signature and no callback.
        V2TIMManager.getInstance().login(im, "", null);
    }

    /** Clicks the first choice of the latest (confirm) dialog, and returns the dialog. */
    static android.app.Dialog confirmFirst() {
        // Uses the most recently shown dialog.
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.view.ViewGroup) ((android.view.ViewGroup) confirm.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
        return confirm;
    }

    /** The rows of the mic application list, opened and laid out. */
    static RecyclerView applyRows(VoiceRoomBaseActivity room) {
        // The popup is created by clicking the application-list view.
        room.findViewById(com.torteren.secondmoveliveproject.R.id.tv_applyList).performClick();
        RecyclerView rows = room.applyPopup.getContentView().findViewById(com.torteren.secondmoveliveproject.R.id.rv_apply);
        // The RecyclerView is measured and laid out at 1000 by 1000 so it creates and binds its
        // rows.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        return rows;
    }

    static void clickSeat(RecyclerView seats, int index) {
        // Requires the seat row to be bound already; otherwise the holder is null.
        seats.findViewHolderForAdapterPosition(index).itemView.performClick();
    }

    /**
     * Results are ignored. Tests observe the effects by awaiting state instead.
     */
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
                // Only a success reaches then. On error nothing is called, so a waiter relying on
                // it never completes.
                then.accept(t);
            }

            public void onError(int code, String desc) {
            }
        };
    }
}
