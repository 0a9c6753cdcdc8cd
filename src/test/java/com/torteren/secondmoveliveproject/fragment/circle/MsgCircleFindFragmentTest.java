/*
 * Checks the circle tab, hosted by Launch.host with a CircleHomeFragment, against the test server
 * and its store. open() takes the UserAdapter and DynamicAdapter of the two lists before their
 * data comes, then waits until both have items; row, text and nicks read what is bound. The tests
 * cover paging by refresh and load-more through Pull, liking and unliking a post, the screens a
 * post and its circle tag open, the back-to-top button and its app bar reset, and DynamicEvents
 * posted on EventBus that update or remove a post. Each test begins with open(), since the
 * adapters only exist once the tab is hosted.
 */
package com.torteren.secondmoveliveproject.fragment.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.JsonElement;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.torteren.secondmoveliveproject.Launch;
import com.torteren.secondmoveliveproject.Pull;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.ServerTest;
import com.torteren.secondmoveliveproject.activity.DynamicDetailsActivity;
import com.torteren.secondmoveliveproject.activity.circle.CircleDetailActivity;
import com.torteren.secondmoveliveproject.activity.circle.CircleJoinActivity;
import com.torteren.secondmoveliveproject.adapter.DynamicAdapter;
import com.torteren.secondmoveliveproject.adapter.circle.UserAdapter;
import com.torteren.secondmoveliveproject.bean.FindDynamicBean;
import com.torteren.secondmoveliveproject.event.DynamicEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MsgCircleFindFragmentTest extends ServerTest {

    private AppCompatActivity activity;
    private UserAdapter users;
    private DynamicAdapter posts;

    /** Opens the circle tab and waits for the users and the first page of posts. */
    private void open() throws InterruptedException {
        activity = Launch.host(new CircleHomeFragment());
        users = (UserAdapter) ((RecyclerView) activity.findViewById(R.id.rv_user)).getAdapter();
        posts = (DynamicAdapter) ((RecyclerView) activity.findViewById(R.id.rv_recommend)).getAdapter();
        // The adapters are set when the views are made, but their items come later from the
        // server, so the test waits for both.
        await(() -> users.getItemCount() > 0 && posts.getItemCount() > 0);
    }

    private View row(int position) {
        RecyclerView rv = activity.findViewById(R.id.rv_recommend);
        // Gives null for a row that isn't laid out, and row() then throws.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    private String nicks() {
        StringBuilder nicks = new StringBuilder();
        users.getList().forEach(user -> nicks.append(user.getNick()).append(' '));
        // Each nickname gets a trailing space, and trim removes the last one; an empty list gives
        // "".
        return nicks.toString().trim();
    }

    @Test
    public void showsUsersAndPostsAndPagesThem() throws Exception {
        open();
        SmartRefreshLayout refresh = activity.findViewById(R.id.rv_refresh_layout);
        assertEquals("周明 陈一一 王大力 李想", nicks());
        assertEquals(10, posts.getItemCount());
        assertEquals("周五的语音聊天改到九点", text(0, R.id.tv_content));
        assertEquals("周五语音局", text(0, R.id.tv_circle));
        assertEquals("1", text(0, R.id.tv_comment));
        // The first page holds 10 posts and leaves load-more on.
        assertTrue(Pull.loadMoreOn(refresh));

        // A refused page is asked for again by the next load-more.
        JsonElement circle = server.store.getAsJsonArray("circles").remove(0);
        Pull.loadMore(refresh);
        await(() -> "圈子不存在".equals(ShadowToast.getTextOfLatestToast()));
        server.store.getAsJsonArray("circles").add(circle);
        Pull.loadMore(refresh);
        await(() -> posts.getItemCount() == 14);
        assertEquals("早起打卡", posts.getList().get(13).content);
        assertFalse(Pull.loadMoreOn(refresh));

        int[] userPages = {0};
        // Each onChanged marks one whole new user list, so the count tells how many refreshes have
        // delivered users.
        users.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                userPages[0]++;
            }
        });
        Pull.refresh(refresh);
        // A refresh shows the next page of users, here one user, while the posts go back to their
        // first 10.
        await(() -> userPages[0] == 1 && posts.getItemCount() == 10);
        assertEquals("赵晴", nicks());
        assertTrue(Pull.loadMoreOn(refresh));

        // Page 3 is empty: the shown users stay and the next refresh asks page 1 again.
        Pull.refresh(refresh);
        // The empty page still notifies the adapter once, which is what lets this wait end while
        // the list keeps its users.
        await(() -> userPages[0] == 2);
        assertEquals("赵晴", nicks());
        Pull.refresh(refresh);
        await(() -> userPages[0] == 3);
        assertEquals("周明 陈一一 王大力 李想", nicks());
    }

    @Test
    public void likeAndUnlikeChangeTheRowAndTheStore() throws Exception {
        open();
        row(0).findViewById(R.id.tv_like).performClick();
        await(() -> "1".equals(text(0, R.id.tv_like)));
        assertTrue(row(0).findViewById(R.id.tv_like).isSelected());
        // The like is stored on the post's entry in the store, whose laud count rises to 1.
        assertEquals(1, server.store.getAsJsonArray("dynamics").get(12).getAsJsonObject().get("laudCount").getAsInt());

        row(0).findViewById(R.id.tv_like).performClick();
        await(() -> "0".equals(text(0, R.id.tv_like)));
        assertFalse(row(0).findViewById(R.id.tv_like).isSelected());
        // After the unlike the row's dzstate is 2, and the likes array of the store still has one
        // entry.
        assertEquals(2, posts.getList().get(0).dzstate);
        assertEquals(1, server.store.getAsJsonArray("likes").size());
    }

    @Test
    public void opensThePostAndItsCircleByMembership() throws Exception {
        open();
        row(0).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(DynamicDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("13", details.getStringExtra("dongtaiId"));
        // The details screen gets the poster's medal and frame as full URLs.
        assertEquals("http://127.0.0.1/medal/2.png", details.getStringExtra("guizu"));
        assertEquals("http://127.0.0.1/frame/2.png", details.getStringExtra("toushi"));
        assertTrue(details.hasExtra("isBreaking"));

        row(0).findViewById(R.id.tv_circle).performClick();
        Intent joined = shadowOf(activity).getNextStartedActivity();
        assertEquals(CircleDetailActivity.class.getName(), joined.getComponent().getClassName());
        // A circle the user has joined opens its detail screen.
        assertEquals("1", joined.getStringExtra("circle_id"));

        row(1).findViewById(R.id.tv_circle).performClick();
        Intent join = shadowOf(activity).getNextStartedActivity();
        assertEquals(CircleJoinActivity.class.getName(), join.getComponent().getClassName());
        // A circle the user hasn't joined opens the join screen instead.
        assertEquals("2", join.getStringExtra("circle_id"));
    }

    @Test
    public void backToTopShowsPastFiveHundredAndResetsTheAppBar() throws Exception {
        open();
        NestedScrollView scroll = activity.findViewById(R.id.ns_view);
        View backToTop = activity.findViewById(R.id.tv_back_to_top);
        // 600 is past the 500 threshold in the test's name, so the button shows.
        scroll.scrollTo(0, 600);
        assertEquals(View.VISIBLE, backToTop.getVisibility());

        AppBarLayout appBar = activity.findViewById(R.id.app_bar_layout);
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBar.getLayoutParams()).getBehavior();
        // An offset of -40 stands for a partly collapsed app bar, which the click must bring back
        // to 0.
        behavior.setTopAndBottomOffset(-40);
        backToTop.performClick();
        assertEquals(0, scroll.getScrollY());
        assertEquals(View.GONE, backToTop.getVisibility());
        assertEquals(0, behavior.getTopAndBottomOffset());
    }

    @Test
    public void aPostedEventRemovesOrUpdatesThePost() throws Exception {
        open();
        FragmentManager children = activity.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager();
        Fragment find = children.getFragments().get(0);
        // Detaching and attaching the first child fragment rebuilds its view, so the adapter must
        // be looked up again.
        children.beginTransaction().detach(find).commitNow();
        children.beginTransaction().attach(find).commitNow();
        posts = (DynamicAdapter) ((RecyclerView) activity.findViewById(R.id.rv_recommend)).getAdapter();
        await(() -> posts.getItemCount() == 10);
        FindDynamicBean changed = new FindDynamicBean();
        changed.id = 12;
        changed.givenum = 7;
        changed.commentnum = 3;
        changed.dzstate = 1;
        // The false flag updates the post with the same id, 12, which is row 2, from the event's
        // counts.
        EventBus.getDefault().post(new DynamicEvent(false, changed));
        await(() -> "7".equals(text(2, R.id.tv_like)));
        assertEquals("3", text(2, R.id.tv_comment));

        EventBus.getDefault().post(new DynamicEvent(true, changed));
        // A removal shows at once: the count drops to 9 without a wait, and the next post moves
        // into row 2.
        assertEquals(9, posts.getItemCount());
        assertEquals("晚安打卡", posts.getList().get(2).content);
    }
}
