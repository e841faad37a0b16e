/*
 * Holds a code_num string and an invite_code string with plain accessors and no checks; both start
 * as null.
 */
package com.ww.bean.manage;

public class InviteCodeBean {
	private String code_num;
	private String invite_code;
	
	public void setCode_num(String code_num) {
		this.code_num = code_num;
	}
	public void setInvite_code(String invite_code) {
		this.invite_code = invite_code;
	}
	public String getCode_num() {
		return code_num;
	}
	public String getInvite_code() {
		return invite_code;
	}
	
	
}
