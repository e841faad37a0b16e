/*
 * Binds a list to rows inflated from the item_redalc_horizental layout through ABaseAdapter,
 * giving each position a HorizontalViewHolder. Item access replaces a null list with an empty one
 * before indexing.
 */
package com.ww.adapter;

import android.content.Context;

import com.px.ww.piaoxiang.R;

import java.util.ArrayList;
import java.util.List;

public class HorizontalListAdapter extends ABaseAdapter {

    public HorizontalListAdapter(Context context, List listData) {
        super(context, listData, R.layout.item_redalc_horizental);
    }

    public HorizontalListAdapter(Context context) {
        super(context,  R.layout.item_redalc_horizental);
    }

    @Override
    protected IViewHolder getViewHolder(int position) {
        return new HorizontalViewHolder();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        // A null list is replaced with an empty ArrayList, so get throws an index exception rather
        // than a null dereference. getCount does not do this and reads listData directly.
        if (listData == null) {
            listData = new ArrayList();
        }
        return listData.get(position);
    }

    @Override
    public int getCount() {
        return listData.size();
    }


    class HorizontalViewHolder   extends IViewHolder{
        @Override
        public void initView() {

        }
        @Override
        public void buildData(int position, Object obj) {

        }
    }
}
