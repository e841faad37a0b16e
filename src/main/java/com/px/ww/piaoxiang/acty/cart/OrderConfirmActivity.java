/*
 * Shows the payment screen for an order created at checkout, reading the required
 * "OrderConfirmBean" extra for the price, order number and address. Alipay first fetches pay info
 * from the server, then calls WWAlipay; on success it opens OrderPaidActivity. WeChat checks that
 * the client is installed and recent enough, fetches prepay data, sends a PayReq and saves the
 * price and order number to the "config" preferences. The static instance lets down() finish the
 * screen from elsewhere. Back navigation goes to IndexActivity tab 4 unless a "type" extra was
 * supplied.
 */
package com.px.ww.piaoxiang.acty.cart;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.acty.BaseActivity;
import com.px.ww.piaoxiang.acty.IndexActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.ww.alipay.WWAlipay;
import com.ww.bean.ResponseBean;
import com.ww.bean.address.AddressBase;
import com.ww.bean.address.AddressBean;
import com.ww.bean.cart.OrderConfirmBean;
import com.ww.bean.order.PayInfoBean;
import com.ww.db.address.AddressDao;
import com.ww.http.PayMentApi;
import com.ww.network.HttpCallback;
import com.ww.util.Debug;
import com.ww.util.ToastUtil;

import java.util.List;

/**
 * 订单确认
 *
 */
public class OrderConfirmActivity extends BaseActivity {
	private TextView pay_money;
	private TextView address;
	private TableRow zhifubao;
	private TableRow weixin;
	private TableRow caifutong;

