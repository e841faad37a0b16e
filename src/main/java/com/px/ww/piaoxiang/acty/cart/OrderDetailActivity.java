/*
 * Shows one order's details, fetched from the server by the order number passed in the "order_no"
 * extra, and lets the user cancel it, pay it or phone support. initView binds the views and
 * initListener registers the three click targets and the product adapter. initData then requests
 * the order, and its callback parses the reply into result before setData fills every text view
 * from it. The pay action forwards the loaded order number, total and address to
 * OrderConfirmActivity. The cancel action confirms with a dialog, sends a status change and closes
 * the screen once the server replies.
 */
package com.px.ww.piaoxiang.acty.cart;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.acty.BaseActivity;
import com.px.ww.piaoxiang.click.BackClick;
import com.ww.adapter.cart.OrderConfirmProductAdapter;
import com.ww.adapter.cart.Symbols;
import com.ww.bean.ResponseBean;
import com.ww.bean.cart.OrderConfirmBean;
import com.ww.bean.cart.OrderDetailResult;
import com.ww.http.OrderApi;
import com.ww.network.HttpCallback;
import com.ww.util.Debug;
import com.ww.util.DialogUtils;

/**
 * 订单详情 Activity
 *
 */
public class OrderDetailActivity extends BaseActivity {

    //测试参数
    private boolean debug = false;

    /**列表*/
    private ListView product_list;
    /**客户*/
    private TextView name;
    /**电话*/
    private TextView mobile;
    /**详细地址*/
    private TextView detail_address;
    /**发票信息*/
    private TextView message;
    /**合计*/
    private TextView total;
    /**状态*/
    private TextView status;
    /**订单号*/
    private TextView order_no;
    /**日期*/
    private TextView created;
    /**产品费用*/
    private TextView product_fee;
    /**包装费用*/
    private TextView cover_fee;
    /**运送费用*/
    private TextView deliver_fee;
    /**优惠费用*/
    private TextView discount_fee;
    /**实付费用*/
    private TextView pay_fee;

    /**客服电话*/
    private ImageView call;
    /**
     * Cancel and pay labels; both act as buttons, are registered in initListener and are
     * dispatched by view id in onClick.
     */
    private TextView cancel,pay;

    /**商品列表*/
    private OrderConfirmProductAdapter adapter;

    /**订单详情*/
    private OrderDetailResult result;
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void initView() {

        setTitle("定单详情");
        getLeftTitleBtn(R.drawable.title_btn_back,new BackClick(this));

        product_list = findView(R.id.product_list);
        total = findView(R.id.total);
        status = findView(R.id.status);
        order_no = findView(R.id.order_no);
        created = findView(R.id.created);
        name = findView(R.id.user_name);
        mobile = findView(R.id.mobile);
        detail_address = findView(R.id.detail_address);
        product_fee = findView(R.id.product_fee);
        cover_fee = findView(R.id.cover_fee);
        deliver_fee = findView(R.id.deliver_fee);
        discount_fee = findView(R.id.discount_fee);
        pay_fee = findView(R.id.pay_fee);
        message = findView(R.id.message);
        cancel = findView(R.id.cancel);
        pay = findView(R.id.pay);
        call = findView(R.id.call);
    }

    @Override
    protected void initListener() {
        addListener(call);
        addListener(cancel);
        addListener(pay);
        // The adapter is created here, before initData starts the request, so it already exists
        // when the success callback calls addList.
        adapter = new OrderConfirmProductAdapter(this,R.layout.order_confirm_product_list_item);
        product_list.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // With debug set, a fixed order number replaces the "order_no" intent extra, so the screen
        // can load without a caller.
        String order_no = debug ? "f36b76f96bd9ade8760b70de71133348" : getIntent().getStringExtra("order_no");
        // The second argument asks the callback to show its progress dialog while the request
        // runs.
        OrderApi.info(order_no, new HttpCallback(this,true) {
            @Override
            public void resultSuccess(ResponseBean response) {
                Debug.logError(response.getData().toString());
                // The adapter and every view are filled only after the response arrives; until
                // then result stays null and the pay button does nothing.
                result = JSON.parseObject(response.getData().toString(),OrderDetailResult.class);
                // The wine list from the reply feeds the product adapter; the summary views are
                // filled only after that, by setData.
                adapter.addList(result.getWines());
                setData();
            }
        });
    }

