/*
 * Shows one of two invitation sections, chosen by whether the current user has a WeChat id.
 */
package com.px.ww.piaoxiang.acty.user;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.acty.BaseActivity;
import com.px.ww.piaoxiang.click.BackClick;
import com.ww.bean.UserBean;

/**
 * 邀请成为分销
 */
public class UserRetailerActivity extends BaseActivity {
	
	//手机
	private LinearLayout retailerPhone;
	//微信
	private LinearLayout retailerWeiXin;
	
	@Override
	protected int getLayoutResId() {
		return R.layout.activity_user_retailer;
	}

	@Override
	protected void initView() {
		retailerPhone = (LinearLayout) findView(R.id.retailer_phone);
		retailerWeiXin = (LinearLayout) findView(R.id.retailer_weixin);
	}

	
	@Override
	protected void initListener() {
	}

	@Override
	protected void initData() {
		setTitle("\u9080\u8bf7\u6210\u4e3a\u5206\u9500");
		getLeftTitleBtn(R.drawable.title_btn_back, new BackClick(this));
		showLayout();
	}
	
	/**
	 * TextUtils.isEmpty treats null and "" alike, so a user without a WeChat id sees the phone
	 * section and any other user sees the WeChat section. With no current user, both keep their
	 * layout visibility.
	 */
	private void showLayout(){
		UserBean user = getCurrentUser();
		if(user != null){
			if(TextUtils.isEmpty(user.getWechat_id())){
				retailerPhone.setVisibility(View.VISIBLE);
				retailerWeiXin.setVisibility(View.GONE);
			}else{
				retailerPhone.setVisibility(View.GONE);
				retailerWeiXin.setVisibility(View.VISIBLE);
			}
		}
	}
}
