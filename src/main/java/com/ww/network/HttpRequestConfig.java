/*
 * Shared request constants: encoding names, a mutable USERAGNET string, a file name and negative
 * error codes for no data, no service and other errors.
 */
package com.ww.network;

public class HttpRequestConfig {
	public static final String ENCODEING_UTF8 = "UTF-8";
	public static final String ENCODEING_SJ = "Shift_JIS";
	public static String USERAGNET = "";
	public static final String EMPTY_FILE = "empty.xml";
	
	// 无数据
	public static final int ERROR_CODE_NODATA = -10000;
	// 服务器
	public static final int ERROR_CODE_NOSERVICE = -10001;
	// 其它
	public static final int ERROR_CODE_OTHER = -30000;
}
