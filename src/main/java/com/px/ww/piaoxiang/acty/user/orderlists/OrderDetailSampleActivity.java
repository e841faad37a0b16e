/*
 * Loads one order's details for the "order_no" intent extra through OrderApi.info and fills the
 * screen in three parts: the order summary and totals, the shipping address, and the goods list.
 * The response data is turned into text and parsed with fastjson into OrderDetailResult, then each
 * part is handed to its own show method. A part is skipped when it is null, so its views keep
 * their layout defaults. The goods adapter is created and attached in initListener, and showGoods
 * relies on it already existing when results arrive.
 */
package com.px.ww.piaoxiang.acty.user.orderlists;

import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.acty.BaseActivity;
import com.px.ww.piaoxiang.click.BackClick;
import com.ww.adapter.cart.Symbols;
import com.ww.adapter.user.OrderGoodsListAdapter;
import com.ww.bean.ResponseBean;
import com.ww.bean.address.AddressBean;
import com.ww.bean.cart.OrderDetailResult;
import com.ww.bean.cart.OrderInfo;
import com.ww.bean.cart.WineBean;
import com.ww.http.OrderApi;
import com.ww.network.HttpCallback;
import com.ww.util.AppUtils;
import com.ww.view.NoScrollListView;

import java.util.List;

/**
 * Description :订单详情页面
 */
public class OrderDetailSampleActivity extends BaseActivity {
    private TextView orderStatus;
    private TextView orderNum;
    private TextView orderTime;
    private TextView orderUserName;
    private TextView orderUserPhone;
    private TextView orderAddress;

    private NoScrollListView goodsList;
    private TextView orderCount;
    private TextView orderTotalMoney;
    private TextView orderInvoice;
    private TextView orderDiscount;
    private TextView orderCarriage;
    private TextView orderTotal;
    private TextView orderMsg;

    private OrderGoodsListAdapter adapter;

    /**
     * Order number as returned by the server, set while showing the order info.
     */
    private String orderNo;
    /**
     * Total price string from the server, kept alongside the text shown in orderTotal.
     */
    private String orderPrice;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_order_detail_simple;
    }

    @Override
    protected void initView() {
        orderStatus = findView(R.id.order_status);
        orderNum = findView(R.id.order_num);
        orderTime = findView(R.id.order_time);
        orderUserName = findView(R.id.order_username);
        orderUserPhone = findView(R.id.order_userphone);
        orderAddress = findView(R.id.order_useraddress);
        goodsList = findView(R.id.order_goods_list);
        orderCount = findView(R.id.count);
        orderTotalMoney = findView(R.id.total_money);
        orderInvoice = findView(R.id.order_invoice);
        orderDiscount = findView(R.id.order_discount);
        orderCarriage = findView(R.id.order_carriage);
        orderTotal = findView(R.id.order_total);
        orderMsg = findView(R.id.order_msg);
    }

    @Override
    protected void initListener() {
        adapter = new OrderGoodsListAdapter(this);
        goodsList.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        setTitle("订单详情");
        getLeftTitleBtn(R.drawable.title_btn_back, new BackClick(this));
        getData();
    }

    /**
     * 获取数据
     */
    public void getData() {
        HttpCallback httpCallback = new HttpCallback(this, true) {
            @Override
            public void resultSuccess(ResponseBean response) {
                // The data object is converted to its string form and parsed again into the typed
                // result. A success response whose data is not a matching JSON object cannot fill
                // the screen.
                OrderDetailResult orderDetailResult = JSON.parseObject(response.getData().toString(), OrderDetailResult.class);
                showOrderInfo(orderDetailResult.getInfo());
                showAddressInfo(orderDetailResult.getAddress());
                showGoods(orderDetailResult.getWines());
            }
        };
        httpCallback.setCancelListener(this);
        OrderApi.info(getIntent().getStringExtra("order_no"), httpCallback);
    }

    /**
     * 显示订单信息
     */
    private void showOrderInfo(OrderInfo orderInfo){
        // 订单信息
        if (orderInfo != null) {
            // The raw status code is mapped to a label first. An unknown code leaves the status
            // text empty after the colon.
            orderStatus.setText("订单状态：" + statusInfo(orderInfo.getStatus()));
            orderNo = orderInfo.getOrder_no();
            orderNum.setText("订单号：" + orderNo);
            orderTime.setText("下单时间：" + orderInfo.getCreated());

            // Concatenating with an empty string turns the count into text before it is set.
            orderCount.setText(orderInfo.getOrder_num() + "");
            // The price symbol is placed in front of the amount. For example, an amount of "12.50"
            // is shown as the symbol followed by 12.50, with no space.
            orderTotalMoney.setText(String.format("%1$s%2$s", Symbols.price_symbol, orderInfo.getAmount()));
            orderInvoice.setText(orderInfo.getInvoice());
            orderDiscount.setText(orderInfo.getDiscount());
            // Carriage is always shown as free, whatever the server returns.
            orderCarriage.setText("免费");
            orderMsg.setText(showMsg(orderInfo.getMsg()));
            // The same total is stored in orderPrice and displayed with the price symbol in front.
            orderPrice = orderInfo.getTotal();
            orderTotal.setText(String.format("%1$s%2$s", Symbols.price_symbol, orderPrice));
        }
    }

    /**
     * 显示地址信息
     */
    private void showAddressInfo(AddressBean addressBean){
        if (addressBean != null) {
            orderUserName.setText(addressBean.getUsername());
            orderUserPhone.setText(addressBean.getMobile());
            // Province, city and town are joined by AppUtils.getDetailAddress, and the street
            // address is appended directly with no separator.
            orderAddress.setText(AppUtils.getDetailAddress(this, addressBean.getProvince(), addressBean.getCity(),
                    addressBean.getTown()) + addressBean.getAddress());
        }
    }

    /**
     * 显示商品信息
     */
    private void showGoods(List<WineBean> wineBeans) {
        if (wineBeans != null) {
            // Goods are passed to the adapter only when the list is present; a null list leaves
            // the adapter untouched.
            adapter.addList(wineBeans);
        }
    }

    /**
     * Codes "0" to "5" are the same server status values that OrderListActivity sends as its
     * filter. Any other code returns an empty string.
     */
    private String statusInfo(String sta) {
        String status = "";
        switch (sta) {
            case "0":  // 待付款
                status = "未付款";
                break;
            case "1":  // 生产中
                status = "生产中";
                break;
            case "2":  // 待收货
                status = "待收货";
                break;
            case "3":  // 已完结
                status = "已完结";
                break;
            case "4":  // 已关闭
                status = "已关闭";
                break;
            case "5":  // 售后中
                status = "售后中";
                break;
        }
        return status;
    }


    private String showMsg(String msg) {
        // An empty or null message is shown as "无".
        return TextUtils.isEmpty(msg) ? "无" : msg;
    }
}
