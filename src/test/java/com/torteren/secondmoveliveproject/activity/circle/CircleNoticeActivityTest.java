/*
 * Checks that the circle notice screen opens with the circle's current notice, saves an edited
 * notice to the server's store, posts a CircleInfoChangeEvent and then closes. It also checks that
 * a save the server refuses shows the server's message, leaves the screen open and posts no event.
 * The test instance registers itself on the default EventBus before each test and unregisters
 * after it, and its subscriber keeps the last event in a field that the assertions read.
 */
package com.torteren.secondmoveliveproject.activity.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.google.gson.JsonObject;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.ServerTest;
import com.torteren.secondmoveliveproject.bean.circle.CircleBean;
import com.torteren.secondmoveliveproject.bean.circle.CircleInfoChangeEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CircleNoticeActivityTest extends ServerTest {

    /**
     * Last CircleInfoChangeEvent delivered to this test; it stays null unless the activity posts
     * one, which the refusal test relies on.
     */
    private CircleInfoChangeEvent event;

    @Subscribe
    public void onCircleInfoChange(CircleInfoChangeEvent event) {
        this.event = event;
    }

    @Before
    public void subscribe() {
        // Registration must happen before the activity is started, or an event posted on save
        // would reach no subscriber and the save test would fail on a null event.
        EventBus.getDefault().register(this);
    }

    @After
    public void unsubscribe() {
        // EventBus.getDefault() is a process-wide instance, so without unregistering, this test
        // object would keep receiving events from later tests.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds a circle holding only an id and a notice title and content, and starts the notice
     * screen with it under the key "data".
     */
    private static CircleNoticeActivity open(int circleId) {
        CircleBean circle = new CircleBean();
        circle.setId(circleId);
        circle.setNoticeTitle("圈子公告");
        circle.setNoticeContent("每周五晚八点语音聊天");
        return start(CircleNoticeActivity.class, "data", circle);
    }

    @Test
    public void savesTheEditedNoticeAndCloses() throws Exception {
        CircleNoticeActivity activity = open(1);
        EditText title = activity.findViewById(R.id.et_title);
        assertEquals("圈子公告", title.getText().toString());

        // The surrounding spaces check trimming: the title is expected to reach the store and the
        // event as "新公告", without them.
        title.setText(" 新公告 ");
        ((EditText) activity.findViewById(R.id.et_content)).setText("周六改为下午三点");
        activity.findViewById(R.id.tv_save).performClick();
        await(activity::isFinishing);

        // Reads the first stored circle, the one the save for circle 1 is expected to change.
        JsonObject stored = server.store.getAsJsonArray("circles").get(0).getAsJsonObject();
        assertEquals("新公告", stored.get("noticeTitle").getAsString());
        assertEquals("周六改为下午三点", stored.get("noticeContent").getAsString());
        assertEquals("新公告", event.getBean().getNoticeTitle());
        assertEquals("周六改为下午三点", event.getBean().getNoticeContent());
        assertEquals("公告更新成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefusedSaveShowsTheServersMessageAndStays() throws Exception {
        // Circle 99 is one the server refuses with "圈子不存在", so the save must fail.
        CircleNoticeActivity activity = open(99);
        activity.findViewById(R.id.tv_save).performClick();
        await(() -> "圈子不存在".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(activity.isFinishing());
        // No dialog may be left showing once the refusal has arrived.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(event);
    }
}
