/*
 * Drives the host's voice-room screen under Robolectric against the test server and IM group
 * attributes. Each test opens the host with its own group name, so seat attributes written by one
 * test never reach another. Other IM users act through as(), and login() switches the logged-in IM
 * user to make an action fail and then succeed. Results are checked in three places: the
 * activity's fields and views, the started intents, and the seat attributes read back with seat().
 */
package com.torteren.secondmoveliveproject.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.activity.dongtai.ReportActivity;
import com.torteren.secondmoveliveproject.activity.videolive.RoomSettingActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Inherits the shared server fixture and the room helpers from VoiceRooms.
 */
public class VoiceRoomMasterActivityTest extends VoiceRooms {

    @Test
    public void opensTheRoomAndTakesSeatZero() throws Exception {
        // host() returns only once nine seats are loaded and the host's nickname is on seat 0.
        VoiceRoomMasterActivity host = host("vm-open");

        assertEquals("夏夜语音厅", text(host.rv_seat.getRootView(), R.id.tv_room_Name));
        assertEquals("公告：欢迎来到夏夜语音厅，文明聊天", text(host.rv_message.getChildAt(0), R.id.tv_message));
        // seat() reads the group attributes the room published, not the activity's local list.
        assertEquals("im1", seat("vm-open", 0).user);
        // The host reads 20 after taking a seat; ownSeatAsksToLeaveIt reads 21 after leaving one.
        assertEquals(20, host.seatState);
        assertTrue(host.btn_mic.isSelected());
        assertEquals("林小夏", text(host.rv_seat.getChildAt(0), R.id.tv_seatName));
        // The click passes the activity itself, so click() finds the notice view through the
        // activity.
        click(host, R.id.tv_notice);
        assertEquals("欢迎来到夏夜语音厅，文明聊天", text(host.hintDialog.getWindow().getDecorView(), R.id.tv_hint));
        click(host.hintDialog, R.id.tv_hintClose);
        assertFalse(host.hintDialog.isShowing());
    }

    @Test
    public void emptySeatMenuMutesPicksAndTakesTheSeat() throws Exception {
        VoiceRoomMasterActivity host = host("vm-empty");
        // Seat 3 is empty, so a click opens seatPopup rather than the seat dialog used for
        // occupied seats.
        clickSeat(host.rv_seat, 3);
        click(host.seatPopup.getContentView(), R.id.tv_muteSeat);
        // Muting goes through a group-attribute round trip, so the local flag is awaited rather
        // than asserted at once.
        await(() -> host.seatEntityList.get(3).isMute);

        clickSeat(host.rv_seat, 3);
        // Reopening the muted seat shows the unmute label on the same menu item.
        assertEquals("解除禁麦", text(host.seatPopup.getContentView(), R.id.tv_muteSeat));
        click(host.seatPopup.getContentView(), R.id.tv_pickSeat);
        Intent pick = started(host);
        // The pick screen gets the seat index as a string and the whole nine-seat list.
        assertEquals("3", pick.getStringExtra("positionWheat"));
        assertEquals(9, ((List<?>) pick.getSerializableExtra("SeatEntityList")).size());

        clickSeat(host.rv_seat, 3);
        click(host.seatPopup.getContentView(), R.id.tv_takeSeat);
        // Taking seat 3 moves the host, so seat 0 must also be freed before the state settles.
        await(() -> "im1".equals(host.seatEntityList.get(3).userId) && !host.seatEntityList.get(0).isUsed);
        assertTrue(seat("vm-empty", 3).mute);
        assertEquals("", seat("vm-empty", 0).user);
        assertFalse(host.btn_mic.isEnabled());
        // seatUser rewrites seat 3 with only status and user set, after which the mic button is
        // enabled again.
        seatUser("vm-empty", 3, "im1");
        await(() -> host.btn_mic.isEnabled());

        // The menu for seat 5 opens while the seat is still empty. Another user takes it before
        // the click below.
        clickSeat(host.rv_seat, 5);
        as("im2", "周明", "vm-empty", () -> seatUser("vm-empty", 5, "im2"));
        await(() -> host.seatEntityList.get(5).isUsed);
        click(host.seatPopup.getContentView(), R.id.tv_takeSeat);
        // The take is refused with a toast and the menu stays open, so the check runs against the
        // current seat state.
        assertTrue(toast("该麦位已被占用！"));
        assertTrue(host.seatPopup.isShowing());
    }

    @Test
    public void ownSeatAsksToLeaveIt() throws Exception {
        VoiceRoomMasterActivity host = host("vm-own");
        clickSeat(host.rv_seat, 0);
        // Clicking the host's own seat asks for confirmation, and confirmFirst clicks its first
        // choice.
        android.app.Dialog confirm = confirmFirst();
        await(() -> !host.seatEntityList.get(0).isUsed);
        assertFalse(host.btn_mic.isSelected());
        // Leaving the seat clears the mic selection and sets seatState to 21.
        assertEquals(21, host.seatState);
        assertFalse(confirm.isShowing());
    }

