/*
 * Tests the circle settings screen against circles in the server store. Each switch sends its
 * change and flips its icon, and a refused change restores the icon and shows the server's
 * message. A member role hides the management rows, while an owner's rows open the related screens
 * with the same circle. circle() turns a store entry into a bean with a chosen role, and the
 * join-mode test reuses it.
 */
package com.torteren.secondmoveliveproject.activity.circle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.ServerTest;
import com.torteren.secondmoveliveproject.bean.circle.CircleBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CircleManageActivityTest extends ServerTest {

    /** Circle {@code index} of the store as the signed-in user with {@code role} sees it. */
    static CircleBean circle(JsonObject store, int index, int role) {
        // The bean is built from the store's JSON, so it matches what the server holds at that
        // moment.
        CircleBean circle = new Gson().fromJson(store.getAsJsonArray("circles").get(index), CircleBean.class);
        circle.setRole(role);
        return circle;
    }

    private static int image(CircleManageActivity activity, int id) {
        // Returns the drawable resource id the icon was created from, so icons can be compared by
        // resource.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static int shown(CircleManageActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    private void flip(CircleManageActivity activity, int id) throws InterruptedException {
        // Reset first, so the await below ends on this click's toast, not an earlier one.
        ShadowToast.reset();
        activity.findViewById(id).performClick();
        // Any toast marks that the server replied, whether it accepted or refused the change.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void eachSwitchFlipsItsImageAndTheStoredCircle() throws Exception {
        // Role 2 sees the management rows, and the share switch starts open.
        CircleManageActivity activity = start(CircleManageActivity.class, "data", circle(server.store, 0, 2));
        assertEquals(R.drawable.mine_switch_open, image(activity, R.id.iv_share_dynamic));
        assertEquals(View.VISIBLE, shown(activity, R.id.ll_online));
        assertEquals(View.VISIBLE, shown(activity, R.id.ll_join_model));
        assertEquals("免费加入", ((TextView) activity.findViewById(R.id.tv_join_model)).getText().toString());

        for (int id : new int[] {R.id.iv_share_dynamic, R.id.iv_show, R.id.iv_online, R.id.iv_sign_in}) {
            flip(activity, id);
            assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        }
        JsonObject stored = server.store.getAsJsonArray("circles").get(0).getAsJsonObject();
        // After one flip each, the stored fields read isShare 2, isExplicit 1, isOnlineLook 1 and
        // isSignLook 0.
        assertEquals("2 1 1 0", stored.get("isShare") + " " + stored.get("isExplicit") + " "
                + stored.get("isOnlineLook") + " " + stored.get("isSignLook"));
        // The icons follow the stored values: share at 2 and sign-in at 0 show closed, while show
        // and online at 1 show open.
        assertEquals(R.drawable.mine_switch_close, image(activity, R.id.iv_share_dynamic));
        assertEquals(R.drawable.mine_switch_open, image(activity, R.id.iv_show));
        assertEquals(R.drawable.mine_switch_open, image(activity, R.id.iv_online));
        assertEquals(R.drawable.mine_switch_close, image(activity, R.id.iv_sign_in));
    }

    @Test
    public void aRefusedSwitchGoesBackAndShowsTheMessage() throws Exception {
        CircleBean unknown = circle(server.store, 0, 2);
        // Id 99 is not in the store, so the server refuses the change.
        unknown.setId(99);
        CircleManageActivity activity = start(CircleManageActivity.class, "data", unknown);
        flip(activity, R.id.iv_online);

        assertEquals("圈子不存在", ShadowToast.getTextOfLatestToast());
        // After the refusal the bean still has isOnlineLook 0 and the icon is closed again.
        assertEquals(0, unknown.isOnlineLook());
        assertEquals(R.drawable.mine_switch_close, image(activity, R.id.iv_online));
    }

    @Test
    public void aMemberSeesFewerRowsAndTheLinksOpenWithTheCircle() throws Exception {
        // Role 3 hides the six management rows checked below.
        CircleManageActivity member = start(CircleManageActivity.class, "data", circle(server.store, 0, 3));
        for (int id : new int[] {R.id.ll_notice, R.id.ll_share_dynamic, R.id.ll_join_model, R.id.ll_show, R.id.ll_online, R.id.ll_sign_in}) {
            assertEquals(View.GONE, shown(member, id));
        }

        CircleManageActivity owner = start(CircleManageActivity.class, "data", circle(server.store, 0, 2));
        // links and screens are parallel arrays: each row must start the screen at the same index.
        int[] links = {R.id.ll_notice, R.id.ll_join_model, R.id.ll_permission, R.id.ll_guard};
        Class<?>[] screens = {CircleNoticeActivity.class, CircleJoinModelActivity.class,
                CircleReleasePermissionsActivity.class, CircleGuardModifyActivity.class};
        for (int i = 0; i < links.length; i++) {
            owner.findViewById(links[i]).performClick();
            Intent started = shadowOf(owner).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Each screen receives the circle under "data", with its id of 1.
            assertEquals(1, ((CircleBean) started.getSerializableExtra("data")).getId());
        }
    }
}
