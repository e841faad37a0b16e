/*
 * Wraps the grid's adapter so that each header added beforehand fills a whole row. addHeaderView
 * puts the header into a container that measures itself to the grid's inner width. When any
 * headers exist, setAdapter hands the grid an adapter that lays out the header rows ahead of the
 * real items, each row being one header cell followed by numColumns - 1 invisible placeholder
 * cells matched to the header's height. onMeasure passes the grid's current column count back to
 * that adapter, which republishes its data when the count changes so the rows are rebuilt.
 */
package com.ww.view;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;

/**
 * 可以添加头部的 GridView（同 AOSP HeaderGridView）：头部占满一整行。
 * Headers must be added before setAdapter. Each header takes the first cell of its own row and is
 * measured to the full width; the other cells of that row are invisible placeholders.
 */
public class HeaderGridView extends GridView {

    /** 一个头部及其全宽容器 */
    private static class FixedViewInfo {
        /**
         * The full-width container holding the header; getView returns this same instance for the
         * header cell, so it is never recycled or swapped for a convertView.
         */
        ViewGroup viewContainer;
        /**
         * Read by isEnabled for the header cell; addHeaderView always sets it to true.
         */
        boolean isSelectable;
    }

    /**
     * Handed by reference to the wrapping adapter, so a header added after setAdapter shows up
     * once that adapter notifies its observers.
     */
    private final ArrayList<FixedViewInfo> mHeaderViewInfos = new ArrayList<>();

