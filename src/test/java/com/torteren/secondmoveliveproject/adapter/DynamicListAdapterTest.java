/*
 * Checks DynamicListAdapter through DynamicListHost, which is started with the four posts of POSTS
 * as extra "data" and shows them in a RecyclerView. open() finds that list, and view, text, shown
 * and tap then read or click views of the rows by their adapter position. The first test checks
 * how each row is bound: texts, tag colours, which views each row shows, the intents that taps
 * start and the praise listener. The second test checks the heart request against the test
 * server's store and the chat screen it leads to.
 */
package com.torteren.secondmoveliveproject.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.ServerTest;
import com.torteren.secondmoveliveproject.TXKit.chat.ChatActivity;
import com.torteren.secondmoveliveproject.activity.DynamicDetailsActivity;
import com.torteren.secondmoveliveproject.activity.PersonalDetailsActivity;
import com.torteren.secondmoveliveproject.bean.DyNamicListDataBean;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The tall screen lets all four rows be laid out; a row that isn't laid out has no view holder,
 * and view() would then throw.
 */
@Config(qualifiers = "h1400dp")
public class DynamicListAdapterTest extends ServerTest {

    /**
     * Gson accepts the single quotes. Rows 0 and 1 share poster 2 and carry two and three images,
     * row 2 is poster 1 with no images and an empty tag, and row 3 is poster 99, whom the server
     * refuses.
     */
    private static final String POSTS = "{'data': ["
            + "{'id': 11, 'userid': 2, 'nick': '周明', 'tengxuncode': 'im2', 'message': '爬山', 'imageList': ['p1', 'p2'],"
            + " 'givenum': 3, 'commentnum': 1, 'medal': 'm.png', 'toushi': 'f.png', 'definition': '玩搭子'},"
            + "{'id': 12, 'userid': 2, 'nick': '周明', 'imageList': ['p1', 'p2', 'p3'], 'definition': '饭搭子'},"
            + "{'id': 13, 'userid': 1, 'nick': '林小夏', 'imageList': [], 'definition': ''},"
            + "{'id': 14, 'userid': 99, 'nick': '路人', 'imageList': [], 'definition': '别的'}]}";

    private DynamicListHost host;
    private RecyclerView rv;

