/*
 * Runs the checkout screen for the cart items passed in the "wines" extra. It sums their prices
 * into totalMoney and shows the totals. It then picks a delivery address: from the "address"
 * extra, from the server list, or by opening the add-address screen. It lets the user choose an
 * invoice type and submits an Order. On success it passes each item's local id to db.delete and
 * opens OrderConfirmActivity with the order number, total and address. initData needs the views
 * bound in initView. The static context and exist fields let other screens call kill() to either
 * finish this screen or refresh its address.
 */
package com.px.ww.piaoxiang.acty.cart;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.acty.BaseActivity;
import com.px.ww.piaoxiang.click.BackClick;
import com.ww.adapter.cart.OrderConfirmProductAdapter;
import com.ww.adapter.cart.Symbols;
import com.ww.bean.ResponseBean;
import com.ww.bean.address.AddressBean;
import com.ww.bean.cart.BillInfo;
import com.ww.bean.cart.Order;
import com.ww.bean.cart.OrderConfirmBean;
import com.ww.bean.cart.WineBean;
import com.ww.http.AddressApi;
import com.ww.http.OrderApi;
import com.ww.network.HttpCallback;
import com.ww.util.Debug;
import com.ww.util.DialogUtils;
import com.ww.util.ToastUtil;

import java.util.List;

/**
 * 结算下单
 */
public class ConfirmOrderActivity extends BaseActivity {
    /**
     * Live instance reached by kill(); onDestroy clears it only while it still points to the
     * instance being destroyed, so an older instance being destroyed cannot null out a newer one.
     */
    public static ConfirmOrderActivity context;
    /**
     * Decides what kill() does: when true it finishes the screen, when false it flips to true and
     * re-runs setAddress. Starts from the "exist" extra and is forced true whenever the address is
     * loaded from the server.
     */
    public static boolean exist = false;
    private ListView product_list;
    private LinearLayout address;
    private LinearLayout bill;
    private TextView total_money;
    private TextView count;
    private TextView receiver;
    private TextView mobile;
    private TextView detail_address;
    private EditText message;
    private TableRow company;
    private EditText company_info;
    private CheckBox give_bill;
    private FrameLayout company_container;
    private ImageView company_show;
    private FrameLayout personal_container;
    private ImageView personal_show;
    private TableRow coupon;
    private TextView pay_money;
    private TextView trans_fee;
    private TextView discount;
    private Button commit;
    private TextView personal_text;
    private TextView company_text;
    private TextView give_bill_text;//是否开发票字样

    /**
     * Flipped only by the personal and company click branches, which test it first so repeated
     * taps on the selected option do nothing.
     */
    private boolean is_personal = true;//是个人开具发票
    private List<WineBean> wines;
    /**
     * Accumulated with += in initData and then sent unchanged as both the order amount and total.
     */
    private int totalMoney = 0;

    /**
     * Null means no address is chosen; commit refuses to build an order while it is null.
     */
    private AddressBean selectAddress = null;
    private List<AddressBean> addressBeans;

    @Override
    protected int getLayoutResId() {
        return R.layout.acticity_comfirm_order;
    }

    @Override
    protected void initView() {
        context = this;
        exist = getIntent().getBooleanExtra("exist", false);
        Debug.logError(exist + "");
        // The intent must carry this list: initData iterates it without a null check.
        wines = (List<WineBean>) getIntent().getSerializableExtra("wines");
        setTitle("确认订单");
        getLeftTitleBtn(R.drawable.title_btn_back, new BackClick(this));

        product_list = (ListView) findView(R.id.product_list);
        address = (LinearLayout) findView(R.id.address);
        bill = (LinearLayout) findView(R.id.bill);
        total_money = (TextView) findView(R.id.total_money);
        count = (TextView) findView(R.id.count);
        receiver = (TextView) findView(R.id.receiver);
        mobile = (TextView) findView(R.id.mobile);
        detail_address = (TextView) findView(R.id.detail_address);
        message = (EditText) findView(R.id.message);
        company = (TableRow) findView(R.id.company);
        company_info = (EditText) findView(R.id.company_info);
        give_bill = (CheckBox) findView(R.id.give_bill);
        company_container = (FrameLayout) findView(R.id.company_container);
        company_show = (ImageView) findView(R.id.company_show);
        personal_container = (FrameLayout) findView(R.id.personal_container);
        personal_show = (ImageView) findView(R.id.personal_show);
        coupon = (TableRow) findView(R.id.coupon);
        pay_money = (TextView) findView(R.id.pay_money);
        trans_fee = (TextView) findView(R.id.trans_fee);
        discount = (TextView) findView(R.id.discount);
        commit = (Button) findView(R.id.commit);
        personal_text = (TextView) findView(R.id.personal_text);
        company_text = (TextView) findView(R.id.company_text);
        give_bill_text = (TextView) findView(R.id.give_bill_text);
    }

