/*
 * Checks that the circle order screen loads a circle's orders into its adapter. Circle 1 yields
 * three rows in the server's order, with nickname, two-decimal amount and time. Circle 2 yields an
 * empty list with no rows laid out. Each test first waits until the adapter's list object has been
 * replaced by the response.
 */
package com.torteren.secondmoveliveproject.activity.circle;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.ServerTest;
import com.torteren.secondmoveliveproject.adapter.circle.CircleOrderAdapter;
import com.torteren.secondmoveliveproject.bean.circle.CircleBean;

import org.junit.Test;

import java.util.List;

public class CircleOrderActivityTest extends ServerTest {

    /**
     * Opens the circle's orders and waits until the response has replaced the adapter's list; the
     * server answers no request until that list is taken.
     */
    private RecyclerView openOrders(int circleId) throws InterruptedException {
        CircleBean circle = new CircleBean();
        circle.setId(circleId);
        RecyclerView rv;
        List<?> before;
        // Holding the server's monitor means no response can replace the list before it is read
        // into before; otherwise the list could already be the response and the wait below would
        // never see a change.
        synchronized (server) {
            rv = start(CircleOrderActivity.class, "data", circle).findViewById(R.id.rv);
            before = ((CircleOrderAdapter) rv.getAdapter()).getList();
        }
        // The check compares list identity, not contents, so even an empty response counts as
        // arrival, which the empty-circle test needs.
        await(() -> ((CircleOrderAdapter) rv.getAdapter()).getList() != before);
        return rv;
    }

    /**
     * getChildAt indexes the RecyclerView's laid-out child views, so row is only valid for rows
     * currently on screen.
     */
    private static String text(RecyclerView rv, int row, int id) {
        return ((TextView) rv.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheCirclesOrdersInOrder() throws Exception {
        RecyclerView rv = openOrders(1);

        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals("周明", text(rv, 0, R.id.tv_nick));
        // The amount is shown with two decimals, so "9.90" rather than "9.9".
        assertEquals("9.90", text(rv, 0, R.id.tv_money));
        assertEquals("陈一一", text(rv, 1, R.id.tv_nick));
        assertEquals("王大力", text(rv, 2, R.id.tv_nick));
        assertEquals("2026-12-08 22:05", text(rv, 2, R.id.tv_time));
    }

    @Test
    public void aCircleWithoutOrdersShowsAnEmptyList() throws Exception {
        RecyclerView rv = openOrders(2);

        assertEquals(0, rv.getAdapter().getItemCount());
        // Checks that nothing is laid out either, not only that the adapter reports zero items.
        assertEquals(0, rv.getChildCount());
    }
}