	private IWXAPI api;
	private OrderConfirmBean orderConfirmBean;
	public static Activity instance;
	/**
	 * -1 means the caller passed no "type" extra; back() uses this to decide where to return.
	 */
	private int type = -1;

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_order_confirm;
	}

	@Override
	protected void initView() {
		setTitle("订单确认");
		getLeftTitleBtn(R.drawable.title_btn_back, this);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		pay_money = (TextView) findView(R.id.pay_money);
		address = (TextView) findView(R.id.address_info);
		zhifubao = (TableRow) findView(R.id.pay_by_zhifubao);
		weixin = (TableRow) findView(R.id.pay_by_weixin);
	}

	@Override
	protected void initListener() {
		addListener(zhifubao);
		addListener(weixin);
	}

	@Override
	protected void initData() {
		// The bean is mandatory; without it the screen fails immediately with a
		// NullPointerException.
		orderConfirmBean = (OrderConfirmBean) getIntent().getSerializableExtra("OrderConfirmBean");
		if (orderConfirmBean == null)
			throw new NullPointerException();
		instance = this;

		type = getIntent().getIntExtra("type", -1);
		pay_money.setText("¥" + orderConfirmBean.getPrice());
		AddressBean addressBean = orderConfirmBean.getAddressBean();
		// Called for its effect of writing province, city and town names into addressBean before
		// getAddressInfo builds the displayed text.
		getDetailAddress(addressBean, addressBean.getProvince(), addressBean.getCity(), addressBean.getTown());
		Debug.logInfo("___________" + addressBean.getProvince_name() + ";" + addressBean.getCity_name() + ";"
				+ addressBean.getTown_name());
		address.setText(orderConfirmBean.getAddressBean().getAddressInfo());
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_title_left:
			back();
			break;
		case R.id.pay_by_weixin:
			String orderNo = orderConfirmBean.getOrderNo();
			// WeChat payment starts only when the order has a non-empty number.
			if (!TextUtils.isEmpty(orderNo)) {
				getWeixinPayInfo(orderNo);
			}
			break;
		case R.id.pay_by_zhifubao:
			jumpToPaid(view.getId());
			break;
		default:
			break;
		}
	}

	private void alipay(OrderConfirmBean ocb, String pay_no, String total, String notify_url) {
		WWAlipay alipay = WWAlipay.cretateAlipay(this, new WWAlipay.AlipayListener() {
			@Override
			public void onPaySuccess(String paySuccessInfo) {
				showToast(paySuccessInfo);
				Intent intent = new Intent(OrderConfirmActivity.this, OrderPaidActivity.class);
				intent.putExtra("price", orderConfirmBean.getPrice());
				intent.putExtra("orderNo", orderConfirmBean.getOrderNo());
				startActivity(intent);
				finish();
			}

			@Override
			public void onPayFail(String tradeStatus, String payFailInfo) {
				showToast(payFailInfo);
			}
		});
		alipay.pay(pay_no, getString(R.string.app_name), "--------------", total, notify_url);
	}

	private void jumpToPaid(final int id) {
		// The clicked view id is carried into the callback so the response picks the payment path;
		// only the Alipay id is handled.
		PayMentApi.getAlipayInfo(orderConfirmBean.getOrderNo(), new HttpCallback(this, true) {
			@Override
            public void onStart() {
                super.onStart();
                setCancelListener(OrderConfirmActivity.this);
            }

			@Override
			public void resultSuccess(ResponseBean responseBean) {
				JSONObject json = responseBean.getData();
				PayInfoBean payinfo = json.getObject("payinfo", PayInfoBean.class);
				// Without "payinfo" in the response the user is told and no payment starts.
				if (payinfo == null) {
					showToast("订单信息出错，支付取消");
					return;
				}
				switch (id) {
				case R.id.pay_by_zhifubao:
					alipay(orderConfirmBean, payinfo.getPay_no(), payinfo.getTotal(), payinfo.getNotify_url());
					break;
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back is consumed and true returned so the system does not also handle it; back() decides
		// the destination.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			back();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	private void back() {
		// With no "type" extra the user lands on IndexActivity tab 4; otherwise this screen just
		// closes.
		if (type == -1) {
			Intent intent = new Intent(this, IndexActivity.class);
			intent.putExtra("tab", 4);
			startActivity(intent);
			finish();
		} else
			finish();
	}

	private void getWeixinPayInfo(final String payNo) {
		// Checks run in order: client installed, then supported API level, and only then the
		// server request.
		if (!api.isWXAppInstalled()) {
			ToastUtil.showToast(this, "请安装微信客户端");
		} else if (api.getWXAppSupportAPI() < 570425345) {
			// lowest WeChat API level that supports payment
			showToast("当前版本不支持支付功能");
		} else {
			HttpCallback callback = new HttpCallback(this, true) {
				@Override
					public void resultSuccess(ResponseBean responseBean) {
					com.ww.bean.wxapi.PayInfoBean payInfoBean = responseBean.getData().getObject("payinfo",
							com.ww.bean.wxapi.PayInfoBean.class);
					if (payInfoBean != null) {
						applyPay(payInfoBean, payNo);
					} else {
						showToast("订单信息出错，支付取消");
					}
				}
			};
			callback.setCancelListener(this);
			PayMentApi.getWeixinInfo(payNo, callback);
		}
	}

	private void applyPay(com.ww.bean.wxapi.PayInfoBean payInfoBean, String orderNo) {
		api.registerApp("YOUR_WECHAT_APP_ID");
		PayReq request = new PayReq();
		request.appId = payInfoBean.getAppid();
		request.partnerId = payInfoBean.getMch_id();
		request.prepayId = payInfoBean.getPrepay_id();
		request.nonceStr = payInfoBean.getNonce_str();
		request.timeStamp = payInfoBean.getTimestamp();
		// The WeChat SDK expects this fixed package value for app payments.
		request.packageValue = "Sign=WXPay";
		request.sign = payInfoBean.getSign();
		request.extData = "app data"; // optional
		api.sendReq(request);
		saveOrderInfo(payInfoBean.getAmount(), orderNo);
	}

	private void saveOrderInfo(String price, String orderNo) {
		// Both values must be non-empty or nothing is stored; commit writes them synchronously
		// under "price" and "orderNo".
		if (!TextUtils.isEmpty(price) && !TextUtils.isEmpty(orderNo)) {
			SharedPreferences preferences = getSharedPreferences("config", MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("price", price);
			editor.putString("orderNo", orderNo);
			editor.commit();
		}
	}

	/**
	 * Static hook for other screens; does nothing when no instance is alive.
	 */
	public static void down() {
		if (instance != null) {
			instance.finish();
		}
	}

	@Override
	protected void onDestroy() {
		if (instance == this)
			instance = null;
		super.onDestroy();
	}

	/**
	 * Codes are used as 1-based positions in lists read from AddressDao: the whole province code,
	 * characters 2–4 of the city code and characters 4–6 of the town code. For example "13",
	 * "1302", "130205" pick indexes 12, 1 and 4. If any code is empty, it returns "" and leaves
	 * the bean untouched.
	 */
	public String getDetailAddress(AddressBean ab, String provinceNum, String cityNum, String townNum) {
		AddressDao orderAdressDao = new AddressDao(OrderConfirmActivity.this);

		String address = "";
		if (!TextUtils.isEmpty(provinceNum) && !TextUtils.isEmpty(cityNum) && !TextUtils.isEmpty(townNum)) {

			String province = "";
			String city = "";
			String town = "";

			List<AddressBase> list;
			list = orderAdressDao.getProvinces();
			province = list.get(Integer.parseInt(provinceNum) - 1).getName();

			list = orderAdressDao.getCityByProvinceID(provinceNum);
			city = list.get(Integer.parseInt(cityNum.substring(2, 4)) - 1).getName();

			list = orderAdressDao.getAreaByCityID(cityNum);
			town = list.get(Integer.parseInt(townNum.substring(4, 6)) - 1).getName();

			ab.setProvince_name(province);
			ab.setCity_name(city);
			ab.setTown_name(town);
			address = province + "省" + city + "市" + town;
			Debug.logError("address:" + address);
		}
		return address;
	}

}
