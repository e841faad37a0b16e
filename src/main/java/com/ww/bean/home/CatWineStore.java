/*
 * AWineStore entry whose gettype() always returns imageListType.
 */
package com.ww.bean.home;

public class CatWineStore extends AWineStore {
	private int ImageResoure;

	@Override
	public int gettype() {
		return imageListType;
	}

}
