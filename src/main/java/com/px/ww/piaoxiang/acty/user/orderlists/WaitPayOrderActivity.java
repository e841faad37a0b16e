/*
 * Shows one unpaid order and offers two actions. Cancel asks for confirmation, then sends status
 * "4" and closes the screen once the server agrees. Pay opens OrderConfirmActivity with the
 * order's total, number and address. The details are requested from initListener, right after the
 * goods adapter is set up. The success callback fills the views, sets the whole OrderInfo as the
 * pay button's tag and keeps the address. getDetailAddress turns numeric region codes into names
 * through AddressDao and leaves them in province, city and town, and showAddressInfo then copies
 * them onto that kept address.
 */
package com.px.ww.piaoxiang.acty.user.orderlists;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.acty.BaseActivity;
import com.px.ww.piaoxiang.acty.cart.OrderConfirmActivity;
import com.px.ww.piaoxiang.click.BackClick;
import com.ww.adapter.cart.Symbols;
import com.ww.adapter.user.OrderGoodsListAdapter;
import com.ww.bean.ResponseBean;
import com.ww.bean.address.AddressBase;
import com.ww.bean.address.AddressBean;
import com.ww.bean.cart.OrderConfirmBean;
import com.ww.bean.cart.OrderDetailResult;
import com.ww.bean.cart.OrderInfo;
import com.ww.bean.cart.WineBean;
import com.ww.db.address.AddressDao;
import com.ww.http.OrderApi;
import com.ww.network.HttpCallback;
import com.ww.util.Debug;
import com.ww.util.DialogUtils;
import com.ww.view.NoScrollListView;

import java.util.List;

/**
 * 待付款订单
 */
public class WaitPayOrderActivity extends BaseActivity {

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
	private Button orderCancel;// 取消订单
	private Button orderPay;// 去支付
	private OrderGoodsListAdapter adapter;
	private String orderNo;// 订单号
	private String orderPrice;// 实际应付款
	/**
	 * The address object from the last response, with region names added, handed to the payment
	 * screen.
	 */
	private AddressBean addressBean;
	private TextView orderPayTotal;
	/**
	 * Status code sent on cancel; statusInfo labels it "已关闭".
	 */
	private static final String CANCEL_ORDER = "4";

	/**
	 * Filled as a side effect of getDetailAddress, and left unchanged (null at first) when any of
	 * the three codes is empty.
	 */
	private String province;
	private String city;
	private String town;



	@Override
	protected int getLayoutResId() {
		return R.layout.activity_order_wait_pay;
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
		orderCancel = (Button) findView(R.id.order_cancel);
		orderPay = (Button) findView(R.id.order_pay);
		orderPayTotal = (TextView) findView(R.id.order_pay_total);
	}

	@Override
	protected void initListener() {
		adapter = new OrderGoodsListAdapter(this);
		goodsList.setAdapter(adapter);
		addListener(orderCancel);
		addListener(orderPay);
		// Called after the adapter exists, so goods in the response have somewhere to go.
		getData();
	}

