/*
 * Tests the circle join-mode screen on circles from the server store. It turns a free circle paid,
 * saves the price and updates an open settings screen. It also checks that a paid circle cannot be
 * made free and refuses an empty price. The circle() helper loads store entries as beans with a
 * role, and the stored circle is checked after each save.
 */
package com.torteren.secondmoveliveproject.activity.circle;

import static com.torteren.secondmoveliveproject.activity.circle.CircleManageActivityTest.circle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.ServerTest;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CircleJoinModelActivityTest extends ServerTest {

    @Test
    public void aFreeCircleTurnedPaidIsStoredWithItsPrice() throws Exception {
        // The settings screen opens first, so the test can check that its label changes after the
        // save.
        CircleManageActivity settings = start(CircleManageActivity.class, "data", circle(server.store, 0, 2));
        CircleJoinModelActivity activity = start(CircleJoinModelActivity.class, "data", circle(server.store, 0, 2));
        // Circle 0 is free, so the price row starts hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_pay).getVisibility());

        activity.findViewById(R.id.tv_pay).performClick();
        ((EditText) activity.findViewById(R.id.et_price)).setText(" 19.9 ");
        activity.findViewById(R.id.tv_save).performClick();
        await(activity::isFinishing);

        JsonObject stored = server.store.getAsJsonArray("circles").get(0).getAsJsonObject();
        // After the save the stored circle holds isMoney 2, cycleNum 1 and the price.
        assertEquals("2 1 19.9", stored.get("isMoney") + " " + stored.get("cycleNum") + " " + stored.get("moneyNum").getAsString());
        // The settings screen opened earlier now shows the paid label without being reopened.
        assertEquals("付费加入", ((TextView) settings.findViewById(R.id.tv_join_model)).getText().toString());
    }

    @Test
    public void aPaidCircleStaysPaidAndNeedsAPrice() throws Exception {
        CircleJoinModelActivity activity = start(CircleJoinModelActivity.class, "data", circle(server.store, 1, 2));
        EditText price = activity.findViewById(R.id.et_price);
        // Circle 1 is paid, and its price is shown with two decimals.
        assertEquals("9.90", price.getText().toString());

        activity.findViewById(R.id.tv_free).performClick();
        // Switching to free is refused with a toast, and the price row stays visible.
        assertEquals("当前为付费圈不可修改圈子类型", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_pay).getVisibility());

        price.setText("");
        activity.findViewById(R.id.tv_save).performClick();
        // An empty price is rejected with a toast, and the screen stays open.
        await(() -> "请输入正确的价格".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // The stored price of circle 1 is unchanged.
        assertEquals("9.90", server.store.getAsJsonArray("circles").get(1).getAsJsonObject().get("moneyNum").getAsString());
    }
}
