/*
 * Plain holder pairing a string, a list of strings and a Bitmap; the setters keep the given
 * references and no getter or setter adds logic.
 */
package com.ww.bean.drinks;

import android.graphics.Bitmap;

import java.util.List;

public class PackResBean {
	private String nomarl;
	private List<String> arrays;
	private Bitmap bitmap;
	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public String getNomarl() {
		return nomarl;
	}
	public void setNomarl(String nomarl) {
		this.nomarl = nomarl;
	}
	public List<String> getArrays() {
		return arrays;
	}
	public void setArrays(List<String> arrays) {
		this.arrays = arrays;
	}

	
	
}
