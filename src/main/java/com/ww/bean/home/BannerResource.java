/*
 * AResource holding a list of ImageResBean whose type() always returns viewPagerType. Outside code
 * sets the list through setList, since the constructor that takes a list is private.
 */
package com.ww.bean.home;

import com.ww.bean.ImageResBean;

import java.util.List;

public class BannerResource extends AResource {

	private List<ImageResBean> list;
    public BannerResource() {
		super();
	}

	private BannerResource(List<ImageResBean> viewList) {
		this.list = viewList;
	}

	public List<ImageResBean> getList() {
		return list;
	}

	public void setList(List<ImageResBean> list) {
		this.list = list;
	}

	@Override
	public int type() {
		return AResource.viewPagerType;
	}

}