    private void setData(){

        // The total uses Symbols.price_symbol, while the product fee and paid fee further down
        // prepend a literal "¥".
        total.setText(Symbols.price_symbol+result.getInfo().getTotal());
        // Status codes "0" to "6" each map to a label; any other code matches no case and leaves
        // the status text as it was.
        switch (result.getInfo().getStatus()){
            case "0":
                status.setText("未付款");
                break;
            case "1":
                status.setText("已付款");
                break;
            case "2":
                status.setText("定制中");
                break;
            case "3":
                status.setText("待发货");
                break;
            case "4":
                status.setText("已发货");
                break;
            case "5":
                status.setText("完结");
                break;
            case "6":
                status.setText("售后中");
                break;
        }
        order_no.setText(result.getInfo().getOrder_no());
        created.setText(result.getInfo().getCreated());
        name.setText(result.getAddress().getUsername());
        mobile.setText(result.getAddress().getMobile());
        detail_address.setText(result.getAddress().getAddressDetail());
        product_fee.setText("¥"+result.getInfo().getAmount());
        // The packaging fee is always shown as "0"; nothing from the reply is read for it.
        cover_fee.setText( "0");
        // A carriage of exactly "0" is shown bare, with no symbol; any other value, for example
        // "12", is shown as price_symbol followed by "12". The discount on the next line follows
        // the same rule.
        deliver_fee.setText( "0".equals(result.getInfo().getCarriage()) ? "0": Symbols.price_symbol+ result.getInfo().getCarriage());
        discount_fee.setText( "0".equals(result.getInfo().getDiscount()) ? "0": Symbols.price_symbol+ result.getInfo().getDiscount());
        pay_fee.setText("¥"+result.getInfo().getTotal());
        // An empty or null invoice string shows "无" instead of a blank field.
        message.setText( TextUtils.isEmpty(result.getInfo().getInvoice()) ? "无": result.getInfo().getInvoice());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancel:

                // Confirming asks the server to close the order (status "4"); the success notice
                // and finish come only with its reply.
                DialogUtils.showNotice(this, "确定取消定单?", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The order number is read again from the intent, not from result, so this
                        // request does not depend on the detail having loaded.
                        OrderApi.modifyStatus(getIntent().getStringExtra("order_no"), "4", new HttpCallback(OrderDetailActivity.this, true) {
                            @Override
                            public void resultSuccess(ResponseBean response) {
                                // The second notice's button finishes this screen, so the user
                                // sees the success message before leaving.
                                DialogUtils.showNotice(OrderDetailActivity.this, "提示", "取消定单成功", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                });
                            }
                        });
                    }
                },"取消",null);
                break;

            case R.id.pay:

                // result is null until the detail has loaded; a tap before that does nothing.
                if (result == null) break;
                Intent pay_bill  = new Intent(this,OrderConfirmActivity.class);
                // The confirm screen reads its order number, total and address from "OrderConfirmBean".
                OrderConfirmBean bean = new OrderConfirmBean();
                // Order number and total come from the loaded info block, and the address object
                // from the reply's address block.
                bean.setOrderNo(result.getInfo().getOrder_no());
                bean.setPrice(result.getInfo().getTotal());
                bean.setAddressBean(result.getAddress());
                pay_bill.putExtra("OrderConfirmBean",bean);
                startActivity(pay_bill);
                break;

            case R.id.call://客服电话

                // ACTION_CALL dials at once without showing the dialer first; Android only allows
                // it when the app holds the CALL_PHONE permission.
                Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:400-0000-000"));
                startActivity(intent);
                break;
        }

    }
}
