/*
 * Lists the user's addresses fetched through AddressApi and lets the user add more, up to five,
 * through AddAddressActivity. It also tracks selectedAddress, the address handed back when the
 * screen was opened from the cart; it is chosen from the list's default on load and updated from
 * each add or edit result. The int "entry" extra decides the title and what leaving does. From the
 * cart, the chosen address is returned as RESULT_OK, or ConfirmOrderActivity.kill() is called when
 * there is none; otherwise the screen simply closes.
 */
package com.px.ww.piaoxiang.acty.cart;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.acty.BaseActivity;
import com.ww.adapter.cart.AddressListAdapter;
import com.ww.bean.ResponseBean;
import com.ww.bean.address.AddressBean;
import com.ww.http.AddressApi;
import com.ww.network.HttpCallback;
import com.ww.util.DialogUtils;

import java.util.List;

/**
 * "地址管理"
 */
public class AddressManageActivity extends BaseActivity {
    private ListView address_list_view;
    private AddressListAdapter adapter;
    private Button add_address;
    /**
     * Request codes checked in onActivityResult, where both are handled the same way.
     */
    private final int REQUEST_ADD_ADDRESS = 1;
    private final int REQUEST_EDIT_ADDRESS = 2;
    /**
     * Values of the int "entry" extra; a missing extra counts as MANAGE_ENTRY.
     */
    public static final int CART_ENTRY = 1;
    public static final int MANAGE_ENTRY = 2;
    /**
     * 选择返回到购物车的状态情况下,需要返回默认地址
     */
    private AddressBean selectedAddress;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_address_manage;
    }

    @Override
    protected void initView() {
        switch (getIntent().getIntExtra("entry", MANAGE_ENTRY)) {
            case CART_ENTRY:
                setTitle("选择收货地址");
                break;
            case MANAGE_ENTRY:
                setTitle("收货地址");
                break;
        }
        getLeftTitleBtn(R.drawable.title_btn_back, this);
        add_address = (Button) findView(R.id.add_address);
        address_list_view = (ListView) findView(R.id.address_list);
        adapter = new AddressListAdapter(this);
        address_list_view.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        addListener(add_address);
    }

    /**
     * With no selected address, backing out from the cart calls ConfirmOrderActivity.kill()
     * instead of returning an address.
     */
    public void clearAddress() {
        selectedAddress = null;
    }

    public void getData() {
        // Reset first so that an address from an earlier load cannot survive a reload.
        selectedAddress = null;
        AddressApi.list(new HttpCallback(this, true) {
            @Override
            public void onStart() {
                super.onStart();
                setCancelListener(AddressManageActivity.this);
            }

            @Override
            public void resultSuccess(ResponseBean response) {
                // A missing array leaves the adapter and selectedAddress unchanged.
                if (response.getData().getJSONArray("address_list") != null) {
                    List<AddressBean> addresses = JSON.parseArray(response.getData().getJSONArray("address_list")
                            .toJSONString(), AddressBean.class);
                    // The loop does not stop at the first match, so with several defaults the last
                    // one wins; with none, the first address is used, and an empty list leaves it
                    // null.
                    for (AddressBean address : addresses) {
                        if (address.isDefault()) {
                            selectedAddress = address;
                        }
                    }
                    if (selectedAddress == null && addresses.size() > 0) {
                        selectedAddress = addresses.get(0);
                    }
                    adapter.addList(addresses);
                }
            }
        });
    }

    @Override
    protected void initData() {
        getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_address:
                // The five-address limit is checked against the adapter count. The intent carries
                // no extras, so AddAddressActivity opens in add mode and returns its result here
                // instead of opening ConfirmOrderActivity.
                if (adapter.getCount() < 5) {
                    Intent intent = new Intent(this, AddAddressActivity.class);
                    startActivityForResult(intent, REQUEST_ADD_ADDRESS);
                } else {
                    DialogUtils.showNotice(this, "", "已满地址上限");
                }
                break;
            case R.id.btn_title_left:
                back();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (RESULT_OK == resultCode) {
            if (null == data) {
                return;
            }
            switch (requestCode) {
                case REQUEST_ADD_ADDRESS:
                case REQUEST_EDIT_ADDRESS:
                    AddressBean addressBean = (AddressBean) data.getSerializableExtra("address");
                    // A new default clears the flag on the first default already in the list, so
                    // only one is shown as default.
                    if (addressBean != null && addressBean.isDefault()) {
                        for (AddressBean ab : adapter.getList()) {
                            if (ab.isDefault()) {
                                ab.setDef("0");
                                break;
                            }
                        }

                    }
                    // Finds an existing entry through AddressBean.equals; an edited address
                    // replaces it at the same position, and a new one is appended.
                    int index = adapter.getList().indexOf(addressBean);
                    if (index != -1) {
                        adapter.getList().remove(addressBean);
                        adapter.getList().add(index, addressBean);
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.addItem(addressBean);
                    }
                    // A first, a new default or the selected address edited becomes the one
                    // returned to the order.
                    if (addressBean != null && (selectedAddress == null || addressBean.isDefault() || addressBean.equals(selectedAddress))) {
                        selectedAddress = addressBean;
                    }
                    break;
            }
        }
    }

    private void back() {
        // From the cart, leaving returns selectedAddress, or calls ConfirmOrderActivity.kill()
        // when it is null; otherwise the screen just finishes.
        if (getIntent().getIntExtra("entry", AddressManageActivity.MANAGE_ENTRY) == AddressManageActivity.CART_ENTRY) {
            returnSuccess(selectedAddress);
        } else {
            finish();
        }
    }

    /**
     * 从购物车进入时,返回指定的地址
     */
    public void back(AddressBean addressBean) {
        // Outside the cart entry this does nothing and the screen stays open.
        if (getIntent().getIntExtra("entry", AddressManageActivity.MANAGE_ENTRY) == AddressManageActivity.CART_ENTRY) {
            returnSuccess(addressBean);
        }
    }

    private void returnSuccess(AddressBean addressBean) {
        // The launching intent is reused to carry the result.
        Intent data = getIntent();
        if (addressBean != null) {
            data.putExtra("address", addressBean);
            setResult(RESULT_OK, data);
        } else {
            ConfirmOrderActivity.kill();
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
