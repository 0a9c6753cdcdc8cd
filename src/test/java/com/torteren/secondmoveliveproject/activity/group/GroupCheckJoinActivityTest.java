/*
 * Checks the join-application screen of a group: pending applications are paged, refreshed and
 * paged again, then agreed to, refused and opened in detail. Agreeing or refusing removes an
 * application from the store and reloads the first page, and agreeing also stores the applicant as
 * a group member. A second test checks that the manage screen's notice row starts the notice
 * screen with the same group.
 */
package com.torteren.secondmoveliveproject.activity.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.torteren.secondmoveliveproject.Pull;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.ServerTest;
import com.torteren.secondmoveliveproject.adapter.group.GroupCheckAdapter;
import com.torteren.secondmoveliveproject.bean.group.GroupInfoBean;
import com.torteren.secondmoveliveproject.bean.group.GroupJoinListBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class GroupCheckJoinActivityTest extends ServerTest {

    /**
     * Id of the application in the adapter's first row, used to tell when a reload has arrived.
     */
    private static int firstId(GroupCheckAdapter adapter) {
        return adapter.getList().get(0).getId();
    }

    @Test
    public void applicationsPageAndAreAgreedToOrRefused() throws Exception {
        // Adds eleven users and pending applications (ids 11 to 21) for group 2; with what the
        // store already holds, the screen pages twelve: ten, then two.
        for (int id = 11; id <= 21; id++) {
            server.store.getAsJsonArray("users").add(JsonParser.parseString("{\"id\":" + id + ",\"nick\":\"用户" + id + "\"}"));
            server.store.getAsJsonArray("groupApplies").add(JsonParser.parseString(
                    "{\"id\":" + id + ",\"groupId\":2,\"userId\":" + id + ",\"status\":0}"));
        }
        GroupCheckJoinActivity activity = start(GroupCheckJoinActivity.class, "data", GroupSettingActivityTest.group(2, 2));
        RecyclerView rv = activity.findViewById(R.id.rv_user);
        GroupCheckAdapter adapter = (GroupCheckAdapter) rv.getAdapter();
        await(() -> adapter.getItemCount() == 10);
        SmartRefreshLayout refresh = activity.findViewById(R.id.sr_view);
        Pull.loadMore(refresh);
        await(() -> adapter.getItemCount() == 12);
        // Refresh must reset paging to the first page, and a later load-more must again add just
        // the last two.
        Pull.refresh(refresh);
        await(() -> adapter.getItemCount() == 10);
        Pull.loadMore(refresh);
        await(() -> adapter.getItemCount() == 12);

        // Agreeing to the first row stores its user (user 2) as a member of group 2 and reloads
        // the list, which is back to ten rows with application 11 first.
        rv.getChildAt(0).findViewById(R.id.tv_agree).performClick();
        await(() -> firstId(adapter) == 11);
        assertEquals(10, adapter.getItemCount());
        assertTrue(server.store.getAsJsonArray("groupMembers").contains(JsonParser.parseString("{\"groupId\":2,\"userId\":2,\"onlinestatus\":0}")));
        // Refusing application 11 removes it from the store, and the reload puts application 12
        // first.
        rv.getChildAt(0).findViewById(R.id.tv_refuse).performClick();
        await(() -> firstId(adapter) == 12);
        JsonArray applies = server.store.getAsJsonArray("groupApplies");
        assertFalse(applies.toString().contains("\"id\":11,"));

        rv.getChildAt(0).performClick();
        // The detail screen may be started asynchronously, so the test peeks until an intent is
        // there before taking it.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(JoinGroupManageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("用户12", ((GroupJoinListBean) intent.getSerializableExtra("data")).getNick());

        // Deletes the second stored application behind the screen's back; row 0 still shows it, so
        // agreeing is refused with "申请不存在".
        applies.remove(1);
        rv.getChildAt(0).findViewById(R.id.tv_agree).performClick();
        await(() -> "申请不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theManageScreensNoticeRowOpensTheNotice() {
        GroupManageActivity activity = start(GroupManageActivity.class, "data", GroupSettingActivityTest.group(2, 2));
        activity.findViewById(R.id.ll_notice).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GroupNoticeActivity.class.getName(), intent.getComponent().getClassName());
        // "80002" comes from group(2, 2), whose short id is "8000" followed by the id.
        assertEquals("80002", ((GroupInfoBean) intent.getSerializableExtra("data")).getShortId());
    }
}
