/*
 * A LinearLayout that inflates view_wx_login into itself and starts a WeChat authorization login.
 * initData creates the IWXAPI from App_ID and the stored context, then showHeader sends a SendAuth
 * request, and afterwards registerApp registers the app id.
 */
package com.px.ww.piaoxiang.acty.user;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.px.ww.piaoxiang.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.ww.view.RoundImageView;

/**
 * 微信登陆
 */
public class WXLogin extends LinearLayout implements View.OnClickListener,IWXAPIEventHandler {
	private String App_ID = "YOUR_WX_APP_ID";
	private IWXAPI api;
	//微信登陆
	private RoundImageView roundImageWx;
	/**
	 * Kept from the constructor because creating the WeChat API handle needs a context.
	 */
	private Context context;
	
	public WXLogin(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attaches the inflated children to this layout, so findViewById in initView can find the
		// login image.
		inflate(context, R.layout.view_wx_login, this);
		this.context = context;
	}
	

	/**
	 * 初始化视图
	 */
	private void initView(){
		roundImageWx = (RoundImageView) findViewById(R.id.round_image_wxlogin);
	}

	/**
	 * 添加监听器
	 */
	private void initListener(){
		roundImageWx.setOnClickListener(this);
	}

	/**
	 * 初始化 数据
	 */
	private void initData(){
		api = WXAPIFactory.createWXAPI(context, App_ID, false);
		showHeader();
		api.registerApp(App_ID);
	}

	/**
	 * 微信已安装时发起授权登录请求
	 */
	private void showHeader(){
		// The request is sent only when the image view has been looked up and WeChat is installed.
		// api must already be created, since it is used once the view check passes.
		if(roundImageWx != null){
			if(api.isWXAppInstalled()){
				final SendAuth.Req req = new SendAuth.Req(); 
		        // snsapi_userinfo asks for access to the user's profile; the state string is sent
		        // with the request so it can be matched in the reply.
		        req.scope = "snsapi_userinfo"; 
		        req.state = "wechat_sdk_login_test"; 
		        api.sendReq(req);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		
		}
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
	}
}
