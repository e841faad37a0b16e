/*
 * Plain holder for a theme string, its display name and its list of ModuleBean templates. The
 * getters return the stored list itself and give null until it is set.
 */
package com.ww.bean.drinks;

import java.util.List;

public class ThemeBean {
	private String theme;
	private String theme_name;
	private List<ModuleBean> tpls;

	public String getTheme() {
		return theme;
	}

	public void setTheme(String theme) {
		this.theme = theme;
	}

	public String getTheme_name() {
		return theme_name;
	}

	public void setTheme_name(String theme_name) {
		this.theme_name = theme_name;
	}

	public List<ModuleBean> getTpls() {
		return tpls;
	}

	public void setTpls(List<ModuleBean> tpls) {
		this.tpls = tpls;
	}

}