    public HeaderGridView(Context context) {
        super(context);
        // 头部比单元格宽，不能被裁剪
        super.setClipChildren(false);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setClipChildren(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The grid settles its column count during its own measure pass, so the count is read
        // afterwards; the wrapper refreshes its data only when the count actually differs.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ListAdapter adapter = getAdapter();
        if (adapter instanceof HeaderViewGridAdapter) {
            ((HeaderViewGridAdapter) adapter).setNumColumns(getNumColumns());
        }
    }

    /**
     * Only the constructors' super calls change clipping, so header rows can draw past their first
     * cell.
     */
    @Override
    public void setClipChildren(boolean clipChildren) {
        // Ignored: the header rows are wider than a cell and must not be clipped.
    }

    /**
     * 添加头部，须在 setAdapter 之前调用
     */
    public void addHeaderView(View v) {
        ListAdapter adapter = getAdapter();
        // A plain adapter set earlier, without headers, cannot take a header row; with no adapter
        // yet, or with the header wrapper already in place, adding is allowed.
        if (adapter != null && !(adapter instanceof HeaderViewGridAdapter)) {
            throw new IllegalStateException("Cannot add header view to grid -- setAdapter has already been called.");
        }
        FixedViewInfo info = new FixedViewInfo();
        // The grid lays out the container rather than the header itself, so the header gets the
        // full inner width.
        FrameLayout fl = new FullWidthFixedViewLayout(getContext());
        fl.addView(v);
        info.viewContainer = fl;
        info.isSelectable = true;
        mHeaderViewInfos.add(info);
        // Past the check above, a non-null adapter can only be the wrapper, which shares
        // mHeaderViewInfos, so notifying it is enough to show the new header row.
        if (adapter != null) {
            ((HeaderViewGridAdapter) adapter).notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Without headers the caller's adapter is passed through as is, and any later
        // addHeaderView call will throw.
        if (mHeaderViewInfos.size() > 0) {
            HeaderViewGridAdapter hadapter = new HeaderViewGridAdapter(mHeaderViewInfos, adapter);
            int numColumns = getNumColumns();
            // Counts of one or less leave the wrapper at its default of one column; onMeasure
            // supplies the real count once the grid has computed it.
            if (numColumns > 1) {
                hadapter.setNumColumns(numColumns);
            }
            super.setAdapter(hadapter);
        } else {
            super.setAdapter(adapter);
        }
    }

    /** 头部容器，宽度撑满整个 GridView */
    private class FullWidthFixedViewLayout extends FrameLayout {

        FullWidthFixedViewLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Example: a grid measured 720 px wide with 16 px padding on each side makes every
            // header container 688 px wide, whatever width its cell offered; only the mode of the
            // incoming spec is kept.
            int targetWidth = HeaderGridView.this.getMeasuredWidth()
                    - HeaderGridView.this.getPaddingLeft()
                    - HeaderGridView.this.getPaddingRight();
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(targetWidth, MeasureSpec.getMode(widthMeasureSpec));
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Puts each header at the start of its own row followed by numColumns - 1 placeholders, then the
     * wrapped adapter's items with their own positions.
     */
    private static class HeaderViewGridAdapter implements WrapperListAdapter {

        /**
         * Observers registered on the wrapper; notifyDataSetChanged reaches these, while changes
         * in the wrapped adapter reach the same observers through their registration there.
         */
        private final DataSetObservable mDataSetObservable = new DataSetObservable();
        private final ListAdapter mAdapter;
        private final ArrayList<FixedViewInfo> mHeaderViewInfos;
        /**
         * Starts at one, so until setNumColumns runs each header takes a single position with no
         * placeholders.
         */
        private int mNumColumns = 1;

        HeaderViewGridAdapter(ArrayList<FixedViewInfo> headerViewInfos, ListAdapter adapter) {
            mAdapter = adapter;
            mHeaderViewInfos = headerViewInfos;
        }

        int getHeadersCount() {
            return mHeaderViewInfos.size();
        }

        void setNumColumns(int numColumns) {
            // Zero, negative and unchanged counts are ignored, so repeated onMeasure calls with
            // the same count cause no extra refreshes.
            if (numColumns >= 1 && mNumColumns != numColumns) {
                mNumColumns = numColumns;
                notifyDataSetChanged();
            }
        }

        void notifyDataSetChanged() {
            mDataSetObservable.notifyChanged();
        }

        @Override
        public boolean isEmpty() {
            // Empty only when there are no headers and no wrapped items.
            return (mAdapter == null || mAdapter.isEmpty()) && getHeadersCount() == 0;
        }

        @Override
        public int getCount() {
            // Example: 2 headers with 3 columns take positions 0 to 5, so 10 wrapped items bring
            // the count to 16.
            int headers = getHeadersCount() * mNumColumns;
            return mAdapter != null ? headers + mAdapter.getCount() : headers;
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Placeholder cells are never enabled.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int numHeadersAndPlaceholders = getHeadersCount() * mNumColumns;
            if (position < numHeadersAndPlaceholders) {
                // Only the first-column cell of a header row can be enabled, and position /
                // mNumColumns picks its header; with 3 columns, position 3 is header 1, while
                // positions 4 and 5 are its placeholders and are never enabled.
                return position % mNumColumns == 0 && mHeaderViewInfos.get(position / mNumColumns).isSelectable;
            }
            // Positions past the header block are shifted back by its size before going to the
            // wrapped adapter.
            return mAdapter.isEnabled(position - numHeadersAndPlaceholders);
        }

        @Override
        public Object getItem(int position) {
            int numHeadersAndPlaceholders = getHeadersCount() * mNumColumns;
            if (position < numHeadersAndPlaceholders) {
                // Header and placeholder cells carry no item.
                return null;
            }
            return mAdapter.getItem(position - numHeadersAndPlaceholders);
        }

        @Override
        public long getItemId(int position) {
            int numHeadersAndPlaceholders = getHeadersCount() * mNumColumns;
            if (mAdapter != null && position >= numHeadersAndPlaceholders) {
                return mAdapter.getItemId(position - numHeadersAndPlaceholders);
            }
            // Header and placeholder cells get -1, as do all cells when there is no wrapped
            // adapter.
            return -1;
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter != null && mAdapter.hasStableIds();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int numHeadersAndPlaceholders = getHeadersCount() * mNumColumns;
            if (position < numHeadersAndPlaceholders) {
                // Both the header cell and its placeholders look up the same header; a placeholder
                // needs it to copy the header's measured height.
                View headerViewContainer = mHeaderViewInfos.get(position / mNumColumns).viewContainer;
                if (position % mNumColumns == 0) {
                    return headerViewContainer;
                }
                if (convertView == null) {
                    convertView = new View(parent.getContext());
                }
                // GridView places the next row under the last cell of this one, so the placeholder
                // takes the height of the header measured just before it in the same row.
                convertView.setVisibility(View.INVISIBLE);
                convertView.setMinimumHeight(headerViewContainer.getMeasuredHeight());
                return convertView;
            }
            return mAdapter.getView(position - numHeadersAndPlaceholders, convertView, parent);
        }

        @Override
        public int getItemViewType(int position) {
            int numHeadersAndPlaceholders = getHeadersCount() * mNumColumns;
            if (position < numHeadersAndPlaceholders) {
                // Placeholders get the last view type; headers are not recycled.
                return position % mNumColumns != 0
                        ? (mAdapter != null ? mAdapter.getViewTypeCount() : 1)
                        : AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER;
            }
            return mAdapter.getItemViewType(position - numHeadersAndPlaceholders);
        }

        @Override
        public int getViewTypeCount() {
            // One type beyond the wrapped adapter's, used only by placeholders: with wrapped types
            // 0 to n-1 the placeholder type is n, and with no wrapped adapter it is 1 of 2.
            return mAdapter != null ? mAdapter.getViewTypeCount() + 1 : 2;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Registering here and on the wrapped adapter lets both header changes and data
            // changes reach the grid; unregistering mirrors this.
            mDataSetObservable.registerObserver(observer);
            if (mAdapter != null) {
                mAdapter.registerDataSetObserver(observer);
            }
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mDataSetObservable.unregisterObserver(observer);
            if (mAdapter != null) {
                mAdapter.unregisterDataSetObserver(observer);
            }
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }
    }
}
