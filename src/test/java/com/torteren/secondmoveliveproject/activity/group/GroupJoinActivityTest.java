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
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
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
        WXAPIFactory.lastReq = null;
    }

    @After
    public void unsubscribe() {
        EventBus.getDefault().unregister(this);
        opened.forEach(ActivityController::destroy);
        PayTask.setResultStatus("6001");
    }

    private GroupJoinActivity open(String id, boolean fromCircle) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupJoinActivity.class)
                .putExtra("circle_id", id).putExtra("circle_from", fromCircle).putExtra("circle_role", 0);
        opened.add(Robolectric.buildActivity(GroupJoinActivity.class, intent).setup());
        return opened.get(opened.size() - 1).get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int count(Activity activity, int id) {
        return ((RecyclerView) activity.findViewById(id)).getAdapter().getItemCount();
    }

    private JsonArray table(String name) {
        return server.store.getAsJsonArray(name);
    }

    @Test
    public void showsTheGroupItsPriceForTheUsersSexAndThePreview() throws Exception {
        GroupJoinActivity activity = open("80001", false);
        await(() -> count(activity, R.id.rv_sign) == 2);

        assertEquals("夜猫子俱乐部", text(activity, R.id.tv_title));
        assertEquals("晚上十点后一起聊天打卡", text(activity, R.id.tv_intro));
        assertEquals("ID: 80001", text(activity, R.id.tv_circle_id));
        assertEquals("20", text(activity, R.id.tv_price));
        assertTrue(activity.findViewById(R.id.ll_pay).isShown());
        assertEquals(1, count(activity, R.id.rv_user));
        assertEquals("发布图文帖子", text(activity, R.id.tv_model));
        assertEquals("50", text(activity, R.id.tv_prize_pool));
        assertEquals("1", text(activity, R.id.tv_onlien_num));
        assertEquals("2", text(activity, R.id.tv_sign_in_num));
        ProgressBar bar = activity.findViewById(R.id.pb_diamond);
        assertEquals(100, bar.getMax());
        assertEquals(30, bar.getProgress());
    }

    @Test
    public void aFreeJoinIsAppliedForAndARefusalShowsTheServersMsg() throws Exception {
        GroupJoinActivity activity = open("80003", false);
        await(() -> !text(activity, R.id.tv_title).isEmpty());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_price).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_pay).getVisibility());

        activity.findViewById(R.id.tv_save).performClick();
        await(activity::isFinishing);
        assertEquals("已申请加入店铺", ShadowToast.getTextOfLatestToast());
        JsonObject apply = table("groupApplies").get(1).getAsJsonObject();
        assertEquals(JsonParser.parseString("{\"id\":2,\"groupId\":3,\"userId\":1,\"status\":0}"), apply);

        GroupJoinActivity member = open("80002", true);
        await(() -> !text(member, R.id.tv_title).isEmpty());
        member.findViewById(R.id.tv_save).performClick();
        await(() -> "你已是该群成员".equals(ShadowToast.getTextOfLatestToast()));
        open("99999", false);
        await(() -> "群不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void alipayRunsOffTheMainThreadAndOnlyAPaidOrderReloadsTheGroup() throws Exception {
        GroupJoinActivity activity = open("80001", false);
        await(() -> !text(activity, R.id.tv_title).isEmpty());
        activity.findViewById(R.id.tv_save).performClick();
        await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(PayTask.lastOrder.startsWith("out_trade_no=G3&total_amount=20&"));
        assertFalse(PayTask.lastOnMainThread);
        assertEquals(0, table("groupPayments").get(2).getAsJsonObject().get("status").getAsInt());
        assertTrue(events.isEmpty());

        PayTask.setResultStatus("9000");
        table("groups").get(0).getAsJsonObject().addProperty("minGroupName", "夜猫子俱乐部二群");
        activity.findViewById(R.id.tv_save).performClick();
        await(() -> text(activity, R.id.tv_title).equals("夜猫子俱乐部二群"));
        assertEquals(List.of("1"), events);
    }

    @Test
    public void weChatGetsTheServersPayFieldsAndItsPaidResultReloads() throws Exception {
        GroupJoinActivity activity = open("80001", false);
        await(() -> !text(activity, R.id.tv_title).isEmpty());
        activity.findViewById(R.id.ll_wchat).performClick();
        assertTrue(activity.findViewById(R.id.iv_wchat).isSelected());
        assertFalse(activity.findViewById(R.id.iv_zfb).isSelected());
        activity.findViewById(R.id.tv_save).performClick();
        await(() -> WXAPIFactory.lastReq != null);
        PayReq req = WXAPIFactory.lastReq;
        assertEquals("wxG3", req.prepayId);
        assertEquals("Sign=WXPay", req.packageValue);
        assertEquals("1900000109", req.partnerId);

        EventBus.getDefault().post(new WxPayEvent(false));
        EventBus.getDefault().post(new WxPayEvent(true));
        assertEquals(List.of("1"), events);
    }

    @Test
    public void aMemberIsSentToTheGroupChatAndTheShortIdIsStoredOnce() throws Exception {
        GroupJoinActivity activity = open("80002", false);
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GroupChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(2, chat.getIntExtra("chatType", 0));
        assertEquals("2", chat.getStringExtra("chatId"));
        assertEquals("周末爬山群", chat.getStringExtra("chatName"));
        assertEquals("http://127.0.0.1/group/2.png", chat.getStringExtra("faceUrl"));
        assertEquals("80002", UserUtils.getUserInfo(activity).getData().getSocietyShortId());

        table("groupMembers").add(JsonParser.parseString("{\"groupId\":1,\"userId\":1,\"onlinestatus\":1}"));
        GroupJoinActivity other = open("80001", false);
        await(other::isFinishing);
        assertEquals("80002", UserUtils.getUserInfo(activity).getData().getSocietyShortId());
    }

    @Test
    public void quittingFromTheCircleRemovesTheMemberAndARefusalStays() throws Exception {
        GroupJoinActivity activity = open("80002", true);
        await(() -> !text(activity, R.id.tv_title).isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_quit).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.cl_enter).getVisibility());

        JsonObject member = table("groupMembers").remove(2).getAsJsonObject();
        activity.findViewById(R.id.ll_quit).performClick();
        await(() -> "你不是该群成员".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertTrue(events.isEmpty());

        table("groupMembers").add(member);
        activity.findViewById(R.id.ll_quit).performClick();
        await(activity::isFinishing);
        assertEquals("已退出该群", ShadowToast.getTextOfLatestToast());
        assertTrue(events.get(0) instanceof QuitGroupEvent);
        assertFalse(table("groupMembers").contains(member));
    }
}
