/*
 * Base for wine-store entries; subclasses report viewPagerType or imageListType through gettype().
 */
package com.ww.bean.home;

public abstract class AWineStore {
	public static final int viewPagerType = 0;
	public static final int imageListType = 1;
	public abstract int gettype();
}
