/*
 * Serializable holder for one text element: its string, color, font size, start point and size,
 * all kept as strings. Color reads go through getColor, which falls back to a fully transparent
 * value. getColorByInt turns that result into an Android color int. isEmpty reports whether any of
 * the seven fields is missing.
 */
package com.ww.bean.drinks;

import android.graphics.Color;
import android.text.TextUtils;

import java.io.Serializable;

public class ModuleTextBean implements Serializable{

	private static final long serialVersionUID = 3340201440521085830L;
	
	private String wrod;
	private String color;
	private String fontsize;
	private String start_point_x;
	private String start_point_y;
	private String width;
	private String height;
	
	public String getWrod() {
		return wrod;
	}
	public void setWrod(String wrod) {
		this.wrod = wrod;
	}
	/**
	 * Returns the color only if, after trimming, it starts with "#"; null, empty or "red" give
	 * "#00000000". The trimmed value is written back into the field, so calling this changes what
	 * toString prints.
	 */
	public String getColor() {
		String result="#00000000";
		if(TextUtils.isEmpty(color)){
			return result;
		}
		color=color.trim();
		if(color.startsWith("#")){
			result=color;
		}
		return result;
	}
	
	/**
	 * A value that starts with "#" but is malformed, such as "#12", makes parseColor throw; the
	 * catch then parses the transparent value instead.
	 */
	public int getColorByInt(){
		int co=0;
		try {
			co=Color.parseColor(getColor());
		} catch (Exception e) {
			co=Color.parseColor("#00000000");
		}
		return co;
	}

	public void setColor(String color) {
		this.color = color;
	}
	public String getFontsize() {
		return fontsize;
	}
	public void setFontsize(String fontsize) {
		this.fontsize = fontsize;
	}
	public String getStart_point_x() {
		return start_point_x;
	}
	public void setStart_point_x(String start_point_x) {
		this.start_point_x = start_point_x;
	}
	public String getStart_point_y() {
		return start_point_y;
	}
	public void setStart_point_y(String start_point_y) {
		this.start_point_y = start_point_y;
	}
	public String getWidth() {
		return width;
	}
	public void setWidth(String width) {
		this.width = width;
	}
	public String getHeight() {
		return height;
	}
	public void setHeight(String height) {
		this.height = height;
	}
	
	/**
	 * Checks the raw stored color, so "red" counts as present here even though getColor ignores
	 * it.
	 */
	public boolean isEmpty(){
		if(TextUtils.isEmpty(wrod)){
			return true;
		}
		if(TextUtils.isEmpty(width)){
			return true;
		}
		if(TextUtils.isEmpty(height)){
			return true;
		}
		if(TextUtils.isEmpty(start_point_x)){
			return true;
		}
		if(TextUtils.isEmpty(start_point_y)){
			return true;
		}
		if(TextUtils.isEmpty(color)){
			return true;
		}
		if(TextUtils.isEmpty(fontsize)){
			return true;
		}
		return false;
	}
	
	@Override
	public String toString() {
		return "ModuleTextBean [wrod=" + wrod + ", color=" + color
				+ ", fontsize=" + fontsize + ", start_point_x="
				+ start_point_x + ", start_point_y=" + start_point_y
				+ ", width=" + width + ", height=" + height + "]";
	}
	
	
}
