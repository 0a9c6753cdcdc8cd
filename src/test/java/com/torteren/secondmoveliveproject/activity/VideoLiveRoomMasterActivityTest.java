/*
 * Exercises the live-room host screen against the test server and the IM SDK. open starts a room
 * and waits for its first message, and joinAndSay sends one audience message from another IM
 * account before logging back in as im1. tapUser and tap drive the user popup. received gathers
 * the custom messages the audience hears and result holds the last group call's outcome, so tests
 * can check what the host sent and whether it stayed in a group. Each test uses its own group
 * code.
 */
package com.torteren.secondmoveliveproject.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.ServerTest;
import com.torteren.secondmoveliveproject.TXKit.chat.ChatActivity;
import com.torteren.secondmoveliveproject.activity.dongtai.ReportActivity;
import com.torteren.secondmoveliveproject.activity.videolive.RoomSettingActivity;
import com.torteren.secondmoveliveproject.bean.RoomMessageDataBean.MessageDataBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class VideoLiveRoomMasterActivityTest extends ServerTest {

    /**
     * One shared manager, so each login in joinAndSay switches the account that every later IM
     * call in the test acts for.
     */
    private static final V2TIMManager IM = V2TIMManager.getInstance();
    private final List<MessageDataBean> received = new ArrayList<>();
    /**
     * A one-slot array so the anonymous callback can write it: null means no answer yet, "ok"
     * means success, and anything else is the error text.
     */
    private final String[] result = new String[1];
    private final V2TIMCallback resultCallback = new V2TIMCallback() {
        @Override
        public void onSuccess() {
            result[0] = "ok";
        }

        @Override
        public void onError(int code, String desc) {
            result[0] = desc;
        }
    };

    private static final V2TIMValueCallback<Object> IGNORED = new V2TIMValueCallback<Object>() {
        @Override
        public void onSuccess(Object o) {
        }

        @Override
        public void onError(int code, String desc) {
        }
    };

    /**
     * Returns once roomCreated is set and messageList holds exactly one entry, so later size
     * checks count from 1; otherwise await times out.
     */
    private static VideoLiveRoomMasterActivity open(String roomId, String txCode) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoLiveRoomMasterActivity.class)
                .putExtra("userRoomId", roomId).putExtra("txCode", txCode);
        VideoLiveRoomMasterActivity activity = Robolectric.buildActivity(VideoLiveRoomMasterActivity.class, intent).setup().get();
        await(() -> activity.roomCreated && activity.messageList.size() == 1);
        return activity;
    }

    /** As IM user {@code im}: joins group {@code txCode}, listens to it and says {@code text}. */
    private void joinAndSay(String im, String userId, String txCode, String text) {
        IM.login(im, "", null);
        IM.addSimpleMsgListener(new V2TIMSimpleMsgListener() {
            @Override
            public void onRecvGroupCustomMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, byte[] data) {
                // Decodes each group custom message as UTF-8 JSON, which is how the host's mute
                // and kick messages are checked later.
                received.add(new Gson().fromJson(new String(data, StandardCharsets.UTF_8), MessageDataBean.class));
            }
        });
        IM.joinGroup(txCode, "", resultCallback);
        MessageDataBean message = new MessageDataBean();
        message.setUserid(userId);
        // Row 1 of the room shows this name joined to the text, as the popup test checks.
        message.setName("听众" + userId);
        message.setMessage(text);
        IM.sendGroupCustomMessage(new Gson().toJson(message).getBytes(StandardCharsets.UTF_8), txCode, 0, (V2TIMValueCallback) IGNORED);
        // Back to im1, so later IM calls in the test, such as quitGroup, act for that account.
        IM.login("im1", "", null);
    }

    private static String text(VideoLiveRoomMasterActivity activity, int id) {
        return ((TextView) activity.userInfoPopup.getContentView().findViewById(id)).getText().toString();
    }

    private static void tapUser(VideoLiveRoomMasterActivity activity, int row) throws InterruptedException {
        // Row 0 is the room's opening message, so row 1 is the first audience message; the wait
        // covers rows not yet laid out.
        await(() -> activity.rv_message.getChildCount() > row);
        activity.rv_message.getChildAt(row).performClick();
        // The popup may appear only after later looper work, so it is awaited before any tap.
        await(() -> activity.userInfoPopup != null && activity.userInfoPopup.isShowing());
    }

    private static void tap(VideoLiveRoomMasterActivity activity, int id) {
        activity.userInfoPopup.getContentView().findViewById(id).performClick();
    }

    @Test
    public void showsTheRoomLeavesThePreviousGroupAndRefreshesTheOnlineCount() throws Exception {
        // Group 2001 is created as the host's previous room, so the screen's leaving it can be
        // checked below.
        IM.createGroup("AVChatRoom", "2001", "上一个房间", (V2TIMValueCallback) IGNORED);
        VideoLiveRoomMasterActivity activity = open("2", "3001");
        await(() -> "小夏的直播间".equals(activity.tv_room_Name.getText().toString()));
        assertEquals("ID：100002", activity.tv_RoomID.getText().toString());
        // The opening entry is type 5 and carries the same notice text that the notice dialog
        // shows below.
        assertEquals(5, activity.messageList.get(0).getMessageType());
        assertEquals("今晚八点开播，唱歌聊天", activity.messageList.get(0).getMessage());
        // Quitting again fails as not a group member, which shows the screen already left group
        // 2001.
        IM.quitGroup("2001", resultCallback);
        await(() -> result[0] != null);
        assertEquals("not a group member", result[0]);

        // The first count comes from the server data; the store is then edited so that only the
        // periodic refresh can show 31.
        await(() -> "8".equals(activity.tv_RoomPeopleNum.getText().toString()));
        // store is the server's live data, so the change shows in its next answer without a
        // restart.
        server.store.getAsJsonArray("rooms").get(1).getAsJsonObject().addProperty("onlinenum", "31");
        // Each turn is a refresh period, so a late answer to an earlier refresh can't end the wait.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
            return "31".equals(activity.tv_RoomPeopleNum.getText().toString());
        });

        activity.findViewById(R.id.tv_notice).performClick();
        assertEquals("今晚八点开播，唱歌聊天", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_hintClose).performClick();
        assertFalse(activity.noticeDialog.isShowing());
    }

    @Test
    public void theUserPopupReportsChatsFollowsOpensGivesGiftsMutesKicksAndMakesAdmin() throws Exception {
        VideoLiveRoomMasterActivity activity = open("2", "3003");
        joinAndSay("im2", "2", "3003", "晚上好");
        tapUser(activity, 1);
        // The audience message reached the screen and was rendered as name and text.
        assertEquals("听众2：晚上好", ((TextView) activity.rv_message.getChildAt(1)).getText().toString());
        // The nickname comes from the server's user record, not from the name in the message.
        assertEquals("周明", text(activity, R.id.tv_user_nick));
        assertEquals("关注", text(activity, R.id.tv_user_follow));

        tap(activity, R.id.tv_user_follow);
        await(() -> "已关注".equals(text(activity, R.id.tv_user_follow)));
        // The first follows entry's followId is the tapped user's id, 2.
        assertEquals(2, server.store.getAsJsonArray("follows").get(0).getAsJsonObject().get("followId").getAsInt());
        tap(activity, R.id.tv_user_gift);
        await(() -> activity.giftFragment.isAdded());
        // imCode is the audience member's IM account, so a gift goes to the tapped user.
        assertEquals("im2", activity.giftFragment.imCode);

        tap(activity, R.id.tv_user_report);
        // getNextStartedActivity consumes each intent, so every check reads only the latest tap's
        // launch.
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("user", report.getStringExtra("leixing"));
        assertEquals("2", report.getStringExtra("JubaoID"));
        tapUser(activity, 1);
        tap(activity, R.id.tv_user_chat);
        assertEquals("im2", shadowOf(activity).getNextStartedActivity().getStringExtra("imId"));
        tapUser(activity, 1);
        tap(activity, R.id.tv_user_profile);
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonalDetailsActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("2", profile.getStringExtra("userid"));

        tapUser(activity, 1);
        // Muting closes the popup, sends a type 15 custom message that the audience hears, and
        // marks the user muted in the store.
        tap(activity, R.id.tv_user_mute);
        await(() -> !activity.userInfoPopup.isShowing());
        assertEquals(15, received.get(0).getMessageType());
        assertEquals("1", received.get(0).getMaiId());
        await(() -> server.store.getAsJsonArray("roomUsers").size() == 2);
        JsonObject roomUser = server.store.getAsJsonArray("roomUsers").get(1).getAsJsonObject();
        // roomUser is the store's live object, so this wait sees the later isjinyan write.
        await(() -> roomUser.get("isjinyan").getAsInt() == 1);
        tapUser(activity, 1);
        assertEquals("解除禁言", text(activity, R.id.tv_user_mute));

        tapUser(activity, 1);
        tap(activity, R.id.tv_user_kick);
        // Kicking shows a toast naming the user and sends a type 7 message whose body is the
        // kicked IM account.
        await(() -> "周明已踢出房间！".equals(lastToast()));
        assertEquals(7, received.get(1).getMessageType());
        assertEquals("im2", received.get(1).getMessage());

        tapUser(activity, 1);
        tap(activity, R.id.tv_user_admin);
        await(() -> roomUser.get("roomrole").getAsInt() == 1);
        // JsonElement.toString leaves numbers unquoted, so "2 2" holds only if both fields are
        // stored as numbers.
        assertEquals("2 2", roomUser.get("roomId") + " " + roomUser.get("userId"));
    }

    @Test
    public void refusalsAndFailures() throws Exception {
        VideoLiveRoomMasterActivity activity = open("2", "3004");
        joinAndSay("im3", "3", "3004", "我是大帝");
        tapUser(activity, 1);
        // User 3's kick is refused at once with no wait, and the popup stays open.
        tap(activity, R.id.tv_user_kick);
        assertEquals("当前用户是大帝等级,不能踢出房间", lastToast());
        assertTrue(activity.userInfoPopup.isShowing());

        // With the current IM account out of the group, an emoji send must fail: a toast, no new
        // row and nothing heard.
        IM.quitGroup("3004", resultCallback);
        emoji(activity).performClick();
        await(() -> "表情发送失败!".equals(lastToast()));
        assertEquals(2, activity.messageList.size());
        assertTrue(received.isEmpty());

        // Room 99 is absent from the server data, so the screen must show a toast and finish.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoLiveRoomMasterActivity.class)
                .putExtra("userRoomId", "99").putExtra("txCode", "3004");
        VideoLiveRoomMasterActivity taken = Robolectric.buildActivity(VideoLiveRoomMasterActivity.class, intent).setup().get();
        await(() -> taken.isFinishing() && "房间不存在".equals(lastToast()));
    }

    @Test
    public void anEmojiShowsOnceSent() throws Exception {
        VideoLiveRoomMasterActivity activity = open("2", "3005");
        joinAndSay("im2", "2", "3005", "来了");
        await(() -> activity.messageList.size() == 2);
        emoji(activity).performClick();
        // Checked right after the click: the emoji joins the list only once the send succeeds.
        assertEquals(2, activity.messageList.size());
        await(() -> activity.messageList.size() == 3);
        assertEquals("😀", activity.messageList.get(2).getMessage());
        // The audience heard the same emoji text that the host's list shows.
        assertEquals("😀", received.get(0).getMessage());
    }

    @Test
    public void theMenuMinimizesReportsOpensSettingsAndExits() throws Exception {
        VideoLiveRoomMasterActivity activity = open("2", "3006");
        activity.findViewById(R.id.tv_more).performClick();
        activity.roomMenuPopup.getContentView().findViewById(R.id.tv_reportRoom).performClick();
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("room 2", report.getStringExtra("leixing") + " " + report.getStringExtra("JubaoID"));
        activity.findViewById(R.id.tv_more).performClick();
        activity.roomMenuPopup.getContentView().findViewById(R.id.tv_setting).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(RoomSettingActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals("VideoMaster 2", settings.getStringExtra("identity") + " " + settings.getStringExtra("userRoomId"));
        activity.findViewById(R.id.tv_more).performClick();
        activity.roomMenuPopup.getContentView().findViewById(R.id.tv_minimize).performClick();
        // Minimizing finishes the screen but keeps the IM group, so the quit below succeeds.
        assertTrue(activity.isFinishing());
        IM.quitGroup("3006", resultCallback);
        await(() -> result[0] != null);
        assertEquals("ok", result[0]);

        VideoLiveRoomMasterActivity exited = open("2", "3007");
        exited.findViewById(R.id.tv_more).performClick();
        exited.roomMenuPopup.getContentView().findViewById(R.id.tv_exitRoom).performClick();
        // Exiting, unlike minimizing, leaves the group, so quitting 3007 below fails.
        assertTrue(exited.isFinishing());
        result[0] = null;
        IM.quitGroup("3007", resultCallback);
        await(() -> result[0] != null);
        assertEquals("not a group member", result[0]);
    }

    /** The latest toast's text: a plain toast's, or utilcodex's custom one's. */
    private static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        // Null while no toast has been shown, so awaits on it keep polling.
        return toast == null ? null : toast.getView() == null ? ShadowToast.getTextOfLatestToast()
                : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    private static View emoji(VideoLiveRoomMasterActivity activity) {
        return ((ViewGroup) activity.findViewById(R.id.ll_emoji)).getChildAt(0);
    }
}
