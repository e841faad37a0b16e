/*
 * Posts home-screen requests to the server. Each method builds a URL from a path with getUrl and
 * takes the shared base parameters from getParams. It adds any fields of its own and hands both to
 * post with the caller's callback.
 */
package com.ww.http;

import com.ww.network.HttpCallback;
import com.ww.network.okhttp.AjaxParams;

/**
 * 首页
 * 
 */
public class HomeApi extends BaseApi {

	 /**
     * 首页信息
     *
     * @param callBakc
     */
    public static final void index(HttpCallback callBakc) {
    	String url = getUrl("home/index");
    	AjaxParams params = getParams();
    	post(url, params, callBakc);
    }
    
    /**
     * 商城首页
     * @param callBakc
     */
    public static final void mallIndext(HttpCallback callBakc) {
    	String url = getUrl("home/mallIndex");
    	AjaxParams params = getParams();
    	post(url, params, callBakc);
    }
    
    /**
     * 点赞
     * @param callBakc
     */
    public static final void like(String wid, HttpCallback callBakc) {
    	String url = getUrl("home/like");
    	AjaxParams params = getParams();
    	params.addParameters("wid", wid);
    	post(url, params, callBakc);
    }
}
