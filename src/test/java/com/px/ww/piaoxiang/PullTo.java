package com.px.ww.piaoxiang;

import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Field;

import static org.junit.Assert.assertTrue;

/** The user's pull gestures on a pull-to-refresh list, and the list's own adapter. */
public final class PullTo {

    private PullTo() {
    }

    /** Pulls up for more: only possible while the list's mode shows the footer. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void loadMore(PullToRefreshListView list) throws Exception {
        assertTrue("pull-up not available", list.getMode().showFooterLoadingLayout());
        // The private listener is read by reflection and its pull-up is called directly, skipping
        // the gesture. A renamed field makes this throw NoSuchFieldException.
        Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        field.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener2) field.get(list)).onPullUpToRefresh(list);
    }

    /** The rows' adapter (the list wraps it with its header and footer). */
    public static ListAdapter rows(PullToRefreshListView list) {
        ListAdapter adapter = list.getRefreshableView().getAdapter();
        // Only one wrapper level is removed.
        return adapter instanceof WrapperListAdapter ? ((WrapperListAdapter) adapter).getWrappedAdapter() : adapter;
    }
}
