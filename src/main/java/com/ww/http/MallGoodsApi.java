/*
 * Sends product requests. Each method resolves a path with getUrl, adds its fields to the base
 * parameters from getParams and posts them, and the given callback handles the response.
 */
package com.ww.http;

import com.ww.network.HttpCallback;
import com.ww.network.okhttp.AjaxParams;

/**
 * 商品
 *
 */
public class MallGoodsApi extends BaseApi {

    /**
     * 商品信息
     *
     * @param gid
     * @param callBakc
     */
    public static final void info(String gid, HttpCallback callBakc) {
        String url = getUrl("mallgoods/info");

        AjaxParams params = getParams();
        params.addParameters("gid", gid);
        post(url, params, callBakc);
    }
    
    
    /**
     * 商品类别
     * @param cno
     * @param callBakc
     */
    public static final void catInfo(String cno, HttpCallback callBakc){
    	String url = getUrl("mallgoods/catInfo");
    	AjaxParams params = getParams();
    	 params.addParameters("cno", cno);
    	 post(url, params, callBakc);
    }
    
    /**
     * 商品列表
     * @param cno
     * @param origin
     * @param callBakc
     */
    public static final void catInfo(String cno, String origin, HttpCallback callBakc){
    	// Posts to the same mallgoods/catInfo path as the one-argument catInfo. This overload only
    	// adds the origin field next to cno.
    	String url = getUrl("mallgoods/catInfo");
    	AjaxParams params = getParams();
    	 params.addParameters("cno", cno);
    	 params.addParameters("origin", origin);
    	 post(url, params, callBakc);
    }
}