    @Override
    protected void initListener() {
        addListener(personal_text);
        addListener(company_text);
        addListener(address);
        addListener(coupon);
        addListener(personal_container);
        addListener(company_container);
        addListener(give_bill_text);
        addListener(commit);

        // Checking shows the invoice section and moves focus to the company field only when
        // company mode has already made it visible; unchecking hides the section.
        give_bill.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    bill.setVisibility(View.VISIBLE);
                    if (company_info.getVisibility() == View.VISIBLE) {
                        company_info.requestFocus();
                    }
                } else {
                    bill.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void initData() {
        for (WineBean wine : wines) {
            // Each line uses the sample price when isSample() is true, else the purchase price,
            // times its count; e.g. a sample at 50 with count 2 plus a purchase at 80 with count 1
            // gives 180.
            totalMoney += (wine.isSample() ? wine.getSample_price() : wine.getPurchase_price()) * wine.getCount();
        }
        product_list.setAdapter(new OrderConfirmProductAdapter(this, wines));
        // Counts units, not lines: two lines with counts 2 and 3 show 5.
        int total_count = 0;
        for (WineBean wine : wines) {
            total_count += wine.getCount();
        }
        count.setText("" + total_count);
        total_money.setText(Symbols.price_symbol + totalMoney);
        // Pay amount equals the goods total because no carriage or coupon is applied on this
        // screen.
        pay_money.setText(Symbols.price_symbol + totalMoney);

        initAddress();
    }

    private void initAddress() {
        Debug.logError("init address");
        // An address handed in by the caller is used directly and then removed from the intent, so
        // any later call here takes the server path instead.
        if (getIntent().getExtras().containsKey("address")) {
            selectAddress = (AddressBean) getIntent().getSerializableExtra("address");
            getIntent().removeExtra("address");
            setAddress();
        } else {
            selectAddress = null;
            // Forcing exist to true makes a later kill() finish this screen instead of refreshing
            // it.
            exist = true;
            AddressApi.list(new HttpCallback(this, true) {
                @Override
                public void resultSuccess(ResponseBean responseBean) {
                    Debug.logError(responseBean.toString());
                    // If the response has no address_list, selectAddress stays null and setAddress
                    // sends the user to add one.
                    if (responseBean.getData().getJSONArray("address_list") != null) {
                        List<AddressBean> addressBeans = JSON.parseArray(responseBean.getData().getJSONArray("address_list").toJSONString(), AddressBean.class);
                        for (AddressBean addressBean : addressBeans) {
                            // The last entry marked def "1" wins; if none is marked, the first
                            // entry is the fallback, and an empty list leaves null.
                            if (addressBean.getDef().equals("1")) {
                                selectAddress = addressBean;
                            }
                        }
                        if (selectAddress == null && addressBeans.size() > 0) {
                            selectAddress = addressBeans.get(0);
                        }
                    }
                    setAddress();
                }
            });
        }
    }

    private void setAddress() {
        // With no address the fields are cleared and AddAddressActivity is opened for ADD_ADDRESS;
        // its result comes back through onActivityResult.
        if (selectAddress == null) {
            receiver.setText("");
            mobile.setText("");
            detail_address.setText("");
            Intent intent = new Intent(this, AddAddressActivity.class);
            startActivityForResult(intent, AddressStatic.ADD_ADDRESS);
        } else {
            receiver.setText(selectAddress.getUsername());
            mobile.setText(selectAddress.getMobile());
            detail_address.setText(selectAddress.getAddressDetail());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.address:
                Intent intent = new Intent(this, AddressManageActivity.class);
                intent.putExtra("entry", AddressManageActivity.CART_ENTRY);
                // Cleared before opening the picker, so commit stays blocked until
                // onActivityResult delivers a new address.
                selectAddress = null;
                startActivityForResult(intent, AddressStatic.GET_ADDRESS);
                break;
            case R.id.coupon://优惠券
                ToastUtil.showToast(this, "暂无红包可用");
                break;
            case R.id.give_bill_text:
                // Tapping the label toggles the checkbox, which fires the listener set in
                // initListener.
                give_bill.setChecked(!give_bill.isChecked());
                break;
            case R.id.personal_text:
            case R.id.personal_container:
                if (!is_personal) {
                    company_info.setVisibility(View.GONE);
                    personal_show.setVisibility(View.VISIBLE);
                    company_show.setVisibility(View.INVISIBLE);
                    is_personal = true;
                }
                break;
            case R.id.company_text:
            case R.id.company_container:
                if (is_personal) {
                    company_info.setVisibility(View.VISIBLE);
                    company_info.requestFocus();
                    personal_show.setVisibility(View.INVISIBLE);
                    company_show.setVisibility(View.VISIBLE);
                    is_personal = false;
                }
                break;
            case R.id.commit:
                if (selectAddress == null) {
                    DialogUtils.showNotice(this, "", "请选择地址");
                    break;
                }
                Order order = new Order();
                order.setAddress(selectAddress);
                order.setMessage(message.getText().toString().trim());
                Debug.logError(message.getText().toString().trim());
                order.setAmount(totalMoney);
                // Carriage is fixed at zero, so total equals amount.
                order.setCarriage(0);
                order.setTotal(totalMoney);
                order.setDelivery(1);
                if (give_bill.isChecked()) {
                    // A personal invoice uses the text of personal_text as its title. A company
                    // invoice needs non-empty company_info, otherwise a notice is shown and break
                    // abandons the submission.
                    if (is_personal) {
                        order.setPersonal(true);
                        order.setInvoice(personal_text.getText().toString().trim());
                    } else {
                        order.setPersonal(false);
                        String info = company_info.getText().toString().trim();
                        if (info.equals("")) {
                            DialogUtils.showNotice(this, "", "公司信息不能为空");
                            break;
                        }
                        order.setInvoice(info);
                    }
                } else {
                    order.setInvoice("");
                }
                Debug.logError("order:" + order.toString());
                order.setWine_list(wines);
                OrderApi.submit(order, new HttpCallback(this, true) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        setCancelListener(ConfirmOrderActivity.this);
                    }

                    @Override
                    public void resultSuccess(ResponseBean responseBean) {
                        Debug.logError(responseBean.toString());
                        // Collects the local _id of every submitted item for db.delete before
                        // moving on.
                        long[] ids = new long[wines.size()];
                        for (int i = 0; i < wines.size(); i++) {
                            ids[i] = wines.get(i).get_id();
                        }
                        db.delete(ids);
                        // The server's "result" object supplies the order number and total.
                        // OrderConfirmActivity requires the "OrderConfirmBean" extra and throws if
                        // it is missing.
                        BillInfo info = responseBean.getData().getObject("result", BillInfo.class);
                        Intent intent = new Intent(ConfirmOrderActivity.this, OrderConfirmActivity.class);
                        OrderConfirmBean bean = new OrderConfirmBean();
                        bean.setOrderNo(info.getOrder_no());
                        bean.setPrice(info.getTotal());
                        // Both branches finish this screen; only a non-null address leads on to
                        // the payment screen.
                        if (selectAddress != null) {
                            bean.setAddressBean(selectAddress);
                            intent.putExtra("OrderConfirmBean", bean);
                            startActivity(intent);
                            finish();
                        } else {
                            showToast("收货地址错误");
                            finish();
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Debug.logError("activity result");
        // Only OK results from the add or pick requests are handled. A result without extras sets
        // the address to null, so setAddress reopens the add-address screen.
        if ((requestCode == AddressStatic.ADD_ADDRESS || requestCode == AddressStatic.GET_ADDRESS) && resultCode == RESULT_OK) {
            if (data.getExtras() != null) {
                selectAddress = (AddressBean) data.getSerializableExtra("address");
            } else {
                selectAddress = null;
            }
            setAddress();
        }
    }

    @Override
    protected void onDestroy() {
        if (context == this) {
            context = null;
        }
        super.onDestroy();
    }

    /**
     * Static hook for other screens; it does nothing when no instance is alive.
     */
    public static void kill() {
        Debug.logError("kill");
        if (context != null) {
            if (exist) {
                context.finish();
            } else {
                exist = true;
                context.setAddress();
            }
        }
    }
}
