/*
 * Common contract for request objects: choose an HTTP method, start, refresh, cancel, and attach a
 * completion listener.
 */
package com.ww.network;

public interface IHttpRequest {
	public enum RequestTypeEnum{
		POST,
		GET,
		PUT,
		DELETE
	};
	
	public void setHttpRequestType(RequestTypeEnum requestType);
	
	public void start();
	
	public void refresh();
	
	public void requestCancel();
	
	public void setHttpRequestComplateListener(HttpRequestCompleteListener listener);
	

}
