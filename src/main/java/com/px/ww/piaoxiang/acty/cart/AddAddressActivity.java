/*
 * Creates a new delivery address or edits the one passed in the launching intent under the
 * "address" extra, using three cascading spinners for province, city and district that are filled
 * from AddressDao. initView decides the mode and builds the adapters, and initData fills the
 * province spinner and, when editing, the text fields and saved selections. The cascading
 * selection listeners are attached at once for a new address, but only on the first touch of a
 * spinner when editing. The save button validates the form, copies it into an AddressBean and
 * sends it through AddressApi. On success the bean is either passed on to ConfirmOrderActivity or
 * returned to the caller as the result.
 */
package com.px.ww.piaoxiang.acty.cart;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.acty.BaseActivity;
import com.ww.adapter.cart.AddressSpinnerAdapter;
import com.ww.bean.ResponseBean;
import com.ww.bean.address.AddressBase;
import com.ww.bean.address.AddressBean;
import com.ww.db.address.AddressDao;
import com.ww.http.AddressApi;
import com.ww.network.HttpCallback;
import com.ww.util.Debug;
import com.ww.util.ToastUtil;

/**
 * 地址新增/修改
 */
public class AddAddressActivity extends BaseActivity implements OnTouchListener {

    /**
     * Recipient name, stored in the bean's username field.
     */
    private EditText name;
    // 手机号码
    private EditText mobile;
    // 省市区
    private Spinner spinner_province, spinner_city, spinner_town;


    /**
     * Checked is saved as def "1" and unchecked as "0".
     */
    private CheckBox is_default;
    // 详细地址
    private EditText street;
    /**
     * In edit mode this is the bean taken from the intent, overwritten in place on save so fields
     * the form never touches are kept; for a new address it stays null until save creates one.
     */
    private AddressBean address;
    /**
     * false:新增地址，true:修改地址
     */
    private boolean edit;

    private Button addBtn;
    /**
     * Registered as a click target so that tapping outside the inputs reaches onClick, which hides
     * the soft keyboard.
     */
    private LinearLayout layout;

