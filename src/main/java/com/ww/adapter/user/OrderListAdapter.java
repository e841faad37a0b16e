/*
 * Binds one row per order in the user's order list and turns taps on a row or its pay button into
 * screens for that order. buildData fills the images, price, date, item count and status, shows
 * the pay button only for payable orders, and stores the bean as a tag on the row and the button.
 * onClick reads the bean back from the tapped view's tag, so it acts on the order currently bound
 * to that recycled view. A row tap opens OrderDetailActivity, and the pay button opens
 * OrderConfirmActivity with a confirmation bean. startOrderActivity is the shared launcher and
 * passes the order number under the "order_no" extra.
 */
package com.ww.adapter.user;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.px.ww.piaoxiang.BaseApplication;
import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.acty.cart.OrderConfirmActivity;
import com.px.ww.piaoxiang.acty.user.orderlists.OrderDetailSampleActivity;
import com.px.ww.piaoxiang.acty.user.orderlists.OverOrderActivity;
import com.px.ww.piaoxiang.acty.user.orderlists.WaitGoodsConfirmOrderActivity;
import com.px.ww.piaoxiang.acty.user.orderlists.WaitPayOrderActivity;
import com.px.ww.piaoxiang.acty.user.orderlists.orderdetailes.OrderDetailActivity;
import com.ww.adapter.ABaseAdapter;
import com.ww.adapter.IViewHolder;
import com.ww.adapter.cart.Symbols;
import com.ww.bean.cart.OrderConfirmBean;
import com.ww.bean.user.AllOrderListBean;
import com.ww.util.ScreenUtil;

public class OrderListAdapter extends ABaseAdapter<AllOrderListBean> {

    private ImageLoader imageLoader;

