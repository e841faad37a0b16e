/*
 * Base holder for a row view. createView scales the view, stores it and then calls initView, so
 * subclasses can use findView from initView onward. buildData then fills those children for each
 * position.
 */
package com.ww.adapter;

import android.view.View;

import com.ww.util.ScreenUtil;

public abstract  class IViewHolder<T> {
	protected View  contentView;
	public final void  createView(View view){
		ScreenUtil.initScale(view);
		contentView = view ;
		initView() ;
	}

	public abstract	void initView();

    public abstract void buildData(int position, T obj);

	public <T extends View> T findView(int resId){
		return (T)contentView.findViewById(resId) ;
	}
}
