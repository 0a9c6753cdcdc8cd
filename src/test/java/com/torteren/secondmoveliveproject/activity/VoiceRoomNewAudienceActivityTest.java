/*
 * Drives the audience screen of a voice room against a host screen opened first on the same group.
 * Seats, applications, emojis and kicks travel through IM group attributes and custom messages, so
 * each check awaits the audience's or host's lists. The audience() helper calls server.signIn with
 * 1 before opening, and the kick test repeats that pattern with 3 to open a second audience
 * screen. Opening with isAnchor true shows the mic-application list on the audience screen.
 */
package com.torteren.secondmoveliveproject.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.torteren.secondmoveliveproject.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class VoiceRoomNewAudienceActivityTest extends VoiceRooms {

    /** User 2 (im2, 周明) in the host's room on group, its seats shown. */
    private VoiceRoomNewAudienceActivity audience(String group, boolean isAnchor) throws InterruptedException {
        // The session is signed in before the screen opens, and the kick test reopens a screen
        // after signing in with another argument.
        server.signIn(RuntimeEnvironment.getApplication(), 1);
        VoiceRoomNewAudienceActivity audience = open(VoiceRoomNewAudienceActivity.class, group, isAnchor);
        // Waiting for the host's nickname on seat 0 proves the audience has read the host's seat
        // attributes.
        await(() -> audience.seatList.size() == 9 && "林小夏".equals(audience.seatList.get(0).userName));
        return audience;
    }

    @Test
    public void entersTheHostsRoomAndAsksForASeat() throws Exception {
        VoiceRoomMasterActivity host = host("va-enter");
        VoiceRoomNewAudienceActivity audience = audience("va-enter", false);
        assertEquals("夏夜语音厅", text(audience.rv_seat.getRootView(), R.id.tv_room_Name));
        assertEquals("林小夏", text(audience.rv_seat.getChildAt(0), R.id.tv_seatName));
        assertEquals("公告：欢迎来到夏夜语音厅，文明聊天", text(audience.rv_message.getChildAt(0), R.id.tv_message));

        // Clicking an empty seat as the audience sends an application, which the host receives
        // with that seat index.
        clickSeat(audience.rv_seat, 4);
        await(() -> host.applyList.size() == 1);
        assertEquals("4", host.applyList.get(0).getMaiId());
        assertEquals("im2", host.applyList.get(0).getTXuserId());
        // The IM login is set back to im1 so the host's emoji is sent as the host.
        login("im1");
        ((ViewGroup) host.findViewById(R.id.ll_emoji)).getChildAt(0).performClick();
        await(() -> audience.messageList.size() == 2);
        assertEquals("林小夏：😀", text(audience.rv_message.getChildAt(1), R.id.tv_message));

        // A group with no host room makes the screen show a toast and finish.
        VoiceRoomNewAudienceActivity closed = open(VoiceRoomNewAudienceActivity.class, "va-none", false);
        await(closed::isFinishing);
        assertTrue(toast("主播未上线"));
    }

    @Test
    public void userPopupActsOnASeatedUser() throws Exception {
        VoiceRoomMasterActivity host = host("va-popup");
        // Two more users are seated before the audience opens, so its first load already shows
        // them.
        as("im3", "陈一一", "va-popup", () -> seatUser("va-popup", 2, "im3"));
        as("im4", "王大力", "va-popup", () -> seatUser("va-popup", 4, "im4"));
        VoiceRoomNewAudienceActivity audience = audience("va-popup", false);
        await(() -> "王大力".equals(audience.seatList.get(4).userName));

        clickSeat(audience.rv_seat, 0);
        await(() -> audience.userInfoPopup != null);
        View card = audience.cardView;
        // Seat 0 holds the host, and all three management actions are refused with the same toast.
        for (int id : new int[]{R.id.tv_kick, R.id.tv_freeSeat, R.id.tv_mute}) {
            // The toast record is reset before each click, so each check sees only that click's
            // toast.
            ShadowToast.reset();
            card.findViewById(id).performClick();
            assertTrue(toast("暂无权限!"));
        }
        click(card, R.id.tv_follow);
        await(() -> text(card, R.id.tv_follow).equals("已关注"));
        // Following the host stores followId 1.
        assertEquals(1, server.store.getAsJsonArray("follows").get(0).getAsJsonObject().get("followId").getAsInt());
        click(card, R.id.tv_report);
        // The report screen is told the reporter is an audience member.
        assertEquals("audience", started(audience).getStringExtra("identity"));
        click(card, R.id.tv_chat);
        assertEquals("im1", started(audience).getStringExtra("imId"));
        click(card, R.id.tv_profile);
        assertEquals("1", started(audience).getStringExtra("userid"));
        click(card, R.id.tv_gift);
        await(() -> audience.giftFragment.isAdded());

        clickSeat(audience.rv_seat, 2);
        // User info loads asynchronously, so the card is used only once it holds user 3.
        await(() -> audience.userInfoBean.getData().getId() == 3);
        click(audience.cardView, R.id.tv_kick);
        // User 3 cannot be kicked. Muting instead closes the popup and sets isjinyan to 1.
        assertEquals("当前用户是大帝等级,不能踢出房间", ShadowToast.getTextOfLatestToast());
        click(audience.cardView, R.id.tv_mute);
        await(() -> !audience.userInfoPopup.isShowing());
        assertEquals(1, audience.userInfoBean.getData().getIsjinyan());
        clickSeat(audience.rv_seat, 2);
        await(() -> audience.userInfoBean.getData().getId() == 3);
        click(audience.cardView, R.id.tv_freeSeat);
        // Freeing the seat clears seat 2 in the audience's own list.
        await(() -> !audience.seatList.get(2).isUsed);

        server.signIn(RuntimeEnvironment.getApplication(), 3);
        // A second audience screen is opened with the session signed in as 3. The session is then
        // restored to 1 for the acting screen.
        VoiceRoomNewAudienceActivity kicked = open(VoiceRoomNewAudienceActivity.class, "va-popup", false);
        server.signIn(RuntimeEnvironment.getApplication(), 1);
        clickSeat(audience.rv_seat, 4);
        await(() -> audience.userInfoBean.getData().getId() == 4);
        ShadowToast.reset();
        click(audience.cardView, R.id.tv_kick);
        // Both the toast and the second screen finishing are awaited, since the kick reaches them
        // asynchronously.
        await(() -> toast("王大力已踢出房间！") && kicked.isFinishing());
        assertEquals("", seat("va-popup", 4).user);
        assertFalse(audience.isFinishing());
        // The acting screen stays open, and the host's message list still holds only its notice.
        assertEquals(1, host.messageList.size());
    }

    @Test
    public void anAnchorAcceptsAnApplicant() throws Exception {
        VoiceRoomMasterActivity host = host("va-anchor");
        // Opened as anchor, so this audience screen receives applications in micApplyList.
        VoiceRoomNewAudienceActivity anchor = audience("va-anchor", true);
        as("im3", "陈一一", "va-anchor", () -> send("va-anchor", "{\"messageType\":6,\"maiId\":\"0\",\"TXuserId\":\"im3\",\"name\":\"陈一一\"}"));
        as("im4", "王大力", "va-anchor", () -> send("va-anchor", "{\"messageType\":6,\"maiId\":\"5\",\"TXuserId\":\"im4\",\"name\":\"王大力\"}"));
        await(() -> anchor.micApplyList.size() == 2);
        assertEquals("2", anchor.tv_textPMNum.getText().toString());

        RecyclerView rows = applyRows(anchor);
        // Row 0 asks for seat 0, which the host holds, so consent is refused.
        click(rows.getChildAt(0), R.id.tv_consent);
        assertTrue(toast("麦位已经有人了"));
        click(rows.getChildAt(1), R.id.tv_consent);
        click(rows.getChildAt(0), R.id.tv_jujueShang);
        // The rejection is applied at once, while the consent for seat 5 is still pending; hence
        // one entry remains here.
        assertEquals(1, anchor.micApplyList.size());
        await(() -> anchor.micApplyList.isEmpty() && anchor.seatList.get(5).isUsed);
        assertEquals(1, seat("va-anchor", 5).status);
        assertEquals("im4", seat("va-anchor", 5).user);
        assertEquals(View.GONE, anchor.tv_textPMNum.getVisibility());
        await(() -> "王大力".equals(host.seatEntityList.get(5).userName));
    }

    @Test
    public void leavesItsSeat() throws Exception {
        host("va-leave");
        // Seat 3 is assigned before the audience opens, so the audience sees itself seated on
        // first load.
        seatUser("va-leave", 3, "im2");
        VoiceRoomNewAudienceActivity audience = audience("va-leave", false);
        await(() -> audience.seatList.get(3).isUsed);
        clickSeat(audience.rv_seat, 3);
        // Clicking one's own seat asks for confirmation, and the first choice leaves the seat.
        Dialog confirm = confirmFirst();
        await(() -> !audience.seatList.get(3).isUsed);
        assertEquals("", seat("va-leave", 3).user);
        assertFalse(confirm.isShowing());
    }
}
