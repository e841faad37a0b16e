/*
 * Shows one finished order, fetched by the order number passed in the "order_no" extra, and opens
 * the after-sales screen for it. getData sends the request, and its success callback hands the
 * order, address and goods parts to three show methods. showOrderInfo stores the order number that
 * onClick later passes on. The goods list draws from the adapter created in initListener, so that
 * adapter must exist before a response can arrive.
 */
package com.px.ww.piaoxiang.acty.user.orderlists;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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
 * 已完结的订单
 */
public class OverOrderActivity extends BaseActivity {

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
	private Button orderApplyService;//申请售后
	/**
	 * This is public, static and not final, so one value is shared by every instance. onResume
	 * copies it onto the after-sales button each time the screen comes to the front.
	 */
	public static String SHOWFONT="申请售后";

	private OrderGoodsListAdapter adapter;
	private String  orderNo;//订单号
	/**
	 * Taken from the response's total, and used here only for the total label.
	 */
	private String orderPrice;//实际应付款

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_order_over;
	}

	@Override
	protected void initView() {
		orderStatus= (TextView) findView(R.id.order_status);
		orderNum= (TextView) findView(R.id.order_num);
		orderTime= (TextView) findView(R.id.order_time);
		orderUserName= (TextView) findView(R.id.order_username);
		orderUserPhone= (TextView) findView(R.id.order_userphone);
		orderAddress= (TextView) findView(R.id.order_useraddress);

		goodsList= (NoScrollListView) findView(R.id.order_goods_list);

		orderCount= (TextView) findView(R.id.count);
		orderTotalMoney = (TextView) findView(R.id.total_money);
		orderInvoice = (TextView) findView(R.id.order_invoice);
		orderDiscount= (TextView) findView(R.id.order_discount);
		orderCarriage= (TextView) findView(R.id.order_carriage);
		orderTotal= (TextView) findView(R.id.order_total);

		orderMsg= (TextView) findView(R.id.order_msg);
		orderApplyService= (Button) findView(R.id.order_apply_service);

	}

	@Override
	protected void initListener() {
		// showGoods appends to this adapter, so it has to be set on the list before the detail
		// request is answered.
		adapter = new OrderGoodsListAdapter(this);
		goodsList.setAdapter(adapter);
		addListener(orderApplyService);

	}

	@Override
	protected void initData() {
		setTitle("订单详情");
		getLeftTitleBtn(R.drawable.title_btn_back,new BackClick(this));
		getData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_apply_service:
			// orderNo is filled only after the detail request succeeds; before that a tap does
			// nothing.
			if (TextUtils.isEmpty(orderNo)) break;
			Intent intent=new Intent(OverOrderActivity.this,ApplyAfterSalesActivity.class);
			intent.putExtra("order_no",orderNo);
			startActivity(intent);
			break;
		}
	}
	/**
	 * Asks for the details of the order named by the "order_no" extra. On success it fills the
	 * order, address and goods sections in that order.
	 */
	private void getData() {
		HttpCallback callback = new HttpCallback(this, true) {
			@Override
			public void resultSuccess(ResponseBean response) {
				// The data payload is turned back into JSON text and mapped onto
				// OrderDetailResult, and each show method skips its own part when that part is
				// null.
				OrderDetailResult result = JSON.parseObject(response.getData().toString(), OrderDetailResult.class);
				showOrderInfo(result.getInfo());
				showAddressInfo(result.getAddress());
				showGoods(result.getWines());
			}
		};
		callback.setCancelListener(this);
		OrderApi.info(getIntent().getStringExtra("order_no"),callback);
	}


	/**
	 * Fills the header and price rows. Money rows use the format "%1$s%2$s", so a symbol "¥" and
	 * an amount "99.00" print as "¥99.00". Carriage always shows "免费", whatever the server sends.
	 */
	private void showOrderInfo(OrderInfo orderInfo) {
		if (orderInfo != null) {
			orderStatus.setText("订单状态："+statusInfo(orderInfo.getStatus()));
			orderNo=orderInfo.getOrder_no();
			orderNum.setText("订单号："+orderNo);
			orderTime.setText("下单时间："+orderInfo.getCreated());
			// Prefixing "" hands setText a String, so a numeric count is shown as text and not
			// taken as a resource id.
			orderCount.setText(""+orderInfo.getOrder_num());
			orderTotalMoney.setText(String.format("%1$s%2$s", Symbols.price_symbol, orderInfo.getAmount()));
			orderInvoice.setText(orderInfo.getInvoice());
			orderDiscount.setText(orderInfo.getDiscount());
			orderCarriage.setText("免费");
			orderMsg.setText(showMsg(orderInfo.getMsg()));
			orderPrice=orderInfo.getTotal();
			orderTotal.setText( String.format("%1$s%2$s", Symbols.price_symbol, orderPrice));

		}

	}

	/**
	 * The address line is the region names built from the province, city and town codes, followed
	 * by the street part.
	 */
	private void showAddressInfo(AddressBean address) {
		if (address != null) {
			orderUserName.setText(address.getUsername());
			orderUserPhone.setText(address.getMobile());
			orderAddress.setText(AppUtils.getDetailAddress(this,address.getProvince(),address.getCity(),address.getTown())+address.getAddress());
		}
	}

	/**
	 * A null list leaves the adapter untouched.
	 */
	private void showGoods(List<WineBean> list) {
		if (list != null) {
			adapter.addList(list);
		}
	}

	/**
	 * Maps status codes "0" to "5" onto labels, and any other code gives "". For example "3" gives
	 * "已完结" and "9" gives "". A null code throws NullPointerException, because a String switch
	 * calls hashCode.
	 */
	private String statusInfo(String sta){
		String status="";
		switch (sta) {
			case "0":
				status="未付款";
				break;
			case "1":
				status="生产中";
				break;
			case "2":
				status="待收货";
				break;
			case "3":
				status="已完结";
				break;
			case "4":
				status="已关闭";
				break;
			case "5":
				status="售后中";
				break;
		}
		return status;
	}

	/**
	 * Both null and "" show as "无".
	 */
	private String showMsg(String msg){
		return TextUtils.isEmpty(msg)?"无":msg;
	}


	@Override
	protected void onResume() {
		super.onResume();
		// The label is set here and not in initView, so a new SHOWFONT value shows each time the
		// screen resumes.
		orderApplyService.setText(SHOWFONT);
	}
}
