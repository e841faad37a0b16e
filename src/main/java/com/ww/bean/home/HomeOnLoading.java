/*
 * Contract for home content that loads through onLoad(), reports isLoad() and accepts an HTTP
 * cancel listener.
 */
package com.ww.bean.home;

import com.ww.network.IHttpCancelListener;

public interface HomeOnLoading {
	public void setHttpCancelListener(IHttpCancelListener cancelListener);
	public void onLoad();
	public boolean isLoad();
}
