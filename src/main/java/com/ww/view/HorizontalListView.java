/*
 * Lays adapter items out in one horizontal row and scrolls them by touch, keeping attached only
 * the views that overlap the visible width. The gesture listener turns drags into changes of
 * mNextX and flings into a Scroller run, and both then request layout. onLayout moves from
 * mCurrentX to mNextX by dropping items that left the view, adding newly exposed ones from the
 * adapter on either side, and shifting the rest. Dropped views go into per-view-type queues and
 * come back to getView as convertView. mLeftViewIndex and mRightViewIndex bracket the attached
 * items, and mMaxX is known only once the last item has been added.
 */
package com.ww.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 横向列表：按适配器顺序从左到右排列条目，可左右拖动和快速滑动，点击条目回调 OnItemClickListener。
 * Only the items in view are attached; items scrolled out are recycled by view type.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    /** 第一个子 View 左边那个条目的位置 */
    private int mLeftViewIndex = -1;
    /** 最后一个子 View 右边那个条目的位置 */
    private int mRightViewIndex = 0;
    /** 当前滚动距离 */
    private int mCurrentX;
    /** 下次布局时的滚动距离 */
    private int mNextX;
    /** 最大滚动距离，最后一个条目出现前未知 */
    private int mMaxX = Integer.MAX_VALUE;
    /** 第一个子 View 的左边位置 */
    private int mDisplayOffset;
    /**
     * Set by the observer on a data change; the next onLayout then rebuilds the children while
     * keeping the scroll position.
     */
    private boolean mDataChanged;
    /** 正在横向拖动，此时拦截子 View 的触摸 */
    private boolean mScrolling;
    /**
     * Drives flings; onLayout reads its position and keeps posting layouts until it finishes.
     */
    private final Scroller mScroller;
    private final GestureDetector mGesture;
    /** 移出屏幕的条目，按 view type 分开回收 */
    private final List<LinkedList<View>> mRecycledViews = new ArrayList<>();
    /**
     * Reused by onSingleTapUp for each child's bounds, so no Rect is allocated per tap.
     */
    private final Rect mHitRect = new Rect();

    /**
     * onChanged keeps the scroll position for the next layout, while onInvalidated goes straight
     * back to the start.
     */
    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mDataChanged = true;
            invalidate();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            reset();
            invalidate();
            requestLayout();
        }
    };

    private final GestureDetector.SimpleOnGestureListener mOnGesture = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // A new touch stops a running fling, and returning true lets the detector see the rest
            // of the gesture.
            mScroller.forceFinished(true);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Direction is decided once per gesture: the first scroll event at least as horizontal
            // as vertical starts the drag, and after that every event scrolls whatever its
            // direction.
            if (!mScrolling) {
                // A mostly vertical drag is left to the parent (e.g. the list this row sits in).
                if (Math.abs(distanceX) < Math.abs(distanceY)) {
                    return false;
                }
                mScrolling = true;
                // Keeps the parent from taking over the gesture for the rest of this touch.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            // distanceX is positive when the finger moves left, which raises the scroll offset and
            // moves the content left.
            mNextX += (int) distanceX;
            requestLayout();
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (!mScrolling) {
                return false;
            }
            // Velocity is negated because a leftward swipe has negative velocity but must raise
            // the offset; the fling is bounded to 0..mMaxX, which stays Integer.MAX_VALUE while
            // the end is unknown.
            mScroller.fling(mNextX, 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
            requestLayout();
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.getHitRect(mHitRect);
                if (mHitRect.contains((int) e.getX(), (int) e.getY())) {
                    // Child i is adapter position mLeftViewIndex + 1 + i; with mLeftViewIndex at
                    // 4, the third child (i = 2) is item 7.
                    int position = mLeftViewIndex + 1 + i;
                    performItemClick(child, position, mAdapter.getItemId(position));
                    return true;
                }
            }
            return false;
        }
    };

    /**
     * Posted on each animation frame while a fling runs, so every frame lays out again and moves
     * the scroll on.
     */
    private final Runnable mRequestLayout = new Runnable() {
        @Override
        public void run() {
            requestLayout();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mGesture = new GestureDetector(context, mOnGesture);
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old adapter stops notifying this view before the new one is registered.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        // The old adapter's recycled views are dropped and one queue is made for each view type of
        // the new adapter, indexed by getItemViewType.
        mRecycledViews.clear();
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
            for (int i = 0; i < mAdapter.getViewTypeCount(); i++) {
                mRecycledViews.add(new LinkedList<View>());
            }
        }
        reset();
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        // 横向列表没有选中项
        return null;
    }

    @Override
    public void setSelection(int position) {
        // 横向列表没有选中项
    }

    /** 回到最左边，清空所有条目，下次布局时重新填充 */
    private void reset() {
        // -1 and 0 mean nothing is attached: there is no item to add on the left, and item 0 is
        // next on the right.
        mLeftViewIndex = -1;
        mRightViewIndex = 0;
        mDisplayOffset = 0;
        mCurrentX = 0;
        mNextX = 0;
        mMaxX = Integer.MAX_VALUE;
        mScroller.forceFinished(true);
        removeAllViewsInLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Without an exact height the list is as tall as its first item.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && mAdapter != null && mAdapter.getCount() > 0) {
            // Item 0 is built and measured only for its height, then queued by its type so the
            // first fill can reuse it.
            View child = mAdapter.getView(0, obtainRecycledView(0), this);
            measureItem(child, heightMeasureSpec);
            recycleView(0, child);
            int height = child.getMeasuredHeight();
            // Under AT_MOST the item height is capped by the offered size; under UNSPECIFIED it is
            // used as is.
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mAdapter == null) {
            return;
        }
        if (mDataChanged) {
            // Refill from the start but keep the scroll position.
            int oldCurrentX = mCurrentX;
            reset();
            // reset cleared mCurrentX, so after refilling from item 0 the scroll below moves back
            // out to the old offset.
            mNextX = oldCurrentX;
            mDataChanged = false;
        }
        // While a fling runs, its current position replaces any drag target.
        if (mScroller.computeScrollOffset()) {
            mNextX = mScroller.getCurrX();
        }
        // mNextX is clamped to 0..mMaxX, and a fling that reaches either end is stopped.
        if (mNextX <= 0) {
            mNextX = 0;
            mScroller.forceFinished(true);
        }
        if (mNextX >= mMaxX) {
            mNextX = mMaxX;
            mScroller.forceFinished(true);
        }
        scrollItems();
        if (mCurrentX > mMaxX) {
            // The data shrank under the kept scroll position: move back within the new range.
            mNextX = mMaxX;
            // A second pass with the clamped target moves the refilled items back within range.
            scrollItems();
        }
        if (!mScroller.isFinished()) {
            // Layout repeats every frame until the fling ends.
            postOnAnimation(mRequestLayout);
        }
    }

    /** 把条目从 mCurrentX 移到 mNextX：移除看不到的，补上新露出的 */
    private void scrollItems() {
        // dx is the shift applied to the current children: scrolling from 100 to 130 gives dx =
        // -30, so every child moves 30 px left; removal and filling test edges as they will be
        // after that shift.
        int dx = mCurrentX - mNextX;
        removeNonVisibleItems(dx);
        fillList(dx);
        positionItems(dx);
        mCurrentX = mNextX;
    }

    /**
     * The right side is filled first from the last child's right edge, then the left side from the
     * first child's left edge; with no children both edges start at 0.
     */
    private void fillList(int dx) {
        int edge = 0;
        View child = getChildAt(getChildCount() - 1);
        if (child != null) {
            edge = child.getRight();
        }
        fillListRight(edge, dx);

        edge = 0;
        child = getChildAt(0);
        if (child != null) {
            edge = child.getLeft();
        }
        fillListLeft(edge, dx);
    }

    private void fillListRight(int rightEdge, int dx) {
        // Items are added while the right edge, moved by dx, is still inside the width and the
        // adapter has items left.
        while (rightEdge + dx < getWidth() && mRightViewIndex < mAdapter.getCount()) {
            View child = mAdapter.getView(mRightViewIndex, obtainRecycledView(mRightViewIndex), this);
            addAndMeasureChild(child, -1);
            rightEdge += child.getMeasuredWidth();
            if (mRightViewIndex == mAdapter.getCount() - 1) {
                // The last item is in: the scroll range is now known.
                mMaxX = Math.max(0, mCurrentX + rightEdge - getWidth());
            }
            mRightViewIndex++;
        }
    }

    private void fillListLeft(int leftEdge, int dx) {
        // Each item added at index 0 moves mDisplayOffset left by its width, so positionItems
        // starts the row at the new first child.
        while (leftEdge + dx > 0 && mLeftViewIndex >= 0) {
            View child = mAdapter.getView(mLeftViewIndex, obtainRecycledView(mLeftViewIndex), this);
            addAndMeasureChild(child, 0);
            leftEdge -= child.getMeasuredWidth();
            mLeftViewIndex--;
            mDisplayOffset -= child.getMeasuredWidth();
        }
    }

    private void removeNonVisibleItems(int dx) {
        View child = getChildAt(0);
        // Children whose shifted right edge is at or left of 0 are dropped from the front;
        // mDisplayOffset moves right by each width so the remaining first child keeps its place.
        while (child != null && child.getRight() + dx <= 0) {
            mDisplayOffset += child.getMeasuredWidth();
            mLeftViewIndex++;
            // mLeftViewIndex now names the removed item, whose view type picks the queue.
            recycleView(mLeftViewIndex, child);
            removeViewInLayout(child);
            child = getChildAt(0);
        }

        child = getChildAt(getChildCount() - 1);
        // On the right, children whose shifted left edge is at or past the width are dropped, and
        // mRightViewIndex is lowered to each removed item's position.
        while (child != null && child.getLeft() + dx >= getWidth()) {
            mRightViewIndex--;
            recycleView(mRightViewIndex, child);
            removeViewInLayout(child);
            child = getChildAt(getChildCount() - 1);
        }
    }

    private void positionItems(int dx) {
        if (getChildCount() > 0) {
            // The shift is applied once to the first child's left edge; the others follow at
            // consecutive offsets of their measured widths, all from top 0.
            mDisplayOffset += dx;
            int left = mDisplayOffset;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int childWidth = child.getMeasuredWidth();
                child.layout(left, 0, left + childWidth, child.getMeasuredHeight());
                left += childWidth;
            }
        }
    }

    private void addAndMeasureChild(View child, int viewPos) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            // Items without layout params are given wrap-content width and match-parent height.
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // addViewInLayout adds without requesting another layout, which this needs since it runs
        // inside onLayout.
        addViewInLayout(child, viewPos, params, true);
        // Items are measured against the list's current height as an exact size.
        measureItem(child, MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
    }

    /** 宽度按条目自身（未指定时自适应），高度不超过列表 */
    private void measureItem(View child, int parentHeightSpec) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        // A positive fixed width is used exactly; wrap-content and match-parent (non-positive
        // values) let the item pick its own width.
        int widthSpec = params != null && params.width > 0
                ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // The item's height param is resolved against the parent spec with no padding, so
        // match-parent fills the list's height.
        int heightSpec = getChildMeasureSpec(parentHeightSpec, 0,
                params != null ? params.height : ViewGroup.LayoutParams.MATCH_PARENT);
        child.measure(widthSpec, heightSpec);
    }

    private View obtainRecycledView(int position) {
        int type = mAdapter.getItemViewType(position);
        // A negative view type gets no reuse; otherwise this is the oldest queued view of that
        // type, or null when the queue is empty.
        return type >= 0 ? mRecycledViews.get(type).poll() : null;
    }

    private void recycleView(int position, View child) {
        int type = mAdapter.getItemViewType(position);
        // Views of a negative type are simply let go.
        if (type >= 0) {
            mRecycledViews.get(type).offer(child);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees every event, including those a clickable item handles itself.
        mGesture.onTouchEvent(ev);
        // The result of normal dispatch is returned unchanged.
        boolean handled = super.dispatchTouchEvent(ev);
        int action = ev.getActionMasked();
        // The drag flag lasts until the finger lifts or the gesture is cancelled, so the next
        // touch decides its direction afresh.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mScrolling = false;
        }
        return handled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once a horizontal drag starts the items get a cancel and the list takes the rest.
        return mScrolling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming every event keeps the touch stream coming even when it starts between items or
        // on an item that does not handle touches.
        return true;
    }
}
