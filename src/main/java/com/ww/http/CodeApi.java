/*
 * Asks the server for a verification code for a mobile number, passing the caller's type string
 * unchanged.
 */
package com.ww.http;

import com.ww.network.HttpCallback;
import com.ww.network.okhttp.AjaxParams;

public class CodeApi extends BaseApi {
	
	
	/**
	 * 获取验证码
	 * @param mobile
	 * @param type
	 * **/
	public static final void Captcha(String mobile, String type, HttpCallback httpCallback){
		String url = getUrl("captcha/get");
		AjaxParams params = BaseApi.getParams();
		params.addParameters("mobile", mobile);
		params.addParameters("type", type);
		
		post(url, params, httpCallback);
	}
}