    /** User im2 (周明) on seat 1, its seat dialog open. */
    private static VoiceRoomMasterActivity seatDialog(String group) throws InterruptedException {
        VoiceRoomMasterActivity host = host(group);
        as("im2", "周明", group, () -> seatUser(group, 1, "im2"));
        // The nickname arrives only because as() sets it before seating, so waiting on it proves
        // seat 1 is loaded.
        await(() -> "周明".equals(host.seatEntityList.get(1).userName));
        clickSeat(host.rv_seat, 1);
        // An occupied seat opens seatDialog, and the dialog may appear asynchronously.
        await(() -> host.seatDialog != null && host.seatDialog.isShowing());
        return host;
    }

    @Test
    public void anotherUsersSeatIsMutedAndCleared() throws Exception {
        VoiceRoomMasterActivity host = seatDialog("vm-other");
        // The user on seat 1 resolves to server user id 2.
        assertEquals(2, host.roomUserDataBean.getData().getId());
        click(host.seatDialog, R.id.tv_muteSeat);
        await(() -> host.seatEntityList.get(1).isMute);
        // Muting another user's seat leaves their name shown on it.
        assertEquals("周明", text(host.rv_seat.getChildAt(1), R.id.tv_seatName));

        clickSeat(host.rv_seat, 1);
        await(() -> host.seatDialog.isShowing());
        click(host.seatDialog, R.id.tv_clearSeat);
        await(() -> !host.seatEntityList.get(1).isUsed);
        // Clearing the seat removes the user but keeps the mute flag in the published attributes.
        assertEquals("", seat("vm-other", 1).user);
        assertTrue(seat("vm-other", 1).mute);
    }

    @Test
    public void userCardActsOnTheUser() throws Exception {
        VoiceRoomMasterActivity host = seatDialog("vm-card");
        StringBuilder heard = new StringBuilder();
        // Registered while logged in as im2. It appends the bytes of each group custom message
        // received, so later checks can see what the host sent.
        as("im2", "周明", "vm-card", () -> V2TIMManager.getInstance().addSimpleMsgListener(new V2TIMSimpleMsgListener() {
            @Override
            public void onRecvGroupCustomMessage(String id, String group, V2TIMGroupMemberInfo sender, byte[] data) {
                heard.append(new String(data));
            }
        }));
        click(host.seatDialog, R.id.tv_userCard);
        await(() -> host.userCardPopup != null);
        View card = host.userCardPopup.getContentView();
        // The card label puts two spaces between the nickname and the id.
        assertEquals("周明  ID:2", text(card, R.id.tv_cardName));

        click(card, R.id.tv_follow);
        await(() -> text(card, R.id.tv_follow).equals("已关注"));
        // Following stores a row with followId 2 on the server, and a second click removes it.
        assertEquals(2, server.store.getAsJsonArray("follows").get(0).getAsJsonObject().get("followId").getAsInt());
        click(card, R.id.tv_follow);
        await(() -> text(card, R.id.tv_follow).equals("关注"));
        assertEquals(0, server.store.getAsJsonArray("follows").size());

        // started() pops one intent per call, so each action's intent is read right after its
        // click.
        click(card, R.id.tv_report);
        assertEquals("2", started(host).getStringExtra("JubaoID"));
        click(card, R.id.tv_profile);
        Intent profile = started(host);
        assertEquals("other", profile.getStringExtra("isSelfOrOther"));
        assertEquals("2", profile.getStringExtra("userid"));
        click(card, R.id.tv_gift);
        await(() -> host.giftFragment.isAdded());
        // The gift panel is aimed at the card's IM user.
        assertEquals("im2", host.giftFragment.imCode);
        click(card, R.id.tv_chat);
        assertEquals("im2", started(host).getStringExtra("imId"));

        // Logged in as im3, the host's mute action fails: it shows a toast, and the user's
        // isjinyan value stays at 2.
        login("im3");
        click(card, R.id.tv_mute);
        await(() -> toast("禁言失败!"));
        assertEquals(2, host.userInfoBean.getData().getIsjinyan());
        login("im1");
        click(card, R.id.tv_mute);
        // Back as im1, the mute succeeds, the label switches to unmute, and im2 hears a
        // messageType 15 message.
        await(() -> text(card, R.id.tv_mute).equals("解除禁言"));
        assertTrue(heard.toString().contains("\"messageType\":15"));

        click(card, R.id.tv_kick);
        await(() -> toast("周明已踢出房间！"));
        // Kicking clears seat 1, sends a messageType 7 message and closes the card.
        assertEquals("", seat("vm-card", 1).user);
        assertTrue(heard.toString().contains("\"messageType\":7"));
        assertFalse(host.userCardPopup.isShowing());
    }

