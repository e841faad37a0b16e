/*
 * Builds and posts notice requests. getUrl turns each path into a URL, getParams supplies the base
 * parameters, the method adds its own fields, and post sends them with the callback.
 */
package com.ww.http;

import com.ww.network.HttpCallback;
import com.ww.network.okhttp.AjaxParams;

/**
 * 我的消息
 * 
 */
public class MsgApi extends BaseApi {

	 /**
     * 消息类别列表
     *
     * @param callBakc
     */
    public static final void typeList(HttpCallback callBakc) {
    	String url = getUrl("notice/typeList");
    	AjaxParams params = getParams();
    	post(url, params, callBakc);
    }
    
    /**
     * 消息列表
     * @param type_id
     * @param last_value
     * @param callBakc
     */
    public static final void messageList(String type_id, String last_value, HttpCallback callBakc){
    	// Posts to notice/noticeList, whose path does not match the method name; type_id and
    	// last_value are both sent exactly as given.
    	String url = getUrl("notice/noticeList");
    	AjaxParams params = getParams();
    	params.addParameters("type_id", type_id);
    	params.addParameters("last_value", last_value);
    	post(url, params, callBakc);
    }
    
    /**
     * 搜索
     * @param last_value
     * @param callBakc
     */
    public static final void search(String last_value, String limit, String total_flag, String keywords, HttpCallback callBakc){
    	// All four values are strings sent unchanged, so limit and total_flag must already be in
    	// text form.
    	String url = getUrl("notice/search");
    	AjaxParams params = getParams();
    	params.addParameters("last_value", last_value);
    	params.addParameters("limit", limit);
    	params.addParameters("total_flag", total_flag);
    	params.addParameters("keywords", keywords);
    	post(url, params, callBakc);
    }
}