	@Override
	protected void initData() {
		setTitle("订单详情");
		// Only sets up the title bar; the data request is started in initListener.
		getLeftTitleBtn(R.drawable.title_btn_back, new BackClick(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_cancel:
			showCancle();
			break;
		case R.id.order_pay:
			// The tag is set only once the details load; a tap before that does nothing.
			OrderInfo bean = (OrderInfo) v.getTag();
			if (bean == null) break;
			Intent intent = new Intent(this,OrderConfirmActivity.class);
			OrderConfirmBean ob = new OrderConfirmBean();
			ob.setPrice(bean.getTotal());
			ob.setOrderNo(bean.getOrder_no());
			// addressBean stays null when the response has no address, and the payment screen then
			// gets no address.
			ob.setAddressBean(addressBean);
			intent.putExtra("OrderConfirmBean",ob);
			intent.putExtra("type",1);
			startActivity(intent);
			break;
		}
	}

	/**
	 * Requests the order named by the "order_no" extra and fills the three sections on success.
	 */
	public void getData() {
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
		OrderApi.info(getIntent().getStringExtra("order_no"), callback);
	}

	/**
	 * Fills the header and price rows and prepares the pay button. Money rows use the format
	 * "%1$s%2$s", so symbol "¥" and total "99.00" give "¥99.00".
	 */
	private void showOrderInfo(OrderInfo orderInfo) {
		if (orderInfo != null) {
			Debug.logError("orderinfo:" + orderInfo.getMsg());
			orderStatus.setText("订单状态：" + statusInfo(orderInfo.getStatus()));
			orderNo = orderInfo.getOrder_no();
			orderNum.setText("订单号：" + orderNo);
			orderTime.setText("下单时间：" + orderInfo.getCreated());
			// The "" prefix hands setText a String, so a numeric count is shown as text and not
			// taken as a resource id.
			orderCount.setText("" + orderInfo.getOrder_num());
			orderTotalMoney.setText(String.format("%1$s%2$s", Symbols.price_symbol, orderInfo.getAmount()));
			orderInvoice.setText(orderInfo.getInvoice());
			// The discount gets a fixed "¥ " prefix and not Symbols.price_symbol.
			orderDiscount.setText("¥ "+ orderInfo.getDiscount());
			orderCarriage.setText("免费");
			orderMsg.setText(showMsg(orderInfo.getMsg()));
			orderPrice = orderInfo.getTotal();
			orderTotal.setText(String.format("%1$s%2$s", Symbols.price_symbol, orderPrice));
			// The same total also fills the pay bar's amount.
			orderPayTotal.setText(String.format("%1$s%2$s", Symbols.price_symbol, orderPrice));
			// The pay click reads the total and order number back from this tag.
			orderPay.setTag(orderInfo);
		}
	}

	/**
	 * getDetailAddress runs first, inside the setText argument, and fills province, city and town.
	 * Only then are those names copied onto the address, so the two steps must keep this order.
	 */
	private void showAddressInfo(AddressBean address) {
		if (address != null) {
			orderUserName.setText(address.getUsername());
			orderUserPhone.setText(address.getMobile());
			orderAddress.setText(getDetailAddress(this, address.getProvince(), address.getCity(), address.getTown())
					+ address.getAddress());
			// This keeps the parsed object itself, so the setters below change the same object
			// that goes to the payment screen.
			addressBean = address;
			addressBean.setProvince_name(province);
			addressBean.setCity_name(city);
			addressBean.setTown_name(town);
		}
	}

	private void showGoods(List<WineBean> list) {
		if (list != null) {
			adapter.addList(list);
		}
	}

	private String statusInfo(String sta) {
		String status = "";
		// Codes "0" to "5" map onto labels and any other code gives "". For example "4" gives
		// "已关闭". A null code throws NullPointerException from the String switch.
		switch (sta) {
		case "0":
			status = "未付款";
			break;
		case "1":
			status = "生产中";
			break;
		case "2":
			status = "待收货";
			break;
		case "3":
			status = "已完结";
			break;
		case "4":
			status = "已关闭";
			break;
		case "5":
			status = "售后中";
			break;
		}
		return status;
	}

	private String showMsg(String msg) {
		// Null or empty remarks show as "无".
		return TextUtils.isEmpty(msg) ? "无" : msg;
	}

	/**
	 * Confirming runs cancleOrder with the current orderNo, and the negative button only closes
	 * the dialog.
	 */
	private void showCancle() {
		DialogUtils.showNotice(this, "确认取消该订单吗？", "确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The toast and finish wait for the server's reply, so a failed cancel keeps the screen.
				cancleOrder(orderNo);
			}
		}, "取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Sends status "4" for the given order. On success it shows a fixed toast and closes the
	 * screen.
	 */
	private void cancleOrder(String orderNo) {
		HttpCallback callback = new HttpCallback(this, true) {
			@Override
			public void resultSuccess(ResponseBean response) {
				showToast("订单取消成功");
				Debug.logError("response" + response.getMessage());
				finish();
			}
		};
		callback.setCancelListener(this);
		OrderApi.modifyStatus(orderNo, CANCEL_ORDER, callback);
	}

	/**
	 * Each code is used as a 1-based index into a list from AddressDao. The province code is
	 * parsed whole, the city uses characters 3 to 4 of its code, and the town uses characters 5 to
	 * 6. For example "3", "0302" and "030205" pick entries 2, 1 and 4. If any code is empty the
	 * result is "". A non-numeric code throws NumberFormatException, and a code shorter than six
	 * characters or one past the list's end throws an index exception.
	 */
	public String getDetailAddress(Context context, String provinceNum, String cityNum, String townNum) {
		AddressDao orderAdressDao = new AddressDao(context);
		String address = "";
		if (!TextUtils.isEmpty(provinceNum) && !TextUtils.isEmpty(cityNum) && !TextUtils.isEmpty(townNum)) {
			List<AddressBase> list = orderAdressDao.getProvinces();
			province = list.get(Integer.parseInt(provinceNum) - 1).getName();
			// Cities are looked up under the full province code, and towns under the full city
			// code.
			list = orderAdressDao.getCityByProvinceID(provinceNum);
			city = list.get(Integer.parseInt(cityNum.substring(2,4)) - 1).getName();
			list = orderAdressDao.getAreaByCityID(cityNum);
			town = list.get(Integer.parseInt(townNum.substring(4,6)) - 1).getName();
			// Joins the names as province + "省" + city + "市" + town.
			address = province + "省" + city + "市" + town;
			Debug.logError("address:" + address);
		}
		return address;
	}


}