    /**
     * One adapter per spinner; the selection handlers treat position 0 as "no choice", so real
     * entries start at position 1.
     */
    private AddressSpinnerAdapter provinceAdapter;
    private AddressSpinnerAdapter cityAdapter;
    private AddressSpinnerAdapter townAdapter;
    /**
     * Created in initData, and every selection listener queries it, so it must exist before any
     * listener runs.
     */
    private AddressDao addressDao;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_add_address;
    }

    @Override
    protected void initView() {

        // Default title, replaced in initData when editing.
        setTitle("添加地址");
        getLeftTitleBtn(R.drawable.title_btn_back, this);
        spinner_province = (Spinner) findView(R.id.spinner_province);
        spinner_city = (Spinner) findView(R.id.spinner_city);
        spinner_town = (Spinner) findView(R.id.spinner_town);
        addBtn = (Button) findView(R.id.add_address);
        name = (EditText) findView(R.id.name);
        mobile = (EditText) findView(R.id.mobile);
        street = (EditText) findView(R.id.street);
        is_default = (CheckBox) findView(R.id.is_default);
        layout = (LinearLayout) findView(R.id.layout);
        // Edit mode depends only on whether the "address" key is present, not on its value.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("address")) {
            edit = true;
            address = (AddressBean) getIntent().getSerializableExtra("address");
        } else {
            edit = false;
        }
        // The adapters must exist before initData, which loads provinces into them.
        provinceAdapter = new AddressSpinnerAdapter(this);
        cityAdapter = new AddressSpinnerAdapter(this);
        townAdapter = new AddressSpinnerAdapter(this);
        spinner_province.setAdapter(provinceAdapter);
        spinner_city.setAdapter(cityAdapter);
        spinner_town.setAdapter(townAdapter);
    }

    @Override
    protected void initListener() {
        addListener(addBtn);
        addListener(layout);
        // Touching any spinner runs onTouch, which installs the cascading selection listeners; in
        // edit mode this is the only way they get attached.
        spinner_city.setOnTouchListener(this);
        spinner_town.setOnTouchListener(this);
        spinner_province.setOnTouchListener(this);

    }

    @Override
    protected void initData() {
        addressDao = new AddressDao(this);
        // Provinces are loaded in both modes; cities and towns are loaded here only when editing,
        // and otherwise by the province listener.
        provinceAdapter.addList(addressDao.getProvinces());
        if (isEdit()) {
            setTitle("修改收货地址");
            name.setText(address.getUsername());
            mobile.setText(address.getMobile());
            street.setText(address.getAddress());
            is_default.setChecked(address.getDef().equals("1"));

            // City and town lists are loaded from the saved province and city ids so that the
            // saved positions selected below exist in the adapters.
            cityAdapter.addList(addressDao.getCityByProvinceID(address.getProvince()));

            townAdapter.addList(addressDao.getAreaByCityID(address.getCity()));
            // No selection listeners are attached yet, so these preset positions are not
            // overwritten by the cascade that jumps each child list to position 1.
            spinner_province.setSelection(address.getProvinceNo());
            spinner_city.setSelection(address.getCityNo());
            spinner_town.setSelection(address.getTownNo());
            spinner_province.setOnTouchListener(this);
            spinner_town.setOnTouchListener(this);
            spinner_city.setOnTouchListener(this);
        } else {
            // A new address has nothing preset, so the cascade can be attached immediately.
            setSelectedListener();
        }

    }

    /**
     * Installs the province to city to town cascade; each call replaces the previous listeners
     * rather than adding more.
     */
    private void setSelectedListener() {
        spinner_province.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int index, long arg3) {
                // Position 0 clears both child lists, leaving city and town without a real choice.
                if (index == 0) {
                    cityAdapter.clear();
                    townAdapter.clear();
                } else {
                    // Loads the chosen province's cities and then auto-selects the first real city
                    // (position 1) and its first real town; for example, a city list holding a
                    // placeholder plus three cities selects the city at position 1 and loads that
                    // city's towns.
                    cityAdapter.addList(addressDao.getCityByProvinceID(provinceAdapter.getItem(index).getId()));
                    if (cityAdapter.getCount() > 1) {
                        spinner_city.setSelection(1);
                        townAdapter.addList(addressDao.getAreaByCityID(cityAdapter.getItem(1).getId()));
                        // A town is selected only when the list holds more than the placeholder.
                        if (townAdapter.getCount() > 1) {
                            spinner_town.setSelection(1);
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        spinner_city.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int index, long arg3) {
                Log.e("city select", ":" + index);
                // Returning the city to the placeholder clears the towns; otherwise the towns are
                // reloaded and position 1 is picked, as the province handler does.
                if (index == 0) {
                    townAdapter.clear();
                } else {
                    townAdapter.addList(addressDao.getAreaByCityID(cityAdapter.getItem(index).getId()));
                    if (townAdapter.getCount() > 1) {
                        spinner_town.setSelection(1);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    private boolean isEdit() {
        return edit;
    }

    @Override
    public void onClick(View v) {
        // Runs for every click, so tapping the root layout, which falls to the default case, still
        // hides the keyboard.
        hideSoftKeyBord();
        switch (v.getId()) {
            case R.id.spinner_province:
            case R.id.spinner_city:
            case R.id.spinner_town:
                hideSoftKeyBord();
                break;
            case R.id.add_address:
                // Each failing check shows the same message; the checks run in the order name,
                // mobile, street, then spinners.
                if (TextUtils.isEmpty(name.getText().toString().trim())) {
                    ToastUtil.showToast(this, "地址信息填写有误，请确认");
                } else if (mobile.getText().toString().trim().length() != 11) {
                    ToastUtil.showToast(this, "地址信息填写有误，请确认");
                } else if (TextUtils.isEmpty(street.getText().toString().trim())) {
                    ToastUtil.showToast(this, "地址信息填写有误，请确认");
                } else if (spinner_province.getSelectedItem() == null || spinner_city.getSelectedItem() == null
                        || spinner_town.getSelectedItem() == null) {
                    // Reached when any spinner has no selected item, for example when its list is
                    // empty.
                    ToastUtil.showToast(this, "地址信息填写有误，请确认");
                } else {
                    // A new address gets a fresh bean here; an edited one is updated in place.
                    if (address == null) {
                        address = new AddressBean();
                    }
                    // Ids and names are read from the selected AddressBase items, replacing
                    // whatever the edited bean held.
                    address.setCity(((AddressBase) spinner_city.getSelectedItem()).getId());
                    address.setCity_name(((AddressBase) spinner_city.getSelectedItem()).getName());

                    address.setProvince_name(((AddressBase) spinner_province.getSelectedItem()).getName());
                    address.setProvince(((AddressBase) spinner_province.getSelectedItem()).getId());

                    address.setTown_name(((AddressBase) spinner_town.getSelectedItem()).getName());
                    address.setTown(((AddressBase) spinner_town.getSelectedItem()).getId());

                    address.setAddress(street.getText().toString().trim());
                    address.setUsername(name.getText().toString().trim());
                    address.setMobile(mobile.getText().toString().trim());
                    address.setDef(is_default.isChecked() ? "1" : "0");

                    // Editing sends modify; adding sends add and then stores the id returned by
                    // the server.
                    if (isEdit()) {
                        Debug.logError("modify");
                        AddressApi.modify(address, new HttpCallback(this, true) {

                            @Override
                            public void onStart() {
                                super.onStart();
                                setCancelListener(AddAddressActivity.this);
                            }


                            @Override
                            public void resultSuccess(ResponseBean response) {
                                // The launching intent is reused, so its extras, including
                                // "entry", travel with the result or the forwarded start.
                                Intent data = getIntent();
                                data.putExtra("address", address);
                                // When coming from the cart, the same intent is re-targeted at
                                // ConfirmOrderActivity and started; otherwise it becomes this
                                // activity's RESULT_OK result.
                                if (fromCart(data)) {
                                    data.setClass(AddAddressActivity.this, ConfirmOrderActivity.class);
                                    startActivity(data);
                                } else {
                                    setResult(RESULT_OK, data);
                                }
                                finish();
                            }
                        });
                    } else {
                        Debug.logError("add");
                        //新增
                        AddressApi.add(address, new HttpCallback(this, true) {
                            @Override
                            public void onStart() {
                                super.onStart();
                                setCancelListener(AddAddressActivity.this);
                            }

                            @Override
                            public void resultSuccess(ResponseBean response) {
                                // The new id is read from result.aid in the response data and set
                                // before the bean goes out, so the receiver gets it with its id.
                                address.setAid(response.getData().getJSONObject("result").getString("aid"));//返回ID
                                Intent data = getIntent();
                                data.putExtra("address", address);
                                if (fromCart(data)) {
                                    data.setClass(AddAddressActivity.this, ConfirmOrderActivity.class);
                                    startActivity(data);
                                } else {
                                    setResult(RESULT_OK, data);
                                }
                                finish();
                            }
                        });
                    }
                }

                break;
            case R.id.btn_title_left:
                back();
                break;
            default:
                break;
        }
    }

    /**
     * Returns true only when the "entry" string extra equals "cart_fragment"; if the extra is
     * missing, the value is null, the resulting exception is caught and the answer stays false.
     */
    private boolean fromCart(Intent data) {
        boolean result = false;
        try {
            String value = data.getStringExtra("entry");
            if (value.equals("cart_fragment")) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns false so the touch continues to the spinner and its dropdown still opens.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touched view other than the root layout installs the cascade listeners.
        if (v.getId() != R.id.layout) {
            setSelectedListener();
        }
        hideSoftKeyBord();
        return false;
    }

    /**
     * Leaving while adding calls ConfirmOrderActivity.kill() before closing; leaving while editing
     * only closes.
     */
    private void back() {
        if (!isEdit())
            ConfirmOrderActivity.kill();
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through back() and is consumed, so the default handling does not also
        // run.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
