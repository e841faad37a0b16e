/*
 * Shows one order's detail screen. On start it fetches the order named by the "order_no" intent
 * extra, then fills in the status, amounts, address and goods, and picks which action panels and
 * shipping rows to show from the status code. The fetched OrderInfo is stored as the tag of each
 * action view, so the click handlers read the order from the clicked view and depend on
 * showOrderInfo having run first. Signing and cancelling send a status change to the server and
 * update or close the screen only once the server reports success. A successful return from
 * after-sales (request code 1) changes the status text without fetching again.
 */
package com.px.ww.piaoxiang.acty.user.orderlists.orderdetailes;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.WebViewActivity;
import com.px.ww.piaoxiang.acty.BaseActivity;
import com.px.ww.piaoxiang.acty.cart.OrderConfirmActivity;
import com.px.ww.piaoxiang.acty.user.orderlists.ApplyAfterSalesActivity;
import com.px.ww.piaoxiang.click.BackClick;
import com.ww.adapter.cart.Symbols;
import com.ww.adapter.user.OrderGoodsListAdapter;
import com.ww.bean.ResponseBean;
import com.ww.bean.address.AddressBean;
import com.ww.bean.cart.OrderConfirmBean;
import com.ww.bean.cart.OrderDetailResult;
import com.ww.bean.cart.OrderInfo;
import com.ww.bean.cart.WineBean;
import com.ww.http.BaseApi;
import com.ww.http.OrderApi;
import com.ww.network.HttpCallback;
import com.ww.util.AppUtils;
import com.ww.util.Debug;
import com.ww.util.DialogUtils;
import com.ww.util.ScreenUtil;
import com.ww.util.StringUtils;
import com.ww.view.NoScrollListView;

import java.util.List;

public class OrderDetailActivity extends BaseActivity {


    private TextView orderStatus;
    private TextView orderNum;
    private TextView orderTime;
    private TextView orderUserName;
    private TextView orderUserPhone;
    private TextView orderAddress;
    private OrderGoodsListAdapter adapter;
    private NoScrollListView goodsList;
    /**
     * 合计
     */
    private TextView orderCount;
    private TextView orderTotalMoney;
    private TextView orderInvoice;
    private TextView orderDiscount;
    private TextView orderCarriage;
    private TextView orderTotal;
    private TextView orderMsg;
    private LinearLayout orderSign;
    /**
     * 待收货提示信息
     */
    private LinearLayout waitGoodTips;
    /**
     * 待付款提示信息
     */
    private TextView waitPayTips;
    /**
     * 待付款 操作信息
     */
    private LinearLayout waitPay;
    /**
     * 已完成操作信息
     */
    private LinearLayout over;

    /**
     * Status codes sent to OrderApi.modifyStatus; they match the "3" (已完结) and "4" (已关闭) branches
     * of statusInfo.
     */
    private static final String OVER_TYPE = "3";
    private static final String CANCEL_ORDER = "4";
    private Button orderCancel;
    private Button orderPay;
    private TextView orderPayTotal;
    private Button orderApplyService;
    /**
     * Copied from OrderInfo.getTotal() in showOrderInfo and shown, formatted, in both total views.
     */
    private String orderPrice;
    /**
     * 承运公司
     */
    private TextView orderTransportCompany;
    /**
     * 查询快递
     */
    private TextView translateNo;
    /**
     * 显示查询的布局
     */
    private RelativeLayout llayOrderNumber;
    /**
     * 订单号
     */
    private String orderNo;
    /**
     * 物流信息布局
     */
    private LinearLayout llayTansport;
    /**
     * showTrans sets this container's height to 251 scaled pixels without the shipping row, or 334
     * with it.
     */
    private LinearLayout llayTransportInfo;


