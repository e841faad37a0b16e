/*
 * Shows AddressBean entries as address rows, with one shared click listener serving every button
 * of every row. Each row's clickable views carry the row's bean as their tag, so the listener
 * works from the bean rather than from a position. Edit opens AddAddressActivity for a result, and
 * delete calls AddressApi.del after a confirm dialog. Choosing a default or tapping the row hands
 * the bean back through AddressManageActivity.back, so the click paths need the context to be that
 * activity.
 */
package com.ww.adapter.cart;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.acty.BaseActivity;
import com.px.ww.piaoxiang.acty.cart.AddAddressActivity;
import com.px.ww.piaoxiang.acty.cart.AddressManageActivity;
import com.ww.adapter.ABaseAdapter;
import com.ww.adapter.IViewHolder;
import com.ww.bean.ResponseBean;
import com.ww.bean.address.AddressBean;
import com.ww.http.AddressApi;
import com.ww.network.HttpCallback;
import com.ww.network.SimpleHttpCallback;
import com.ww.util.DialogUtils;

public class AddressListAdapter extends ABaseAdapter<AddressBean>{
    /**
     * One instance serves all rows; it tells rows apart only through the view tag and tells
     * buttons apart through their view ids.
     */
    private PositionClickListener positionClickListener = new PositionClickListener();
    private BaseActivity acty;
    /**
     * Passed with the edit intent and returned with that activity's result to the managing
     * activity.
     */
    private final int REQUEST_EDIT_ADDRESS = 2;

    public AddressListAdapter(BaseActivity context) {
        super(context,R.layout.address_manage_item);
        this.acty = context;
    }

    @Override
    protected IViewHolder getViewHolder(int position) {
        return new AddressHolder();
    }


    private class AddressHolder extends IViewHolder<AddressBean>{
        private TextView name,mobile,address,delete,edit,sendHere;
        private CheckBox is_default;
        private LinearLayout address_detail;

        @Override
        public void initView() {
            name = (TextView) findView(R.id.name);
            mobile = (TextView) findView(R.id.mobile);
            address = (TextView) findView(R.id.address);
            delete = (TextView) findView(R.id.delete);
            edit = (TextView) findView(R.id.edit);
            is_default = (CheckBox) findView(R.id.is_default);
            sendHere = (TextView)findView(R.id.send_here);
            address_detail = (LinearLayout) findView(R.id.address_detail);
            is_default.setOnClickListener(positionClickListener);
            edit.setOnClickListener(positionClickListener);
            delete.setOnClickListener(positionClickListener);
            sendHere.setOnClickListener(positionClickListener);
            address_detail.setOnClickListener(positionClickListener);
        }

        @Override
        public void buildData(int position, AddressBean obj) {
            name.setText(obj.getUsername());
            mobile.setText(obj.getMobile());
            address.setText(obj.getAddressDetail());
            // The default flag is the string "1" for the default address and "0" otherwise, as the
            // listener below sets it.
            is_default.setChecked(obj.getDef().equals("1"));

            // Tags are rewritten on every bind, so a recycled row always hands the shared listener
            // the bean it currently shows.
            is_default.setTag(obj);
            edit.setTag(obj);
            delete.setTag(obj);
            sendHere.setTag(obj);
            address_detail.setTag(obj);
        }
    }

    private class PositionClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // Final so the dialog and HTTP callbacks below can still use the tapped bean when they
            // run later.
            final AddressBean bean = (AddressBean) v.getTag();
            switch (v.getId()){
                case R.id.edit:
                    Intent intent = new Intent(getContext(),AddAddressActivity.class);
                    intent.putExtra("address",bean);
                    ((AddressManageActivity)getContext()).startActivityForResult(intent,REQUEST_EDIT_ADDRESS);
                    break;
                case R.id.delete:
                    DialogUtils.showNotice(getContext(),"确认删除该地址？","确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Runs only on the confirm button; the cancel button has no
                                    // listener, so nothing is sent.
                                    AddressApi.del(bean.getAid(),new HttpCallback(getContext(),true) {
                                        @Override
                                        public void resultSuccess(ResponseBean response) {
                                            // The row is removed locally only after the server
                                            // reports success.
                                            delItem(bean);
                                            // If the deleted address was the default, the first
                                            // remaining one is promoted: its flag is set to "1"
                                            // locally and sent with AddressApi.modify, and the
                                            // list refreshes when that call succeeds. If no
                                            // address is left, the list refreshes and the activity
                                            // clears its chosen address.
                                            if (bean.isDefault()){
                                                if (listData.size()>0){
                                                    listData.get(0).setDef("1");
                                                    AddressApi.modify(listData.get(0),
                                                            new HttpCallback(getContext(),false){
                                                                @Override
                                                                public void onStart() {
                                                                    super.onStart();
                                                                    this.setCancelListener(acty);
                                                                }

                                                                @Override
                                                                public void resultSuccess(ResponseBean response) {
                                                                    notifyDataSetChanged();
                                                                }
                                                            });
                                                }else {
                                                    notifyDataSetChanged();
                                                    ((AddressManageActivity)getContext()).clearAddress();
                                                }
                                            }
                                        }
                                    });
                                }
                            },"取消",null);

                    break;
                case R.id.send_here:
                case R.id.is_default:
                    // The loop compares by reference, so exactly the tagged instance gets "1" and
                    // every other entry gets "0". If the address is already the default, the flags
                    // stay as they are and the list only refreshes.
                    if (!bean.getDef().equals("1")){
                        for (AddressBean ab : listData){
                            if (ab!=bean) ab.setDef("0");
                            else ab.setDef("1");
                        }
                        notifyDataSetChanged();
                    }else {
                        notifyDataSetChanged();
                    }
                    // The result of this modify is not checked. With no break, the case falls
                    // through to address_detail, so choosing a default also returns that address
                    // to the activity.
                    AddressApi.modify(bean,new SimpleHttpCallback(getContext(),false));
                case R.id.address_detail:
                    ((AddressManageActivity)getContext()).back(bean);
                    break;
            }
        }
    }
}
