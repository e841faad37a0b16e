/*
 * Lets a listener tell a running request whether it is cancelled or paused.
 */
package com.ww.network;

/**
 * 取消监听,取消请求接口
 */
public interface IHttpCancelListener {
	public boolean isCancel();
	public boolean isPause();
}
