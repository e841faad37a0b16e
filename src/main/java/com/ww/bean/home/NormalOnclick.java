/*
 * Single-method contract whose implementers set up their own click handling.
 */
package com.ww.bean.home;

public interface NormalOnclick {
	public void setOnclick();
}
