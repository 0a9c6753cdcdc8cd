package com.torteren.secondmoveliveproject.activity.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.by.im.event.QuitGroupEvent;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.tencent.qcloud.tuikit.tuichat.ui.page.GroupChatActivity;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.ServerTest;
import com.torteren.secondmoveliveproject.bean.WxPayEvent;
import com.torteren.secondmoveliveproject.bean.circle.CircleRefreshListEvent;
import com.torteren.secondmoveliveproject.utils.user.UserUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class GroupJoinActivityTest extends ServerTest {

    /**
     * Holds refresh ids and quit events in the order they are posted.
     */
    private final List<Object> events = new ArrayList<>();
    private final List<ActivityController<GroupJoinActivity>> opened = new ArrayList<>();

    @Subscribe
    public void onRefresh(CircleRefreshListEvent event) {
        events.add(event.getId());
    }

    @Subscribe
    public void onQuit(QuitGroupEvent event) {
        events.add(event);
    }

    @Before
    public void subscribe() {
        EventBus.getDefault().register(this);
    }

    @After
    public void unsubscribe() {
        EventBus.getDefault().unregister(this);
        opened.forEach(ActivityController::destroy);
        // Puts PayTask's result status back, so the next test's first Alipay payment again ends
        // with "支付失败" even if this test switched it to "9000".
        PayTask.setResultStatus("6001");
    }

    /** Opens the group's join screen and waits until it is shown, closed for a member or refused. */
    private GroupJoinActivity open(String id, boolean fromCircle) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupJoinActivity.class)
                .putExtra("circle_id", id).putExtra("circle_from", fromCircle).putExtra("circle_role", 0);
        // The toast count is taken first so that an older toast cannot end the wait. The three
        // outcomes are a member being sent on (finishing), the group being shown (title set) or a
        // refusal (a new toast).
        int toasts = ShadowToast.shownToastCount();
        opened.add(Robolectric.buildActivity(GroupJoinActivity.class, intent).setup());
        GroupJoinActivity activity = opened.get(opened.size() - 1).get();
        await(() -> activity.isFinishing() || !text(activity, R.id.tv_title).isEmpty() || ShadowToast.shownToastCount() > toasts);
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void toast(String text) throws InterruptedException {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private JsonArray table(String name) {
        return server.store.getAsJsonArray(name);
    }

    @Test
    public void showsTheGroupItsPriceForTheUsersSexAndThePreview() throws Exception {
        GroupJoinActivity activity = open("80001", false);
        RecyclerView signs = activity.findViewById(R.id.rv_sign);
        await(() -> signs.getAdapter().getItemCount() == 2);

        assertEquals("夜猫子俱乐部", text(activity, R.id.tv_title));
        assertEquals("ID: 80001", text(activity, R.id.tv_circle_id));
        assertEquals("20", text(activity, R.id.tv_price));
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rv_user)).getAdapter().getItemCount());
        assertEquals("发布图文帖子", text(activity, R.id.tv_model));
        assertEquals("50", text(activity, R.id.tv_prize_pool));
        assertEquals("1", text(activity, R.id.tv_onlien_num));
        ProgressBar bar = activity.findViewById(R.id.pb_diamond);
        assertEquals(100, bar.getMax());
        assertEquals(30, bar.getProgress());
    }

    @Test
    public void aFreeJoinIsAppliedForAndARefusalShowsTheServersMsg() throws Exception {
        GroupJoinActivity activity = open("80003", false);
        // 80003 is free, so the price and payment choice are hidden and saving only files a
        // pending application.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_price).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_pay).getVisibility());
        activity.findViewById(R.id.tv_save).performClick();
        await(activity::isFinishing);
        assertEquals("已申请加入店铺", ShadowToast.getTextOfLatestToast());
        // Index 1 is the new row, with id 2 and status 0.
        assertEquals(JsonParser.parseString("{\"id\":2,\"groupId\":3,\"userId\":1,\"status\":0}"), table("groupApplies").get(1));

        // With fromCircle set, a member of 80002 stays on the screen instead of being sent to the
        // chat, so the save reaches the server and is refused.
        open("80002", true).findViewById(R.id.tv_save).performClick();
        toast("你已是该群成员");
        // An unknown short id, whose refusal toast ends open()'s wait.
        open("99999", false);
        toast("群不存在");
    }

    @Test
    public void aPaidJoinRunsAlipayOffTheMainThreadOrWeChatAndOnlyAPaidResultReloads() throws Exception {
        GroupJoinActivity activity = open("80001", false);
        activity.findViewById(R.id.tv_save).performClick();
        toast("支付失败");
        // The Alipay order starts with trade number G3 and amount 20, and PayTask ran off the main
        // thread.
        assertTrue(PayTask.lastOrder.startsWith("out_trade_no=G3&total_amount=20&"));
        assertFalse(PayTask.lastOnMainThread);
        // The failed payment left its row (index 2) at status 0 and posted no refresh.
        assertEquals(0, table("groupPayments").get(2).getAsJsonObject().get("status").getAsInt());
        assertTrue(events.isEmpty());

        PayTask.setResultStatus("9000");
        // Renaming the stored group lets the new title prove that only the paid result reloaded
        // the screen.
        table("groups").get(0).getAsJsonObject().addProperty("minGroupName", "夜猫子二群");
        activity.findViewById(R.id.tv_save).performClick();
        await(() -> text(activity, R.id.tv_title).equals("夜猫子二群"));
        // One refresh was posted, carrying the group id as a string.
        assertEquals(List.of("1"), events);

        // Choosing WeChat deselects Alipay, and the payment then lands at index 4 with payType 2.
        activity.findViewById(R.id.ll_wchat).performClick();
        assertFalse(activity.findViewById(R.id.iv_zfb).isSelected());
        activity.findViewById(R.id.tv_save).performClick();
        await(() -> table("groupPayments").size() == 5);
        assertEquals(2, table("groupPayments").get(4).getAsJsonObject().get("payType").getAsInt());
        // A failed WeChat result adds nothing, while a successful one posts the second refresh.
        EventBus.getDefault().post(new WxPayEvent(false));
        EventBus.getDefault().post(new WxPayEvent(true));
        assertEquals(List.of("1", "1"), events);
    }

    @Test
    public void aMemberIsSentToTheGroupChatAndTheShortIdIsStoredOnce() throws Exception {
        GroupJoinActivity activity = open("80002", false);
        // A member is sent to the group chat at once, with RESULT_OK, chatType 2 and the group id
        // as chatId.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GroupChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(2, chat.getIntExtra("chatType", 0));
        assertEquals("2", chat.getStringExtra("chatId"));
        assertEquals("周末爬山群", chat.getStringExtra("chatName"));
        assertEquals("80002", UserUtils.getUserInfo(activity).getData().getSocietyShortId());

        // Makes the user a member of group 1 too. That screen also closes at once, yet the stored
        // short id stays "80002".
        table("groupMembers").add(JsonParser.parseString("{\"groupId\":1,\"userId\":1,\"onlinestatus\":1}"));
        assertTrue(open("80001", false).isFinishing());
        assertEquals("80002", UserUtils.getUserInfo(activity).getData().getSocietyShortId());
    }

    @Test
    public void quittingFromTheCircleRemovesTheMemberAndARefusalStays() throws Exception {
        GroupJoinActivity activity = open("80002", true);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_quit).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.cl_enter).getVisibility());
        // Taking the member row out makes the server refuse the quit, so the screen stays. Putting
        // it back lets the quit succeed, post QuitGroupEvent and delete the row.
        JsonElement member = table("groupMembers").remove(2);
        activity.findViewById(R.id.ll_quit).performClick();
        toast("你不是该群成员");
        assertFalse(activity.isFinishing());

        table("groupMembers").add(member);
        activity.findViewById(R.id.ll_quit).performClick();
        await(activity::isFinishing);
        assertEquals("已退出该群", ShadowToast.getTextOfLatestToast());
        assertTrue(events.get(0) instanceof QuitGroupEvent);
        assertFalse(table("groupMembers").contains(member));
    }
}
