/*
 * Shows the signed-in user's direct-fan, indirect-fan and overall counts and amounts, fetched in
 * one DistributorApi.fans request. initData sets the overall row's visibility from the user's
 * store flag and then starts the request. resultSuccess hands the response data to information,
 * which fills all nine text views. Tapping the direct-fans row opens FansNameRosterActivity.
 */
package com.px.ww.piaoxiang.acty.manager.fanmanage;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.acty.BaseActivity;
import com.px.ww.piaoxiang.click.BackClick;
import com.ww.bean.ResponseBean;
import com.ww.bean.UserBean;
import com.ww.bean.manage.DetailFansCostBean;
import com.ww.http.DistributorApi;
import com.ww.network.HttpCallback;
import com.ww.util.StringUtils;

/**
 * 名字：FansManageActivity 
 * 描述:粉丝管理
 */
public class FansManageActivity extends BaseActivity {
	
	/**
	 * directName is the only row given a click listener; allFansName is the row that initData
	 * hides for users whose store flag is "0".
	 */
	private LinearLayout directName, allFansName;
	private TextView oneCount, oneCost, oneMoney;// 直接粉丝
	private TextView twoCount, twoCost, twoMoney;// 间接粉丝
	private TextView allCount, allCost, allMoney;// 所有粉丝

	@Override
	protected int getLayoutResId() {

		return R.layout.activity_fans_goverment;
	}

	@Override
	protected void initView() {
		directName = (LinearLayout) findView(R.id.direct_fans_name);
		oneCount = (TextView) findView(R.id.fan_one_level_count);
		oneCost = (TextView) findView(R.id.fan_one_level_cost);
		oneMoney = (TextView) findView(R.id.fan_one_level_money);
		twoCount = (TextView) findView(R.id.fan_two_level_count);
		twoCost = (TextView) findView(R.id.fan_two_level_cost);
		twoMoney = (TextView) findView(R.id.fan_two_level_money);
		allFansName = (LinearLayout) findView(R.id.allfans_name);
		allCount = (TextView) findView(R.id.all_fan_count);
		allCost = (TextView) findView(R.id.all_fan_cost);
		allMoney = (TextView) findView(R.id.all_fan_money);
		setTitle("会员管理");
		getLeftTitleBtn(R.drawable.title_btn_back, new BackClick(this));

	}

	@Override
	protected void initListener() {
		addListener(directName);

	}

	@Override
	protected void initData() {
		UserBean user = getCurrentUser();
		if (user != null) {
			String store=user.getIs_store();
			// Only an is_store value of exactly "0" hides the overall row; any other value,
			// including null, shows it, and with no current user the layout's own visibility
			// stays.
			if ("0".equals(store)) {//不是分销商
				allFansName.setVisibility(View.GONE);
			}else{//分销商
				allFansName.setVisibility(View.VISIBLE);
			}
		}
		getFansInfo();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.direct_fans_name:
			startActivity(FansNameRosterActivity.class);
			break;

		
		}
	}

	private void getFansInfo() {
		HttpCallback callback = new HttpCallback(this, true) {

			@Override
			public void resultSuccess(ResponseBean response) {
				JSONObject data = response.getData();
				information(data);
			}

			@Override
			public void onEnd() {
				super.onEnd();
			}
		};
		callback.setCancelListener(this);
		DistributorApi.fans(callback);
	}

	private void information(JSONObject data) {
		// The response data must hold a "fans" object whose "all", "one_level" and "two_level"
		// entries are each read as a JSON string and parsed into their own DetailFansCostBean.
		DetailFansCostBean allCostBean = JSON.parseObject(data.getJSONObject(
				"fans").getString("all"), DetailFansCostBean.class);
		DetailFansCostBean oneCostBean = JSON.parseObject(data.getJSONObject(
				"fans").getString("one_level"), DetailFansCostBean.class);
		DetailFansCostBean twoCostBean = JSON.parseObject(data.getJSONObject(
				"fans").getString("two_level"), DetailFansCostBean.class);

		// When a bean reports empty, fillEmptyWithZero is called before its values are shown.
		if (allCostBean.isEmpty()) {
			allCostBean.fillEmptyWithZero();
		}
		if (oneCostBean.isEmpty()) {
			oneCostBean.fillEmptyWithZero();
		}

		if (twoCostBean.isEmpty()) {
			twoCostBean.fillEmptyWithZero();
		}

		// Counts are shown as returned, while cost and money pass through StringUtils.formatPrice;
		// one_level feeds the direct row and two_level the indirect row.
		allCount.setText(allCostBean.getCount());
		allCost.setText(StringUtils.formatPrice(allCostBean.getCost()));
		allMoney.setText(StringUtils.formatPrice(allCostBean.getMoney()));
		oneCount.setText(oneCostBean.getCount());
		oneCost.setText(StringUtils.formatPrice(oneCostBean.getCost()));
		oneMoney.setText(StringUtils.formatPrice(oneCostBean.getMoney()));
		twoCount.setText(twoCostBean.getCount());
		twoCost.setText(StringUtils.formatPrice(twoCostBean.getCost()));
		twoMoney.setText(StringUtils.formatPrice(twoCostBean.getMoney()));
	}

	
}