    /**
     * Holds the address from the last fetch, and stays null if the reply had none; pay hands it to
     * the confirm screen.
     */
    private AddressBean addressBean;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_user_order_detail;
    }

    @Override
    protected void initView() {
        orderStatus = (TextView) findView(R.id.order_status);
        orderNum = (TextView) findView(R.id.order_num);
        orderTime = (TextView) findView(R.id.order_time);
        orderUserName = (TextView) findView(R.id.order_username);
        orderUserPhone = (TextView) findView(R.id.order_userphone);
        orderAddress = (TextView) findView(R.id.order_useraddress);
        goodsList = (NoScrollListView) findView(R.id.order_goods_list);
        orderCount = (TextView) findView(R.id.count);
        orderTotalMoney = (TextView) findView(R.id.total_money);
        orderInvoice = (TextView) findView(R.id.order_invoice);
        orderDiscount = (TextView) findView(R.id.order_discount);
        orderCarriage = (TextView) findView(R.id.order_carriage);
        orderTotal = (TextView) findView(R.id.order_total);

        orderMsg = (TextView) findView(R.id.order_msg);
        orderSign = (LinearLayout) findView(R.id.order_sign_lly);
        waitGoodTips = (LinearLayout) findView(R.id.wait_goods_tips);
        waitPayTips = (TextView) findView(R.id.wait_pay_tips);
        waitPay = (LinearLayout) findView(R.id.wait_pay_lly);
        over = (LinearLayout) findView(R.id.over_lly);

        orderCancel = (Button) findView(R.id.order_cancel);
        orderPay = (Button) findView(R.id.order_pay);
        orderPayTotal = (TextView) findView(R.id.order_pay_total);
        orderApplyService = (Button) findView(R.id.order_apply_service);

        translateNo = (TextView) findView(R.id.order_number);
        llayOrderNumber = (RelativeLayout) findView(R.id.llay_order_info);
        orderTransportCompany = (TextView) findView(R.id.order_transport_company);
        llayTansport = (LinearLayout) findView(R.id.llay_tansport);
        llayTransportInfo = (LinearLayout) findView(R.id.llay_transport_info);
    }

    @Override
    protected void initListener() {
        // The adapter has to exist before the fetch reply arrives, because showGoods appends to
        // it.
        adapter = new OrderGoodsListAdapter(this);
        goodsList.setAdapter(adapter);

        addListener(orderSign);
        addListener(orderCancel);
        addListener(orderPay);
        addListener(orderApplyService);
        addListener(translateNo);
    }


    @Override
    protected void initData() {
        setTitle("订单详情");
        getLeftTitleBtn(R.drawable.title_btn_back, new BackClick(this));
        // The order is fetched once here; later changes (sign, after-sales) patch the views
        // directly instead of fetching again.
        getData();
    }

    @Override
    public void onClick(View v) {
        // Every branch except the after-sales one casts the view's tag to OrderInfo; applyService
        // and pay read the same tag, which showOrderInfo set from the fetched order.
        switch (v.getId()) {
            case R.id.order_apply_service:
                applyService(v);
                break;
            case R.id.order_cancel:
                OrderInfo beanCancel = (OrderInfo) v.getTag();
                showCancle(beanCancel.getOrder_no());
                break;
            case R.id.order_pay:
                pay(v);
                break;
            case R.id.order_sign_lly:
                OrderInfo beanSign = (OrderInfo) v.getTag();
                sign(beanSign.getOrder_no());
                break;
            // The tracking number opens a web page whose URL BaseApi.findOrder builds from the
            // order's fid.
            case R.id.order_number:
                OrderInfo beanTrans = (OrderInfo) v.getTag();
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", BaseApi.findOrder(beanTrans.getFid()));
                intent.putExtra("title", "查询结果");
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one applyService uses. On RESULT_OK the screen shows 售后中 and hides
        // the completed-order panel, while the shipping rows stay as they were.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            orderStatus.setText("订单状态：售后中");
            over.setVisibility(View.GONE);
        }
    }

    private void applyService(View view) {
        Intent intent = new Intent(this, ApplyAfterSalesActivity.class);
        intent.putExtra("order_no", ((OrderInfo) view.getTag()).getOrder_no());
        startActivityForResult(intent, 1);
    }

    /**
     * Opens the confirm screen with type 1, carrying the total, the order number and the saved
     * address, which can be null if the detail reply had no address.
     */
    private void pay(View v) {
        OrderInfo bean = (OrderInfo) v.getTag();
        Intent intent = new Intent(this, OrderConfirmActivity.class);

        OrderConfirmBean ob = new OrderConfirmBean();
        ob.setPrice(bean.getTotal());
        ob.setOrderNo(bean.getOrder_no());
        ob.setAddressBean(addressBean);
        intent.putExtra("OrderConfirmBean", ob);
        intent.putExtra("type", 1);
        startActivity(intent);
    }

    private void getData() {
        HttpCallback callback = new HttpCallback(this, true) {
            @Override
            public void resultSuccess(ResponseBean response) {
                // The data is turned back into a string and parsed into OrderDetailResult. Each
                // section is rendered on its own and skipped when it is null.
                OrderDetailResult result = JSON.parseObject(response.getData().toString(), OrderDetailResult.class);

                //订单信息
                showOrderInfo(result.getInfo());
                //地址信息
                showAddressInfo(result.getAddress());
                //商品信息
                showGoods(result.getWines());
            }
        };
        callback.setCancelListener(this);
        // The order number comes only from the intent that started the screen.
        OrderApi.info(getIntent().getStringExtra("order_no"), callback);
    }


    private void showOrderInfo(OrderInfo orderInfo) {
        if (orderInfo != null) {
            // statusInfo runs first and, along the way, sets the panel visibility and the shipping
            // rows before the text fields are filled.
            orderStatus.setText("订单状态：" + statusInfo(orderInfo));
            orderNo = orderInfo.getOrder_no();
            orderNum.setText("订  单  号：" + orderInfo.getOrder_no());
            orderTime.setText("下单时间：" + orderInfo.getCreated());
            orderCount.setText(orderInfo.getOrder_num() + "");
            // The two format slots just join the price symbol and the value. Amount and totals go
            // through getPlasticString, but the discount is shown as it came.
            orderTotalMoney.setText(String.format("%1$s%2$s", Symbols.price_symbol, StringUtils.getPlasticString(orderInfo.getAmount())));
            orderInvoice.setText(orderInfo.getInvoice());
            orderDiscount.setText(String.format("%1$s%2$s", Symbols.price_symbol, orderInfo.getDiscount()));
            // Carriage is always shown as free, whatever the order holds.
            orderCarriage.setText("免费");
            orderMsg.setText(showMsg(orderInfo.getMsg()));
            orderPrice = orderInfo.getTotal();
            orderTotal.setText(String.format("%1$s%2$s", Symbols.price_symbol, StringUtils.getPlasticString(orderPrice)));
            orderPayTotal.setText(String.format("%1$s%2$s", Symbols.price_symbol, StringUtils.getPlasticString(orderPrice)));

            // These tags are how onClick, pay and applyService find the order; each tag holds the
            // OrderInfo from the latest successful fetch.
            orderPay.setTag(orderInfo);
            orderSign.setTag(orderInfo);
            orderApplyService.setTag(orderInfo);
            orderCancel.setTag(orderInfo);
            translateNo.setTag(orderInfo);
        }
    }

    private void showAddressInfo(AddressBean address) {
        if (address != null) {
            orderUserName.setText(address.getUsername());
            orderUserPhone.setText(address.getMobile());
            addressBean = address;
            // AppUtils.getDetailAddress builds the region text from province, city and town, and
            // the street address is added directly after it.
            orderAddress.setText(AppUtils.getDetailAddress(this, address.getProvince(), address.getCity(), address.getTown()) + address.getAddress());
        }
    }

    private void showGoods(List<WineBean> list) {
        if (list != null) {
            // A null list leaves the goods list as it was.
            adapter.addList(list);
        }
    }

    /**
     * Turns the status code into its label and, for each known code, applies one visibility preset
     * and calls showTrans with the same code. An unknown code returns "" and changes no
     * visibility.
     */
    private String statusInfo(OrderInfo orderInfo) {
        String status = "";
        switch (orderInfo.getStatus()) {
            case "0": //待付款
                status = "待付款";
                setShowWaitPay();
                showTrans("0", orderInfo);
                break;
            case "1": //生产中
                status = "生产中";
                setShow();
                showTrans("1", orderInfo);
                break;
            case "2": //待收货
                status = "待收货";
                setShowWaitGoods();
                showTrans("2", orderInfo);
                break;
            case "3": //已完结
                status = "已完结";
                // A completed order shows the after-sales panel only when is_service is "0"; any
                // other value hides all action panels.
                if ("0".equals(orderInfo.getIs_service()))
                    setShowOver();
                else {
                    setShow();
                }
                showTrans("3", orderInfo);
                break;
            case "4": //已关闭
                status = "已关闭";
                setShow();
                showTrans("4", orderInfo);
                break;
            case "5": //售后中
                status = "售后中";
                setShow();
                showTrans("5", orderInfo);
                break;
        }
        return status;
    }


    /**
     * 待付款设置
     */
    private void setShowWaitPay() {
        // Each preset sets all five panels, so whichever runs last decides the layout with nothing
        // left over; here only the pay tip and pay actions are shown.
        waitGoodTips.setVisibility(View.GONE);
        waitPayTips.setVisibility(View.VISIBLE);
        waitPay.setVisibility(View.VISIBLE);
        over.setVisibility(View.GONE);
        orderSign.setVisibility(View.GONE);
    }

    /**
     * 生产中  售后中
     */
    private void setShow() {
        waitGoodTips.setVisibility(View.GONE);
        waitPayTips.setVisibility(View.GONE);
        waitPay.setVisibility(View.GONE);
        over.setVisibility(View.GONE);
        orderSign.setVisibility(View.GONE);
    }

    /**
     * 待收货
     */
    private void setShowWaitGoods() {
        // Awaiting receipt: only the receipt tip and the sign button are shown.
        waitGoodTips.setVisibility(View.VISIBLE);
        waitPayTips.setVisibility(View.GONE);
        waitPay.setVisibility(View.GONE);
        over.setVisibility(View.GONE);
        orderSign.setVisibility(View.VISIBLE);
    }

    /**
     * 已完成
     */
    private void setShowOver() {
        waitGoodTips.setVisibility(View.GONE);
        waitPayTips.setVisibility(View.GONE);
        waitPay.setVisibility(View.GONE);
        // Completed: only the panel holding the after-sales button is shown.
        over.setVisibility(View.VISIBLE);
        orderSign.setVisibility(View.GONE);
    }

    private String showMsg(String msg) {
        // A null or empty buyer message is displayed as 无.
        return TextUtils.isEmpty(msg) ? "无" : msg;
    }

    private void sign(String order_no) {
        // An empty order number sends no request and shows nothing.
        if (!TextUtils.isEmpty(order_no)) {
            HttpCallback callback = new HttpCallback(this, true) {
                @Override
                public void resultSuccess(ResponseBean response) {
                    showToast(response.getMessage());
                    // On success the views are moved to the completed state by hand, as
                    // setShowOver would do, without fetching again; the after-sales panel is shown
                    // whatever is_service holds.
                    orderSign.setVisibility(View.GONE);
                    waitGoodTips.setVisibility(View.GONE);
                    over.setVisibility(View.VISIBLE);
                    orderStatus.setText("订单状态：已完结");
                }
            };
            callback.setCancelListener(this);
            // OVER_TYPE "3" is the 已完结 code.
            OrderApi.modifyStatus(order_no, OVER_TYPE, callback);

        }
    }

    /**
     * 确定签收
     */
    private void showSign() {
        DialogUtils.showNotice(this, "确认签收订单吗？", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }


    /**
     * 确定取消
     */
    private void showCancle(final String no) {
        // The toast and finish() wait for the server's reply in cancleOrder, so a failed cancel
        // keeps the screen.
        DialogUtils.showNotice(this, "确认取消该订单吗？", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //取消订单操作
                cancleOrder(no);
            }
        }, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 取消订单
     */
    private void cancleOrder(final String no) {
        // Only a successful reply reports the cancel and closes the screen.
        HttpCallback callback = new HttpCallback(this, true) {
            @Override
            public void resultSuccess(ResponseBean response) {
                showToast("订单取消成功");
                Debug.logError("response" + response.getMessage());
                finish();
            }

        };
        callback.setCancelListener(this);
        // CANCEL_ORDER "4" is the 已关闭 code that statusInfo shows for closed orders.
        OrderApi.modifyStatus(no, CANCEL_ORDER, callback);
    }


    private void showTrans(final String status, OrderInfo info) {
        // Codes 0, 1 and 4 hide the shipping row and use the 251 height. Codes 2, 3 and 5 show the
        // row at 334, unless both fid and carrier name are empty, which falls back to the 251
        // layout. Other codes change nothing.
        switch (status) {
            case "0":
            case "1":
            case "4":
                llayTansport.setVisibility(View.GONE);
                ViewGroup.LayoutParams params = llayTransportInfo.getLayoutParams();
                params.height = ScreenUtil.getScalePxValue(251);
                llayTransportInfo.setLayoutParams(params);
                break;
            case "2":
            case "3":
            case "5":
                llayTansport.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams param = llayTransportInfo.getLayoutParams();
                param.height = ScreenUtil.getScalePxValue(334);
                llayTransportInfo.setLayoutParams(param);
                if (TextUtils.isEmpty(info.getFid()) && TextUtils.isEmpty(info.getExpress_name())) {
                    llayTansport.setVisibility(View.GONE);
                    ViewGroup.LayoutParams para = llayTransportInfo.getLayoutParams();
                    para.height = ScreenUtil.getScalePxValue(251);
                    llayTransportInfo.setLayoutParams(para);
                } else if (TextUtils.isEmpty(info.getFid())) {
                    llayOrderNumber.setVisibility(View.INVISIBLE);
                    orderTransportCompany.setText("承运公司：" + info.getExpress_name());
                } else {
                    llayOrderNumber.setVisibility(View.VISIBLE);
                    orderTransportCompany.setText("承运公司：" + info.getExpress_name());
                    // When express is "0", the number is underlined, tinted and made clickable,
                    // which leads to the tracking page in onClick. Any other value shows it plain
                    // grey and not clickable.
                    if ("0".equals(info.getExpress())) {
                        translateNo.setText(Html.fromHtml("<u>" + info.getFid() + "</u>"));
                        translateNo.setTextColor(Color.parseColor("#ff3ab2cc"));
                        translateNo.setClickable(true);
                    } else {
                        translateNo.setText(info.getFid());
                        translateNo.setClickable(false);
                        translateNo.setTextColor(Color.parseColor("#696969"));
                    }

                }

                break;
        }

    }

}
