/*
 * Builds the shipping-address requests: list, add, modify, delete, and two deprecated calls, set
 * and setDefault. Each method takes a fresh parameter set from BaseApi.getParams, which carries
 * the common auth headers. It adds form fields, then posts to a path under BASE_URL and hands the
 * result to the given callback. Add and modify send the postcode only when it is non-empty, and
 * they turn the default flag into "1" or "0".
 */
package com.ww.http;

import android.text.TextUtils;

import com.ww.bean.address.AddressBean;
import com.ww.network.HttpCallback;
import com.ww.network.okhttp.AjaxParams;

/**
 * @description: 收货地址相关的网络请求
 */
public class AddressApi extends BaseApi {

	/**
	 * Sends no form fields, only the common headers from getParams.
	 */
	public static final void list(HttpCallback httpCallback){
		String url = getUrl("address/list");
		AjaxParams params = BaseApi.getParams();
		post(url, params, httpCallback);
	}

	/**
	 * Copies every field from the bean, with aid choosing which address to change. The bean must
	 * not be null.
	 */
	public static final void modify(AddressBean mAddress,HttpCallback httpCallback){
		String url = getUrl("address/modify");
		AjaxParams params = BaseApi.getParams();
		params.addParameters("aid", mAddress.getAid());
		params.addParameters("username", mAddress.getUsername());
		params.addParameters("mobile", mAddress.getMobile());
		params.addParameters("province", mAddress.getProvince());
		params.addParameters("city", mAddress.getCity());
		params.addParameters("town", mAddress.getTown());
		// 邮政编号不是必须的
		if(!TextUtils.isEmpty(mAddress.getPostcode())){
			params.addParameters("postcode", mAddress.getPostcode());
		}
		params.addParameters("address", mAddress.getAddress());
		// A true default flag is sent as "1" and false as "0", the same encoding that add uses.
		params.addParameters("is_default", mAddress.isDefault() ? "1" : "0");
		post(url, params, httpCallback);
	}

	public static final void add(String username, String mobile,
			String province, String city, String town, String postcode,
			String address, boolean isDefault, HttpCallback httpCallback){
		String url = getUrl("address/add");
		AjaxParams params = BaseApi.getParams();
		params.addParameters("username", username);
		params.addParameters("mobile", mobile);
		params.addParameters("province", province);
		params.addParameters("city", city);
		params.addParameters("town", town);
		// 邮政编号不是必须的
		if(!TextUtils.isEmpty(postcode)){
			params.addParameters("postcode", postcode);
		}
		params.addParameters("address", address);
		params.addParameters("is_default", isDefault ? "1" : "0");
		post(url, params, httpCallback);
	}

	/**
	 * Delegates to the field-based add, so the bean's aid is never sent; the server gets only the
	 * address fields.
	 */
	public static final void add(AddressBean address,HttpCallback httpCallback){
		AddressApi.add(address.getUsername(),address.getMobile(),address.getProvince(),address.getCity(),
				address.getTown(),address.getPostcode(),address.getAddress(),address.isDefault(),httpCallback);
	}
	
	/**
	 * @deprecated
	 * */
	@Deprecated
	public static final void set(String aid, String username, String mobile,
			String province, String city, String town, String postcode,
			String address, String isDefault, HttpCallback httpCallback){
		String url = getUrl("address/set");
		AjaxParams params = BaseApi.getParams();
		params.addParameters("aid", aid);
		params.addParameters("username", username);
		params.addParameters("mobile", mobile);
		params.addParameters("province", province);
		params.addParameters("city", city);
		params.addParameters("town", town);
		// 邮政编号不是必须的
		if(!TextUtils.isEmpty(postcode)){
			params.addParameters("postcode", postcode);
		}
		params.addParameters("address", address);
		// Unlike add and modify, the default flag is sent exactly as the caller passes it, so the
		// caller must already supply the string form the server expects.
		params.addParameters("is_default", isDefault);
		post(url, params, httpCallback);
	}
	
	/**
	 * @deprecated
	 * */
	@Deprecated
	public static final void setDefault(String aid, HttpCallback httpCallback){
		String url = getUrl("address/setDefault");
		AjaxParams params = BaseApi.getParams();
		params.addParameters("aid", aid);
		post(url, params, httpCallback);
	}
	
	/**
	 * Sends only the address id; the callback receives the server's answer.
	 */
	public static final void del(String aid, HttpCallback httpCallback){
		String url = getUrl("address/del");
		AjaxParams params = BaseApi.getParams();
		params.addParameters("aid", aid);
		post(url, params, httpCallback);
	}
}
