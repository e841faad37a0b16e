/*
 * Callbacks a request uses to report start, end, success, failure and log text, and to fetch its
 * cancel listener.
 */
package com.ww.network;

public interface HttpRequestCompleteListener {
	public void onStart();
	
	public void onEnd();

	public void onSuccess(String url,Object responseObject);
	
	public void onFail(int responeseFailType,String url);

	public void onShowLog(String log);

	public IHttpCancelListener getCancelListener();
}
