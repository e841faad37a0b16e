/*
 * Holds API address constants; the test address is built by appending to the host.
 */
package com.ww.network;

public class ApiConfig {
	public static final String API_HOST = "";

	public static final String API_TEST = API_HOST + "";


}
