/*
 * Feeds a spinner from AddressBase items, with an extra first row showing a fixed please-choose
 * prompt, so each real item sits one position below its list index.
 */
package com.ww.adapter.cart;

import android.content.Context;
import android.widget.TextView;

import com.px.ww.piaoxiang.R;
import com.ww.adapter.ABaseAdapter;
import com.ww.adapter.IViewHolder;
import com.ww.bean.address.AddressBase;

import java.util.List;

public class AddressSpinnerAdapter extends ABaseAdapter<AddressBase>{

    @Override
    public AddressBase getItem(int position) {
        // Position 0 is the prompt and has no item; position 3 maps to list index 2.
        return position==0?null:super.getItem(position-1);
    }

    @Override
    public int getCount() {
        // One row more than the list holds, for the prompt, so an empty list still gives a count
        // of 1.
        return super.getCount()+1;
    }

    public AddressSpinnerAdapter(Context context, List<AddressBase> listData,int resourceID) {
        super(context, listData,resourceID);
    }

    public AddressSpinnerAdapter(Context context,int resourceID) {
        super(context, resourceID);
    }

    public AddressSpinnerAdapter(Context context) {
        this(context, R.layout.spinner_please_choose);
    }

    public void clear(){
        listData.clear();
        notifyDataSetChanged();
    }

    @Override
    protected IViewHolder getViewHolder(int position) {
        return new AddressHolder();
    }


    private class AddressHolder extends IViewHolder<AddressBase>{
        private TextView text;

        @Override
        public void initView() {
            text = (TextView) findView(R.id.text);
        }

        @Override
        public void buildData(int position, AddressBase obj) {
            // Row 0 ignores obj and shows the prompt text.
            if (position==0) text.setText("--请选择--");
            else text.setText(obj.getName());
        }
    }
}