    @Test
    public void anEmperorIsNotKicked() throws Exception {
        VoiceRoomMasterActivity host = host("vm-emperor");
        as("im3", "陈一一", "vm-emperor", () -> seatUser("vm-emperor", 2, "im3"));
        await(() -> host.seatEntityList.get(2).isUsed);
        // Opens the card for user "3" on seat 2 directly through the static entry point.
        VoiceRoomMasterActivity.showUserCard(host, false, "3", 2);
        await(() -> host.userCardPopup != null);
        click(host.userCardPopup.getContentView(), R.id.tv_kick);
        // The refusal is shown at once, with no await, and seat 2 still holds im3.
        assertEquals("当前用户是大帝等级,不能踢出房间", ShadowToast.getTextOfLatestToast());
        assertEquals("im3", seat("vm-emperor", 2).user);
    }

    @Test
    public void applicantsArePickedOrRejected() throws Exception {
        VoiceRoomMasterActivity host = host("vm-apply");
        // Two applications arrive as messageType 6 messages: im2 asks for seat 2 and im3 asks for
        // seat 0, which the host holds.
        as("im2", "周明", "vm-apply", () -> send("vm-apply", "{\"messageType\":6,\"maiId\":\"2\",\"TXuserId\":\"im2\",\"name\":\"周明\",\"sex\":\"1\"}"));
        as("im3", "陈一一", "vm-apply", () -> send("vm-apply", "{\"messageType\":6,\"maiId\":\"0\",\"TXuserId\":\"im3\",\"name\":\"陈一一\"}"));
        await(() -> host.applyList.size() == 2);
        assertEquals("2", host.tv_textPMNum.getText().toString());

        androidx.recyclerview.widget.RecyclerView rows = applyRows(host);
        assertEquals("周明", text(rows.getChildAt(0), R.id.tv_NamePM));
        // Row 1 is im3's request for seat 0. Consenting is refused because the seat is taken.
        click(rows.getChildAt(1), R.id.tv_consent);
        assertTrue(toast("这个麦位已经有人了"));
        click(rows.getChildAt(1), R.id.tv_jujueShang);
        // Rejecting removes the request at once, so the badge drops from 2 to 1 without waiting.
        assertEquals("1", host.tv_textPMNum.getText().toString());

        click(rows.getChildAt(0), R.id.tv_consent);
        await(() -> host.applyList.isEmpty() && host.seatEntityList.get(2).isUsed);
        assertEquals("im2", seat("vm-apply", 2).user);
        // Once the list is empty the badge is hidden rather than showing 0.
        assertEquals(View.GONE, host.tv_textPMNum.getVisibility());
    }

    @Test
    public void moreMenuReportsOpensSettingsMinimizesAndExits() throws Exception {
        VoiceRoomMasterActivity host = host("vm-more");
        // The more menu reopens before each choice, because every choice closes it or leaves the
        // screen.
        click(host, R.id.tv_more);
        click(host.moreDialog, R.id.tv_reportRoom);
        Intent report = started(host);
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("room", report.getStringExtra("leixing"));
        click(host, R.id.tv_more);
        click(host.moreDialog, R.id.tv_setting);
        assertEquals(RoomSettingActivity.class.getName(), started(host).getComponent().getClassName());
        click(host, R.id.tv_more);
        click(host.moreDialog, R.id.tv_minimize);
        assertTrue(host.isFinishing());
        host.onDestroy();
        // Minimizing finishes the screen, but even after onDestroy the host stays on seat 0 in the
        // attributes.
        assertEquals("im1", seat("vm-more", 0).user);

        VoiceRoomMasterActivity other = host("vm-exit");
        click(other, R.id.tv_more);
        click(other.moreDialog, R.id.tv_exitRoom);
        assertTrue(other.isFinishing());
        // Exiting removes every group attribute. The preference is read with a default of true, so
        // false shows it was written.
        assertTrue(attributes("vm-exit").isEmpty());
        assertFalse(other.getSharedPreferences("config", 0).getBoolean("Save_Master_isOnline", true));
    }

    @Test
    public void anEmojiShowsOnceSent() throws Exception {
        VoiceRoomMasterActivity host = host("vm-emoji");
        // The emoji bar's children are the emoji buttons, and index 1 is clicked below.
        ViewGroup emojis = host.findViewById(R.id.ll_emoji);
        login("im3");
        emojis.getChildAt(1).performClick();
        await(() -> toast("表情发送失败!"));
        // A failed send shows a toast and adds nothing; the one message is the notice.
        assertEquals(1, host.messageList.size());
        login("im1");
        emojis.getChildAt(1).performClick();
        await(() -> host.messageList.size() == 2);
        // A sent emoji is shown as the sender's nickname, a full-width colon and the emoji.
        assertEquals("林小夏：😂", text(host.rv_message.getChildAt(1), R.id.tv_message));
    }
}
