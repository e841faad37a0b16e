/*
 * Collects error codes as strings and writes each one to the error log when logging is on. After
 * release the list is gone, and later adds and shows do nothing.
 */
package com.ww.network;

import com.ww.util.Debug;

import java.util.ArrayList;

public class ErrorMessage {
	private ArrayList<String> errorMsg = new ArrayList<String>();
	
	public void addErrorMsg(String msg){
		if(errorMsg != null)
			errorMsg.add(msg);
	}
	
	public void showErrorMsg(){
		if(Debug.IS_LOG && errorMsg != null){
			int notesLength = errorMsg.size();
			for (int i = 0; i < notesLength; i++) {
				Debug.logError("error code:" + errorMsg.get(i));
			}
		}
	}
	
	public void release(){
		if(errorMsg != null){
			errorMsg.clear();
			errorMsg = null;
		}
	}
}
