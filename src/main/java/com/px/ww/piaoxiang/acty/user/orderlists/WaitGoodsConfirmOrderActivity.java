/*
 * Shows one order that is waiting for delivery, loaded by the "order_no" extra, and lets the user
 * confirm receipt. getData fetches the details, and showOrderInfo records the order number that
 * the confirm button needs. Tapping the button calls sign, which asks the server to set the order
 * to status "3". On success it shows the server's message and hides the button. Before the details
 * load, orderNo is null and the button does nothing.
 */
package com.px.ww.piaoxiang.acty.user.orderlists;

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
import com.ww.bean.order.InvoceBean;
import com.ww.http.OrderApi;
import com.ww.network.HttpCallback;
import com.ww.util.AppUtils;
import com.ww.view.NoScrollListView;

import java.util.List;

/**
 * 待收货的订单
 *
 */
public class WaitGoodsConfirmOrderActivity extends BaseActivity {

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
	private Button orderSign;//确认收货

	private OrderGoodsListAdapter adapter;
	private String  orderNo;//订单号
	/**
	 * Status code sent when receipt is confirmed; statusInfo labels the same code "已完结".
	 */
	private static final String OVER_TYPE="3";

	/**
	 * Invoice type that invoiceInfo treats as a company invoice.
	 */
	private static final String INVOICE_TYPE="2";


	@Override
	protected int getLayoutResId() {
		return R.layout.activity_user_waitgoods;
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

		orderSign= (Button) findView(R.id.order_sign);
		orderMsg= (TextView) findView(R.id.order_msg);

	}

	@Override
	protected void initListener() {

		// Taps arrive in onClick, which reads the orderNo filled in by showOrderInfo.
		orderSign.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		setTitle("订单详情");
		getLeftTitleBtn(R.drawable.title_btn_back,new BackClick(this));
		// The adapter is created before getData runs, so showGoods always has one to add to.
		adapter = new OrderGoodsListAdapter(this);
		goodsList.setAdapter(adapter);
		getData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_sign:
			// orderNo stays null until the details load, and sign ignores an empty number, so an
			// early tap sends nothing.
			sign(orderNo);
			break;
		}
	}
	/**
	 * Requests the order named by the "order_no" extra and fills the order, address and goods
	 * sections on success.
	 */
	private void getData() {
		HttpCallback callback = new HttpCallback(this, true) {
			@Override
			public void resultSuccess(ResponseBean response) {
				// The payload is turned back into JSON text and mapped onto OrderDetailResult;
				// null parts are skipped by the show methods.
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
	 * Fills the header and price rows. Money uses the format "%1$s%2$s", so symbol "¥" and amount
	 * "99.00" give "¥99.00". Carriage is fixed at "免费".
	 */
	private void showOrderInfo(OrderInfo orderInfo) {
		if (orderInfo != null) {
			orderStatus.setText("订单状态："+statusInfo(orderInfo.getStatus()));
			orderNo=orderInfo.getOrder_no();
			orderNum.setText("订单号："+orderNo);
			orderTime.setText("下单时间："+orderInfo.getCreated());
			// The "" prefix gives setText a String, so a numeric count is shown as text and not
			// taken as a resource id.
			orderCount.setText(""+orderInfo.getOrder_num());
			orderMsg.setText(showMsg(orderInfo.getMsg()));
			orderTotalMoney.setText(String.format("%1$s%2$s", Symbols.price_symbol, orderInfo.getAmount()));
			orderInvoice.setText(orderInfo.getInvoice());
			orderDiscount.setText(orderInfo.getDiscount());
			orderCarriage.setText("免费");
			orderTotal.setText( String.format("%1$s%2$s", Symbols.price_symbol, orderInfo.getTotal()));

		}

	}

	private void showAddressInfo(AddressBean address) {
		if (address != null) {
			orderUserName.setText(address.getUsername());
			orderUserPhone.setText(address.getMobile());
			// Region names come from the province, city and town codes, and the street text is
			// appended.
			orderAddress.setText(AppUtils.getDetailAddress(this,address.getProvince(),address.getCity(),address.getTown())+address.getAddress());
		}
	}

	private void showGoods(List<WineBean> list) {
		if (list != null) {
			// A null list leaves the adapter as it is.
			adapter.addList(list);
		}
	}

	/**
	 * Codes "0" to "5" map onto labels and anything else gives "". For example "2" gives "待收货". A
	 * null code throws NullPointerException from the String switch.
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
	 * Returns the company name for type "2" and "个人" for any other type. invoceBean must not be
	 * null, because getType is called on it directly.
	 */
	private String invoiceInfo(InvoceBean invoceBean){
		String info;
		if(INVOICE_TYPE.equals(invoceBean.getType())){
			info = invoceBean.getCompany();
		}else{
			info="个人";
		}
		return info;
	}

	private String showMsg(String msg){
		// Null or empty remarks show as "无".
		return TextUtils.isEmpty(msg)?"无":msg;
	}


	/**
	 * Does nothing when the order number is empty. On success the button is hidden so receipt
	 * can't be confirmed twice from this screen, but the status label keeps its old text.
	 */
	private void sign(String order_no) {
		if(!TextUtils.isEmpty(order_no)) {
			HttpCallback callback = new HttpCallback(this, true) {
				@Override
				public void resultSuccess(ResponseBean response) {
					showToast(response.getMessage());
					orderSign.setVisibility(View.GONE);

				}
			};
			callback.setCancelListener(this);
			// Sends the order number with status "3".
			OrderApi.modifyStatus(order_no,OVER_TYPE,callback);
		}
	}

}
