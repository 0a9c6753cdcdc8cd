package com.torteren.secondmoveliveproject.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.TXKit.chat.ChatActivity;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.ui.entity.SeatEntity;
import com.torteren.secondmoveliveproject.activity.dongtai.ReportActivity;
import com.torteren.secondmoveliveproject.activity.videolive.RoomAdminAllListActivity;
import com.torteren.secondmoveliveproject.activity.videolive.RoomSettingActivity;
import com.torteren.secondmoveliveproject.fragment.IM1V1GiftFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class VoiceRoomMasterActivityTest extends VoiceRooms {

    /** The host's room on group, open with the host on seat 0. */
    private static VoiceRoomMasterActivity host(String group) throws InterruptedException {
        VoiceRoomMasterActivity host = open(VoiceRoomMasterActivity.class, group);
        await(() -> host.seatEntityList.size() == 9 && "林小夏".equals(host.seatEntityList.get(0).userName));
        return host;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void opensTheRoomAndTakesSeatZero() throws Exception {
        VoiceRoomMasterActivity host = host("vm-open");

        assertEquals("夏夜语音厅", text(host.rv_seat.getRootView(), R.id.tv_room_Name));
        assertEquals("ID：100001", text(host.rv_seat.getRootView(), R.id.tv_RoomID));
        assertEquals("公告：欢迎来到夏夜语音厅，文明聊天", text(host.rv_message.getChildAt(0), R.id.tv_message));
        assertEquals("im1", seat("vm-open", 0).user);
        assertEquals(20, host.seatState);
        assertTrue(host.btn_mic.isSelected());
        assertEquals("林小夏", text(host.rv_seat.getChildAt(0), R.id.tv_seatName));
        assertEquals("3号麦", text(host.rv_seat.getChildAt(3), R.id.tv_seatName));
        host.findViewById(R.id.tv_notice).performClick();
        assertEquals("欢迎来到夏夜语音厅，文明聊天", text(host.hintDialog.getWindow().getDecorView(), R.id.tv_hint));
        host.hintDialog.findViewById(R.id.tv_hintClose).performClick();
        assertFalse(host.hintDialog.isShowing());
    }

    @Test
    public void emptySeatMenuMutesPicksAndTakesTheSeat() throws Exception {
        VoiceRoomMasterActivity host = host("vm-empty");
        clickSeat(host.rv_seat, 3);
        host.seatPopup.getContentView().findViewById(R.id.tv_muteSeat).performClick();
        await(() -> host.seatEntityList.get(3).isMute);

        clickSeat(host.rv_seat, 3);
        assertEquals("解除禁麦", text(host.seatPopup.getContentView(), R.id.tv_muteSeat));
        host.seatPopup.getContentView().findViewById(R.id.tv_pickSeat).performClick();
        Intent pick = shadowOf(host).getNextStartedActivity();
        assertEquals(RoomAdminAllListActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals("3", pick.getStringExtra("positionWheat"));
        assertEquals(9, ((List<?>) pick.getSerializableExtra("SeatEntityList")).size());

        clickSeat(host.rv_seat, 3);
        host.seatPopup.getContentView().findViewById(R.id.tv_takeSeat).performClick();
        await(() -> "im1".equals(host.seatEntityList.get(3).userId) && !host.seatEntityList.get(0).isUsed);
        assertTrue(seat("vm-empty", 3).mute);
        assertEquals("", seat("vm-empty", 0).user);

        clickSeat(host.rv_seat, 5);
        as("im2", "周明", "vm-empty", () -> seatUser("vm-empty", 5, "im2"));
        await(() -> host.seatEntityList.get(5).isUsed);
        host.seatPopup.getContentView().findViewById(R.id.tv_takeSeat).performClick();
        assertTrue(ShadowToast.showedCustomToast("该麦位已被占用！", android.R.id.message));
        assertTrue(host.seatPopup.isShowing());
    }

    @Test
    public void ownSeatAsksToLeaveIt() throws Exception {
        VoiceRoomMasterActivity host = host("vm-own");
        clickSeat(host.rv_seat, 0);
        Dialog confirm = ShadowDialog.getLatestDialog();
        ViewGroup choices = (ViewGroup) ((ViewGroup) confirm.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("下麦", ((TextView) choices.getChildAt(0)).getText());
        choices.getChildAt(0).performClick();
        await(() -> !host.seatEntityList.get(0).isUsed);
        assertFalse(host.btn_mic.isSelected());
        assertEquals(21, host.seatState);
        assertFalse(confirm.isShowing());
    }

    /** User im2 (周明) on seat 1, its seat dialog open. */
    private static VoiceRoomMasterActivity seatDialog(String group) throws InterruptedException {
        VoiceRoomMasterActivity host = host(group);
        as("im2", "周明", group, () -> seatUser(group, 1, "im2"));
        await(() -> "周明".equals(host.seatEntityList.get(1).userName));
        clickSeat(host.rv_seat, 1);
        await(() -> host.seatDialog != null && host.seatDialog.isShowing());
        return host;
    }

    @Test
    public void anotherUsersSeatIsMutedAndCleared() throws Exception {
        VoiceRoomMasterActivity host = seatDialog("vm-other");
        assertEquals(2, host.roomUserDataBean.getData().getId());
        host.seatDialog.findViewById(R.id.tv_muteSeat).performClick();
        await(() -> host.seatEntityList.get(1).isMute);
        assertEquals("周明", text(host.rv_seat.getChildAt(1), R.id.tv_seatName));

        clickSeat(host.rv_seat, 1);
        await(() -> host.seatDialog.isShowing());
        host.seatDialog.findViewById(R.id.tv_clearSeat).performClick();
        await(() -> !host.seatEntityList.get(1).isUsed);
        assertEquals("", seat("vm-other", 1).user);
        assertTrue(seat("vm-other", 1).mute);
    }

    @Test
    public void userCardActsOnTheUser() throws Exception {
        VoiceRoomMasterActivity host = seatDialog("vm-card");
        StringBuilder heard = new StringBuilder();
        as("im2", "周明", "vm-card", () -> com.tencent.imsdk.v2.V2TIMManager.getInstance().addSimpleMsgListener(new com.tencent.imsdk.v2.V2TIMSimpleMsgListener() {
            @Override
            public void onRecvGroupCustomMessage(String id, String group, com.tencent.imsdk.v2.V2TIMGroupMemberInfo sender, byte[] data) {
                heard.append(new String(data));
            }
        }));
        host.seatDialog.findViewById(R.id.tv_userCard).performClick();
        await(() -> host.userCardPopup != null);
        View card = host.userCardPopup.getContentView();
        assertEquals("周明  ID:2", text(card, R.id.tv_cardName));

        card.findViewById(R.id.tv_follow).performClick();
        await(() -> text(card, R.id.tv_follow).equals("已关注"));
        assertEquals(2, server.store.getAsJsonArray("follows").get(0).getAsJsonObject().get("followId").getAsInt());
        card.findViewById(R.id.tv_follow).performClick();
        await(() -> text(card, R.id.tv_follow).equals("关注"));
        assertEquals(0, server.store.getAsJsonArray("follows").size());

        card.findViewById(R.id.tv_report).performClick();
        assertEquals("2", shadowOf(host).getNextStartedActivity().getStringExtra("JubaoID"));
        card.findViewById(R.id.tv_profile).performClick();
        Intent profile = shadowOf(host).getNextStartedActivity();
        assertEquals("other", profile.getStringExtra("isSelfOrOther"));
        assertEquals("2", profile.getStringExtra("userid"));
        card.findViewById(R.id.tv_gift).performClick();
        await(() -> host.giftFragment.isAdded());
        assertEquals("im2", host.giftFragment.imCode);
        card.findViewById(R.id.tv_chat).performClick();
        assertEquals("im2", shadowOf(host).getNextStartedActivity().getStringExtra("imId"));

        com.tencent.imsdk.v2.V2TIMManager.getInstance().login("im3", "", null);
        card.findViewById(R.id.tv_mute).performClick();
        await(() -> ShadowToast.showedCustomToast("禁言失败!", android.R.id.message));
        assertEquals(2, host.userInfoBean.getData().getIsjinyan());
        com.tencent.imsdk.v2.V2TIMManager.getInstance().login("im1", "", null);
        card.findViewById(R.id.tv_mute).performClick();
        await(() -> text(card, R.id.tv_mute).equals("解除禁言"));
        assertTrue(heard.toString().contains("\"messageType\":15"));

        card.findViewById(R.id.tv_kick).performClick();
        await(() -> ShadowToast.showedCustomToast("周明已踢出房间！", android.R.id.message));
        assertEquals("", seat("vm-card", 1).user);
        assertTrue(heard.toString().contains("\"messageType\":7"));
        assertFalse(host.userCardPopup.isShowing());
    }

    @Test
    public void anEmperorIsNotKicked() throws Exception {
        VoiceRoomMasterActivity host = host("vm-emperor");
        as("im3", "陈一一", "vm-emperor", () -> seatUser("vm-emperor", 2, "im3"));
        await(() -> host.seatEntityList.get(2).isUsed);
        VoiceRoomMasterActivity.access$19200(host, false, "3", 2);
        await(() -> host.userCardPopup != null);
        host.userCardPopup.getContentView().findViewById(R.id.tv_kick).performClick();
        assertEquals("当前用户是大帝等级,不能踢出房间", ShadowToast.getTextOfLatestToast());
        assertEquals("im3", seat("vm-emperor", 2).user);
    }

    @Test
    public void applicantsArePickedOrRejected() throws Exception {
        VoiceRoomMasterActivity host = host("vm-apply");
        as("im2", "周明", "vm-apply", () -> send("vm-apply", "{\"messageType\":6,\"maiId\":\"2\",\"TXuserId\":\"im2\",\"name\":\"周明\",\"sex\":\"1\"}"));
        as("im3", "陈一一", "vm-apply", () -> send("vm-apply", "{\"messageType\":6,\"maiId\":\"0\",\"TXuserId\":\"im3\",\"name\":\"陈一一\"}"));
        await(() -> host.applyList.size() == 2);
        assertEquals("2", host.tv_textPMNum.getText().toString());

        host.findViewById(R.id.tv_applyList).performClick();
        androidx.recyclerview.widget.RecyclerView rows = host.applyPopup.getContentView().findViewById(R.id.rv_apply);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        assertEquals("周明", text(rows.getChildAt(0), R.id.tv_NamePM));
        rows.getChildAt(1).findViewById(R.id.tv_consent).performClick();
        assertTrue(ShadowToast.showedCustomToast("这个麦位已经有人了", android.R.id.message));
        rows.getChildAt(1).findViewById(R.id.tv_jujueShang).performClick();
        assertEquals("1", host.tv_textPMNum.getText().toString());

        rows.getChildAt(0).findViewById(R.id.tv_consent).performClick();
        await(() -> host.applyList.isEmpty() && host.seatEntityList.get(2).isUsed);
        assertEquals("im2", seat("vm-apply", 2).user);
        assertEquals(View.GONE, host.tv_textPMNum.getVisibility());
    }

    @Test
    public void moreMenuReportsOpensSettingsMinimizesAndExits() throws Exception {
        VoiceRoomMasterActivity host = host("vm-more");
        host.findViewById(R.id.tv_more).performClick();
        host.moreDialog.findViewById(R.id.tv_reportRoom).performClick();
        Intent report = shadowOf(host).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("room", report.getStringExtra("leixing"));
        host.findViewById(R.id.tv_more).performClick();
        host.moreDialog.findViewById(R.id.tv_setting).performClick();
        assertEquals(RoomSettingActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        host.findViewById(R.id.tv_more).performClick();
        host.moreDialog.findViewById(R.id.tv_minimize).performClick();
        assertTrue(host.isFinishing());
        host.onDestroy();
        assertEquals("im1", seat("vm-more", 0).user);

        VoiceRoomMasterActivity other = host("vm-exit");
        other.findViewById(R.id.tv_more).performClick();
        other.moreDialog.findViewById(R.id.tv_exitRoom).performClick();
        assertTrue(other.isFinishing());
        assertTrue(attributes("vm-exit").isEmpty());
        assertFalse(other.getSharedPreferences("config", 0).getBoolean("Save_Master_isOnline", true));
    }

    @Test
    public void anEmojiShowsOnceSent() throws Exception {
        VoiceRoomMasterActivity host = host("vm-emoji");
        ViewGroup emojis = host.findViewById(R.id.ll_emoji);
        com.tencent.imsdk.v2.V2TIMManager.getInstance().login("im3", "", null);
        emojis.getChildAt(1).performClick();
        await(() -> ShadowToast.showedCustomToast("表情发送失败!", android.R.id.message));
        assertEquals(1, host.messageList.size());
        com.tencent.imsdk.v2.V2TIMManager.getInstance().login("im1", "", null);
        emojis.getChildAt(1).performClick();
        await(() -> host.messageList.size() == 2);
        assertEquals("林小夏：😂", text(host.rv_message.getChildAt(1), R.id.tv_message));
    }
}
