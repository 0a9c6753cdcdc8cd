package com.torteren.secondmoveliveproject;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Field;

/**
 * Pulls a SmartRefreshLayout as a finger would, through the listeners the screen set on it (the
 * layouts here have no header or footer to drag), and reads whether its load-more is on.
 */
public final class Pull {

    /**
     * The listener is called directly: no drag and no header animation. If the screen set no
     * listener, this throws NullPointerException.
     */
    public static void refresh(SmartRefreshLayout layout) {
        ((OnRefreshListener) field(layout, "mRefreshListener")).onRefresh(layout);
    }

    public static void loadMore(SmartRefreshLayout layout) {
        ((OnLoadMoreListener) field(layout, "mLoadMoreListener")).onLoadMore(layout);
    }

    public static boolean loadMoreOn(SmartRefreshLayout layout) {
        // This field is read as the library last set it; nothing is recomputed.
        return (Boolean) field(layout, "mEnableLoadMore");
    }

    private static Object field(SmartRefreshLayout layout, String name) {
        try {
            // getDeclaredField sees only fields declared on SmartRefreshLayout itself. A renamed
            // field fails the test as an AssertionError.
            Field field = SmartRefreshLayout.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(layout);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
