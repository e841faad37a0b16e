/*
 * Holds count, cost and money as strings. isEmpty returns true when any of the three is null or
 * empty. fillEmptyWithZero replaces only those fields with "0", after which isEmpty returns false.
 */
package com.ww.bean.manage;

import android.text.TextUtils;

public class DetailFansCostBean {
	private String count;
	private String cost;
	private String money;
	public void setCount(String count) {
		this.count = count;
	}
	
	public void setCost(String cost) {
		this.cost = cost;
	}
	
	public void setMoney(String money) {
		this.money = money;
	}

	public String getCount() {
		return count;
	}

	public String getCost() {
		return cost;
	}
	
	public String getMoney() {
		return money;
	}
	
	public boolean isEmpty(){
		if(TextUtils.isEmpty(count)){
			return true;
		}
		if(TextUtils.isEmpty(cost)){
			return true;
		}
		if(TextUtils.isEmpty(money)){
			return true;
		}
		
		
		return false;
	}
	
	/**
	 * Replaces each empty value with "0".
	 */
	public void fillEmptyWithZero(){
		if(TextUtils.isEmpty(count)){
			setCount("0");
		}
		if(TextUtils.isEmpty(cost)){
			setCost("0");
		}
		if(TextUtils.isEmpty(money)){
			setMoney("0");
		}
	}
}
