/*
 * Hosts two home tabs, custom and famous wine, each a view implementing HomeOnLoading. Clicking a
 * tab button recolors both buttons, shows that tab's view and hides the other. It then loads the
 * tab's content only if that content has not loaded before. The custom tab is loaded as soon as
 * the views are set up.
 */
package com.px.ww.piaoxiang.acty.home;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.acty.BaseFragment;
import com.ww.bean.home.HomeOnLoading;
import com.ww.util.Debug;

public class HomeFragment extends BaseFragment {

	public HomeOnLoading homeCustom;
	public HomeOnLoading homeWineStroe;
	private static final int SELECT_COLOR = Color.parseColor("#947b69");
	private static final int NOSECT_COLOR = Color.parseColor("#a4a4a4");
	private Button btnCustomized;
	private Button btnFamousWine;
	private FragmentHomeCustom custom;
	private FragmentHomeWineStore wineStore;

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_home;
	}

	@Override
	protected void initView() {
		getLeftTitleBtn(R.drawable.icon_home_title, this);
		setTitle("");
		btnCustomized = (Button) findView(R.id.btnCustomized);
		btnFamousWine = (Button) findView(R.id.famouse_wine);
		btnCustomized.setSelected(true);
		homeCustom = (FragmentHomeCustom) findView(R.id.custom);
		homeWineStroe = (HomeOnLoading) findView(R.id.wine_store);
		onTab(0);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Cast on every click; the layout has to hold these two view types, or the cast throws.
		custom = (FragmentHomeCustom) homeCustom;
		wineStore = (FragmentHomeWineStore) homeWineStroe;
		switch (v.getId()) {
		case R.id.btnCustomized:
			btnCustomized.setTextColor(SELECT_COLOR);
			btnFamousWine.setTextColor(NOSECT_COLOR);
			custom.setVisibility(View.VISIBLE);
			wineStore.setVisibility(View.GONE);
			onTab(0);
			break;
		case R.id.famouse_wine:
			btnCustomized.setTextColor(NOSECT_COLOR);
			btnFamousWine.setTextColor(SELECT_COLOR);
			custom.setVisibility(View.GONE);
			wineStore.setVisibility(View.VISIBLE);
			onTab(1);
			break;
		}
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initListener() {
		homeCustom.setHttpCancelListener(this);
		btnCustomized.setOnClickListener(this);
		btnFamousWine.setOnClickListener(this);
	}

	/**
	 * tab点击
	 * 
	 * @param home
	 */
	private void onTab(HomeOnLoading home) {
		Debug.logError("====" + home.isLoad());
		// The isLoad check means switching back to a tab does not fetch again.
		if (!home.isLoad()) {
			home.onLoad();
		}
	}

	/**
	 * tab点击
	 * 
	 * @param index
	 */
	private void onTab(int index) {
		// 0 is the custom tab and 1 the famous wine tab; other values do nothing.
		switch (index) {
		case 0:
			onTab(homeCustom);
			break;
		case 1:
			onTab(homeWineStroe);
			break;
		}
	}

}