    public OrderListAdapter(Context context) {
        super(context, R.layout.order_list_item);
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    protected IViewHolder<AllOrderListBean> getViewHolder(int position) {
        return new OrderItemHolder();
    }

    /**
     * A flag of "1" shows the view. Any other non-empty value makes it INVISIBLE, which keeps its
     * space in the layout. Null or empty leaves the view in whatever state the recycled row had.
     */
    private void showSample(String str, View view) {
        if (!TextUtils.isEmpty(str)) {
            if ("1".equals(str)) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.INVISIBLE);
            }
        }

    }

    private final class OrderItemHolder extends IViewHolder<AllOrderListBean>
            implements View.OnClickListener {
        private ImageView boxImage;
        private ImageView bottleImage;
        private TextView orderPrice;
        private TextView orderCreated;
        private TextView orderCname;
        private TextView orderNum;
        private LinearLayout orderItem;
        private TextView textStatus;
        private Button btnPay;
        private TextView orderSample;


        @Override
        public void initView() {
            boxImage = (ImageView) findView(R.id.order_box_img);
            bottleImage = (ImageView) findView(R.id.order_bottle_img);
            orderPrice = (TextView) findView(R.id.order_price);
            orderCreated = (TextView) findView(R.id.order_created);
            orderCname = (TextView) findView(R.id.order_cname);
            orderNum = (TextView) findView(R.id.order_num);
            orderItem = (LinearLayout) findView(R.id.order_item);
            textStatus = (TextView) findView(R.id.textStatus);
            btnPay = (Button) findView(R.id.btnPay);
            orderSample = (TextView) findView(R.id.order_sample);
        }


        @Override
        public void buildData(int position, final AllOrderListBean obj) {
            // Same rule as the goods list: "1" hides the box and sizes the bottle from 280,
            // otherwise the box is shown and the bottle sized from 216. Here the scaling happens
            // inside getLayoutParams.
            if ("1".equals(obj.getIs_mall())) {
                boxImage.setVisibility(View.GONE);
                bottleImage.setLayoutParams(getLayoutParams(280));
            } else {
                boxImage.setVisibility(View.VISIBLE);
                bottleImage.setLayoutParams(getLayoutParams(216));
            }
            imageLoader.displayImage(obj.getBox_img(), bottleImage,
                    BaseApplication.getDisplayImageOptions(R.drawable.bg_middle_custom)
            );
            imageLoader.displayImage(obj.getBottle_img(), boxImage,
                    BaseApplication.getDisplayImageOptions(R.drawable.bg_middle_custom)
            );
            // %2$s takes the price as text, so getPrice is printed unchanged after the currency
            // symbol.
            orderPrice.setText(String.format("%1$s%2$s", Symbols.price_symbol, obj.getPrice()));
            // Keeps the first 10 characters of the creation time. A null value, or one shorter
            // than 10 characters, throws here and the row fails to bind.
            orderCreated.setText(obj.getCreated().substring(0, 10));
            orderCname.setText(obj.getCname());
            // For a bean whose num is 3, the label reads "共3种商品".
            orderNum.setText("共" + obj.getNum() + "种商品");
            textStatus.setText(obj.getStatusStr());
            showSample(obj.getHad_sample_price(), orderSample);
            // The bean is tagged on the pay button only while it is visible. A hidden button
            // cannot be clicked, so onClick never reads its tag then.
            if (obj.isPay()) {
                btnPay.setVisibility(View.VISIBLE);
                btnPay.setTag(obj);
            } else {
                btnPay.setVisibility(View.GONE);
            }
            //这里设置点击事件，要设置Tag，要不然显示的时候，会出问题
            orderItem.setTag(obj);
            // The holder itself listens to both views, and onClick tells them apart by id.
            orderItem.setOnClickListener(this);
            btnPay.setOnClickListener(this);
        }

        @NonNull
        private ViewGroup.LayoutParams getLayoutParams(int px) {
            // Mutates and returns the bottle image's existing LayoutParams. The requested size
            // goes through ScreenUtil.getScalePxValue and is used for both width and height.
            ViewGroup.LayoutParams layoutParams = bottleImage.getLayoutParams();
            int size = ScreenUtil.getScalePxValue(px);
            layoutParams.width = size;
            layoutParams.height = size;
            return layoutParams;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.order_item:
                    // The null check covers a row whose tag was never set. Only the order number
                    // is passed on to the detail screen.
                    AllOrderListBean obj = (AllOrderListBean) v.getTag();
                    if (obj != null) startOrderActivity(OrderDetailActivity.class, obj.getOrder_no());
                    break;
                case R.id.btnPay:
                    // Copies the price, order number and address into a new OrderConfirmBean and
                    // sends it, with a type extra of 1, to OrderConfirmActivity.
                    AllOrderListBean orderListBean = (AllOrderListBean) v.getTag();
                    Intent intent = new Intent(getContext(), OrderConfirmActivity.class);
                    OrderConfirmBean bean = new OrderConfirmBean();
                    bean.setPrice(orderListBean.getPrice());
                    bean.setOrderNo(orderListBean.getOrder_no());
                    bean.setAddressBean(orderListBean.getAddress());
                    intent.putExtra("OrderConfirmBean", bean);
                    intent.putExtra("type",1);
                    getContext().startActivity(intent);
                    break;
            }
        }

        /**
         * 按订单状态跳转到对应的页面
         *
         * @param obj 需要处理的订单
         */

        private void jumpToActivity(AllOrderListBean obj) {

            // Statuses "0" to "5" each pick a screen, and "1", "4" and "5" share
            // OrderDetailSampleActivity. Any other value starts nothing, and a null status throws
            // NullPointerException in the string switch.
            switch (obj.getStatus()) {
                case "0":
                    //待支付
                    startOrderActivity(WaitPayOrderActivity.class, obj.getOrder_no());
                    break;
                case "1":
                    startOrderActivity(OrderDetailSampleActivity.class, obj.getOrder_no());
                    break;
                case "2":
                    //待收货
                    startOrderActivity(WaitGoodsConfirmOrderActivity.class, obj.getOrder_no());
                    break;
                case "3":
                    //已完成
                    startOrderActivity(OverOrderActivity.class, obj.getOrder_no());
                    break;
                case "4":
                    startOrderActivity(OrderDetailSampleActivity.class, obj.getOrder_no());
                    break;
                case "5":
                    startOrderActivity(OrderDetailSampleActivity.class, obj.getOrder_no());
                    break;
            }
        }

        /**
         * @param cls     需要跳转到Activity
         * @param orderNo 订单号
         */
        private void startOrderActivity(Class<?> cls, String orderNo) {
            // Starts the screen from the adapter's context, putting the order number under the
            // "order_no" extra that every target here receives.
            Intent intent = new Intent(getContext(), cls);
            intent.putExtra("order_no", orderNo);
            getContext().startActivity(intent);

        }
    }
}