    @Before
    public void open() {
        host = start(DynamicListHost.class, "data", new Gson().fromJson(POSTS, DyNamicListDataBean.class));
        // DynamicListHost sets the RecyclerView as its whole content view, so the list is child 0
        // of the content frame.
        rv = (RecyclerView) ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0);
    }

    private View view(int row, int id) {
        return rv.findViewHolderForAdapterPosition(row).itemView.findViewById(id);
    }

    private String text(int row, int id) {
        return ((TextView) view(row, id)).getText().toString();
    }

    /** For each row, 1 if its view {@code id} shows, else 0. */
    private String shown(int id) {
        StringBuilder shown = new StringBuilder();
        // The loop runs over exactly the four posts of POSTS, so "1101" means rows 0, 1 and 3 show
        // the view and row 2 doesn't.
        for (int row = 0; row < 4; row++) {
            shown.append(view(row, id).getVisibility() == View.VISIBLE ? 1 : 0);
        }
        return shown.toString();
    }

    private Intent tap(int row, int id) {
        view(row, id).performClick();
        // Gives the intent of the activity the click started, or null if it started none.
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void showsEachPostAndOpensItsScreens() throws Exception {
        assertEquals("周明 爬山 3 1 玩搭子", text(0, R.id.nickname) + " " + text(0, R.id.message_item) + " "
                + text(0, R.id.tv_dianZan) + " " + text(0, R.id.tv_pinglunNum) + " " + text(0, R.id.tv_recommend));
        // Indexed by row; row 2 has an empty tag and is skipped, so the 0 at index 2 is never
        // read.
        int[] colors = {R.color.tag_2, R.color.tag_3, 0, R.color.tag_1};
        for (int row : new int[]{0, 1, 3}) {
            assertEquals(host.getColor(colors[row]), ((TextView) view(row, R.id.tv_recommend)).getCurrentTextColor());
        }
        assertEquals("1101", shown(R.id.ll_recommend));
        assertEquals("1100", shown(R.id.recyc_image_view));
        assertEquals(2, ((RecyclerView) view(0, R.id.recyc_image_view)).getChildCount());
        for (int row = 0; row < 2; row++) {
            // The grid gets one column per image: 2 for row 0 and 3 for row 1.
            assertEquals(row + 2, ((GridLayoutManager) ((RecyclerView) view(row, R.id.recyc_image_view)).getLayoutManager()).getSpanCount());
        }
        assertEquals("1101", shown(R.id.rl_chatLL));
        // Only row 2, whose poster is the signed-in user in "self" mode below, shows the more
        // button, and only it hides the chat area.
        assertEquals("0010", shown(R.id.rl_moreOnclick));

        Intent details = tap(0, R.id.message_item);
        assertEquals(DynamicDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("11 m.png 0", details.getStringExtra("dongtaiId") + " " + details.getStringExtra("guizu") + " " + details.getIntExtra("isBreaking", -1));
        ((RecyclerView) view(1, R.id.recyc_image_view)).getChildAt(2).performClick();
        assertEquals("12", shadowOf(host).getNextStartedActivity().getStringExtra("dongtaiId"));
        rv.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals("14", shadowOf(host).getNextStartedActivity().getStringExtra("dongtaiId"));

        Intent other = tap(0, R.id.image_heard);
        assertEquals(PersonalDetailsActivity.class.getName(), other.getComponent().getClassName());
        assertEquals("other 2", other.getStringExtra("isSelfOrOther") + " " + other.getStringExtra("userid"));
        // Row 2 is poster 1, so its avatar opens the profile in "self" mode.
        assertEquals("self", tap(2, R.id.image_heard).getStringExtra("isSelfOrOther"));

        // A one-element array, because the anonymous listener can't assign a local variable.
        int[] liked = {-1};
        host.adapter.listener = new DynamicListAdapter.DynamicItemListener() {
            public void onPraiseClick(int position) {
                liked[0] = position;
            }

            public void onCommentClick(int position) {
            }
        };
        view(1, R.id.ll_dianZan).performClick();
        assertEquals(1, liked[0]);

        // A row bound again with a medal and a frame shows them.
        host.adapter.dataList.set(1, host.adapter.dataList.get(0));
        host.adapter.notifyDataSetChanged();
        // The rebind happens on a later layout pass, hence the wait; the string joins the four-row
        // masks of the medal and the frame.
        await(() -> (shown(R.id.iv_GuiZU_image) + shown(R.id.iv_headFram)).equals("11001100"));
    }

    @Test
    public void aHeartTurnsThePostersRowsIntoChatAndARefusedOneShowsTheMsg() throws Exception {
        view(0, R.id.rlHeart).performClick();
        // One heart turns both rows of poster 2 into chat rows, not only the tapped one.
        await(() -> "心动成功".equals(ShadowToast.getTextOfLatestToast()) && shown(R.id.tvChat).equals("1100"));
        assertEquals("0011", shown(R.id.rlHeart));
        // The store holds one beckon, for poster 2.
        assertEquals("[{\"userid\":2}]", server.store.get("beckons").toString());
        Intent chat = tap(0, R.id.tvChat);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat screen is given the post's tengxuncode as imId, together with the nickname.
        assertEquals("im2 周明", chat.getStringExtra("imId") + " " + chat.getStringExtra("nick"));

        view(3, R.id.rlHeart).performClick();
        await(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The refused heart leaves every row as it was and adds no beckon.
        assertEquals("0011", shown(R.id.rlHeart));
        assertEquals(1, server.store.getAsJsonArray("beckons").size());
    }
}
