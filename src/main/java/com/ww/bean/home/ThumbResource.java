/*
 * AResource carrying no data, whose type() always returns thumbType.
 */
package com.ww.bean.home;

public class ThumbResource extends AResource {

	@Override
	public int type() {
		return AResource.thumbType;
	}
}
