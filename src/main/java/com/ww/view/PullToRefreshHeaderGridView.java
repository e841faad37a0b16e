/*
 * Plugs a header-capable grid into the pull-to-refresh framework as its vertically pulled content.
 * createRefreshableView builds an inner grid subclass that sends empty-view calls to the outer
 * view, which installs the view on the grid through setEmptyViewInternal. It also reports every
 * overscroll of the grid to OverscrollHelper so the outer view can follow it.
 */
package com.ww.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.OverscrollHelper;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.internal.EmptyViewMethodAccessor;

/**
 * 可下拉刷新、可添加头部的 GridView（仿 PullToRefreshGridView，内部为 HeaderGridView）。
 * The XML attributes go on to the inner grid, so android:numColumns and the like apply to it.
 */
public class PullToRefreshHeaderGridView extends PullToRefreshAdapterViewBase<HeaderGridView> {

    public PullToRefreshHeaderGridView(Context context) {
        super(context);
    }

    public PullToRefreshHeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        // Pulls follow the grid's vertical scrolling.
        return Orientation.VERTICAL;
    }

    @Override
    protected final HeaderGridView createRefreshableView(Context context, AttributeSet attrs) {
        HeaderGridView gv = new InternalHeaderGridView(context, attrs);
        // Use Generated ID (from res/values/ids.xml)
        gv.setId(com.handmark.pulltorefresh.library.R.id.gridview);
        return gv;
    }

    class InternalHeaderGridView extends HeaderGridView implements EmptyViewMethodAccessor {

        public InternalHeaderGridView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void setEmptyView(View emptyView) {
            // The caller's empty view goes to the outer view rather than straight to the grid.
            PullToRefreshHeaderGridView.this.setEmptyView(emptyView);
        }

        @Override
        public void setEmptyViewInternal(View emptyView) {
            // The path the outer view uses to put the empty view on the grid itself.
            super.setEmptyView(emptyView);
        }

        @Override
        protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
            // The grid's own overscroll runs first, and its result is returned unchanged.
            final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX,
                    scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
            // Lets the pull-to-refresh view follow an overscroll at either end.
            OverscrollHelper.overScrollBy(PullToRefreshHeaderGridView.this, deltaX, scrollX, deltaY, scrollY, isTouchEvent);
            return returnValue;
        }
    }
}
