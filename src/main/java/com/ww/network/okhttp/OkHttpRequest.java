/*
 * Sends one HTTP request per start call through a single shared OkHttpClient and reports the
 * outcome to a HttpRequestCompleteListener on the main thread. start builds the request from the
 * AjaxParams, posts onStart and enqueues the call. OkHttp's background callback collects a log
 * text and a parsed JSON result and hands both to deliver, which posts the listener callbacks. The
 * listener must be set before start, and call holds the most recent call so requestCancel stops
 * that one.
 */
package com.ww.network.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.ww.network.HttpRequestCompleteListener;
import com.ww.network.HttpRequestThreadBase;
import com.ww.network.IHttpRequest;
import com.ww.util.Debug;

import org.json.JSONObject;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * OkHttp 请求：在主线程依次回调 onStart、onShowLog、onSuccess(url, JSONObject) 或 onFail(code, url)、onEnd，
 * 每次发送只回调一次结果；refresh() 重新发送
 */
public class OkHttpRequest implements IHttpRequest {
    /**
     * Shared by every instance so connections and threads are reused; the timeouts come from
     * HttpRequestThreadBase in milliseconds.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(HttpRequestThreadBase.CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS)
            .readTimeout(HttpRequestThreadBase.PARSER_TIMEOUT, TimeUnit.MILLISECONDS)
            .build();
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private final String url;
    private final AjaxParams params;
    private RequestTypeEnum requestType = RequestTypeEnum.POST;
    private HttpRequestCompleteListener listener;
    private Call call;

    public OkHttpRequest(String url, AjaxParams params) {
        this.url = url;
        this.params = params;
    }

    @Override
    public void setHttpRequestType(RequestTypeEnum requestType) {
        this.requestType = requestType;
    }

    @Override
    public void setHttpRequestComplateListener(HttpRequestCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    public void start() {
        final Request.Builder builder = new Request.Builder().headers(params.getHeaders());
        if (requestType == RequestTypeEnum.GET) {
            String query = params.getQuery();
            builder.url(query.isEmpty() ? url : url + "?" + query);
        } else {
            // Any other type sends its enum name as the HTTP method with the params as body, so a
            // POST that carries a file goes out as multipart.
            builder.url(url).method(requestType.name(), params.getBody());
        }
        // Built on the calling thread, appended to on OkHttp's thread, then read by deliver.
        final StringBuilder log = new StringBuilder("host： ").append(url).append('\n').append(params);
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
            }
        });
        // Also kept in a local so the callback checks cancellation of this call, even after a
        // later start replaces the field.
        final Call sending = CLIENT.newCall(builder.build());
        call = sending;
        sending.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                log.append(" error: ").append(e);
                // A failure after requestCancel is reported with the cancel code; any other I/O
                // failure gets the failure code.
                deliver(null, sending.isCanceled() ? HttpRequestThreadBase.HTTPREQUEST_CANCEL
                        : HttpRequestThreadBase.HTTPREQUEST_FAILURE, log);
            }

            @Override
            public void onResponse(Call c, Response response) {
                JSONObject json = null;
                try {
                    String body = response.body().string();
                    log.append(" result: ").append(body);
                    // Any status other than 200, or a body that is not a JSON object, leaves json
                    // null and ends as a failure, with the body still logged.
                    if (response.code() == 200) {
                        json = new JSONObject(body);
                    }
                } catch (Exception e) {
                    log.append(" error: ").append(e);
                }
                deliver(json, HttpRequestThreadBase.HTTPREQUEST_FAILURE, log);
            }
        });
    }

    /**
     * json 非空即成功，否则以 failCode 失败；请求已被页面取消时以 103 失败
     */
    private void deliver(final JSONObject json, final int failCode, final StringBuilder log) {
        Debug.logDebug(log.toString());
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // Checked on the main thread at delivery time, so a page cancelled while the call
                // ran gets a cancel failure even if the server answered.
                boolean cancel = listener.getCancelListener() != null && listener.getCancelListener().isCancel();
                listener.onShowLog(log.toString());
                if (cancel) {
                    listener.onFail(HttpRequestThreadBase.HTTPREQUEST_CANCEL, url);
                } else if (json != null) {
                    listener.onSuccess(url, json);
                } else {
                    listener.onFail(failCode, url);
                }
                // onEnd follows every result, success or failure.
                listener.onEnd();
            }
        });
    }

    @Override
    public void refresh() {
        // Builds and enqueues a new call from the same params, replacing the stored call.
        start();
    }

    @Override
    public void requestCancel() {
        // Does nothing before the first start.
        if (call != null) {
            call.cancel();
        }
    }
}
