/*
 * Base for home resources; each subclass reports one of the four type constants through type().
 */
package com.ww.bean.home;

public abstract class AResource {
	public static final int viewPagerType = 0;
	public static final int imageListType = 1;
	public static final int thumbType=2;
	public static final int detailsType=3;
	public abstract int type();
}
