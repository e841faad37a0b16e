/*
 * AWineStore holding an ImageResBean list set through setList, the list-taking constructor being
 * private; gettype() always returns viewPagerType.
 */
package com.ww.bean.home;

import com.ww.bean.ImageResBean;

import java.util.List;

public class BannerWineStroe extends AWineStore {

	private List<ImageResBean> list;

	public BannerWineStroe() {
		super();
	}

	private BannerWineStroe(List<ImageResBean> viewList) {
		this.list = viewList;
	}

	public List<ImageResBean> getList() {
		return list;
	}

	public void setList(List<ImageResBean> list) {
		this.list = list;
	}

	@Override
	public int gettype() {
		return viewPagerType;
	}

}
