/*
 * Sends user feedback. doFeedback posts the text with an image attached through addParametersPNG,
 * and getFeedbackList posts last_value to fetch the feedback list.
 */
package com.ww.http;

import com.ww.network.HttpCallback;
import com.ww.network.okhttp.AjaxParams;

import java.io.File;

/**
 * 版本相关
 *
 */
public class VersionApi extends BaseApi {

    //意见与反馈
    public static final void doFeedback(String content, File img, HttpCallback callBakc) {
        String url = getUrl("version/doFeedback");
        AjaxParams params = getParams();
        params.addParameters("content", content);
        params.addParametersPNG("img", img);
        post(url, params, callBakc);
    }

    //意见与反馈列表
    public static final void getFeedbackList(String last_value, HttpCallback callBakc) {
        String url = getUrl("version/getFeedbackList");
        AjaxParams params = getParams();
        // last_value is sent unchanged to select the page.
        params.addParameters("last_value", last_value);
        post(url, params, callBakc);
    }
}
