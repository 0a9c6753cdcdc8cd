/*
 * Checks the circle sign-in list screen: sign-in posts are paged ten at a time with load-more and
 * refresh, and a fragment above the list shows the member's own sign-in count or, for the variant
 * built with 2, the circle's totals. It also checks liking and unliking a post, deleting a post
 * through the more menu, and how a list the server refuses is shown. open stores the activity and
 * its adapter in fields that the row helpers and assertions share, so it must run first in each
 * test.
 */
package com.torteren.secondmoveliveproject.activity.circle;

import static com.torteren.secondmoveliveproject.activity.circle.CircleManageActivityTest.circle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.torteren.secondmoveliveproject.Pull;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.ServerTest;
import com.torteren.secondmoveliveproject.adapter.circle.CircleDynamicAdapter;
import com.torteren.secondmoveliveproject.bean.circle.CircleBean;
import com.torteren.secondmoveliveproject.dialog.MoreActionDialog;
import com.torteren.secondmoveliveproject.fragment.circle.SignInDetailFragment;
import com.torteren.secondmoveliveproject.fragment.circle.SignInListFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CircleSignInListActivityTest extends ServerTest {

    /**
     * Set by open, or directly by the refusal test; read by text and tap.
     */
    private CircleSignInListActivity activity;
    private CircleDynamicAdapter adapter;

    /** Opens the sign-ins of {@code circle} and waits for the first page and the sign-in info page. */
    private void open(CircleBean circle) throws InterruptedException {
        activity = start(CircleSignInListActivity.class, "data", circle);
        adapter = (CircleDynamicAdapter) ((RecyclerView) activity.findViewById(R.id.rv_circle_sign_in)).getAdapter();
        // Both the first page of posts and the fragment must be present before the test goes on,
        // since the assertions read each of them.
        await(() -> adapter.getItemCount() > 0 && !activity.getSupportFragmentManager().getFragments().isEmpty());
    }

    private String text(int row, int id) {
        RecyclerView rv = activity.findViewById(R.id.rv_circle_sign_in);
        // findViewHolderForAdapterPosition only returns a holder for a bound row, so row must be
        // on screen.
        return ((TextView) rv.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    private void tap(int row, int id) {
        RecyclerView rv = activity.findViewById(R.id.rv_circle_sign_in);
        rv.findViewHolderForAdapterPosition(row).itemView.findViewById(id).performClick();
    }

    @Test
    public void pagesTheCirclesSignInsAndShowsAMembersSignInInfo() throws Exception {
        open(circle(server.store, 0, 3));
        SmartRefreshLayout refresh = activity.findViewById(R.id.refresh_layout);
        // The first page holds ten posts; a second page brings the list to twelve.
        assertEquals(10, adapter.getItemCount());
        assertEquals("周明", text(0, R.id.tv_nick));
        assertEquals("早起打卡", text(0, R.id.tv_content));
        // Load-more stays on after a full first page.
        assertTrue(Pull.loadMoreOn(refresh));
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof SignInListFragment);
        assertEquals("我已签到 4 次", ((TextView) activity.findViewById(R.id.tv_sign_in_num)).getText().toString());

        Pull.loadMore(refresh);
        await(() -> adapter.getItemCount() == 12);
        assertEquals("早上好", adapter.getList().get(11).getContent());
        // The second page held only two posts, fewer than a page, so load-more is switched off.
        assertFalse(Pull.loadMoreOn(refresh));

        // Refresh replaces the list with the first page again and turns load-more back on.
        Pull.refresh(refresh);
        await(() -> adapter.getItemCount() == 10);
        assertTrue(Pull.loadMoreOn(refresh));
    }

    @Test
    public void theOwnerSeesTheCirclesTotals() throws Exception {
        open(circle(server.store, 0, 2));
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof SignInDetailFragment);
        // With 2 the fragment shows the circle's totals and the recent signers instead of the
        // member's own count.
        assertEquals("共签到 12 次，3 人", ((TextView) activity.findViewById(R.id.tv_sign_in_num)).getText().toString());
        assertEquals("最近签到：林小夏、陈一一、周明", ((TextView) activity.findViewById(R.id.tv_sign_in_users)).getText().toString());
    }

    @Test
    public void likeAndUnlikeChangeTheRowAndTheStore() throws Exception {
        open(circle(server.store, 0, 3));
        // Row 0 starts with 0 likes; liking it shows 1 and brings the store's likes array to two
        // entries.
        tap(0, R.id.tv_like);
        await(() -> "1".equals(text(0, R.id.tv_like)));
        assertEquals(2, server.store.getAsJsonArray("likes").size());

        // Row 1 starts liked once, so tapping it unlikes: the row shows 0, its action flag drops
        // to 0 and the stored laudCount of the second post falls to 0.
        assertEquals("1", text(1, R.id.tv_like));
        tap(1, R.id.tv_like);
        await(() -> "0".equals(text(1, R.id.tv_like)));
        assertEquals(0, adapter.getList().get(1).getAction());
        assertEquals(0, server.store.getAsJsonArray("dynamics").get(1).getAsJsonObject().get("laudCount").getAsInt());
    }

    @Test
    public void theMoreMenuDeletesThePostOnTheServer() throws Exception {
        open(circle(server.store, 0, 3));
        // The more button opens a MoreActionDialog titled "更多" whose first menu item is "删除".
        tap(0, R.id.tv_more);
        MoreActionDialog menu = (MoreActionDialog) ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        assertEquals("更多", menu.getBinding().tvTitle.getText().toString());
        LinearLayout items = menu.getBinding().llMenu;
        assertEquals("删除", ((TextView) items.getChildAt(0)).getText().toString());

        items.getChildAt(0).performClick();
        // The menu is closed right on click, before the server has answered.
        assertFalse(menu.isShowing());
        // The store goes from fourteen posts to thirteen; the loop then checks that the one
        // removed is post 1.
        await(() -> server.store.getAsJsonArray("dynamics").size() == 13);
        for (JsonElement post : server.store.getAsJsonArray("dynamics")) {
            assertFalse(post.getAsJsonObject().get("id").getAsInt() == 1);
        }
    }

    @Test
    public void aRefusedListShowsTheMessageAndStopsLoadingMore() throws Exception {
        CircleBean unknown = circle(server.store, 0, 3);
        // Id 99 is a circle the server refuses with "圈子不存在".
        unknown.setId(99);
        activity = start(CircleSignInListActivity.class, "data", unknown);
        await(() -> "圈子不存在".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal load-more is off and the list stays empty.
        assertFalse(Pull.loadMoreOn(activity.findViewById(R.id.refresh_layout)));
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rv_circle_sign_in)).getAdapter().getItemCount());
    }
}
