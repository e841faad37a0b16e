/*
 * Base for request callbacks: it shows a loading dialog from onStart to onEnd and turns a JSON
 * reply into a ResponseBean. Status 1 counts as success, and saveInDb runs before the subclass's
 * resultSuccess; any other status goes through onResultError, where resultError can take over by
 * returning true. Network failures arrive at onFail. Error dialogs offer a log view built from the
 * text last passed to onShowLog. When showDialog is true they also offer a retry that calls
 * refresh on the request given to setHttpRequest. A cancel listener suppresses these dialogs while
 * paused or cancelled.
 */
package com.ww.network;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.px.ww.piaoxiang.BaseApplication;
import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.acty.IndexActivity;
import com.px.ww.piaoxiang.acty.ShowLogActivity;
import com.ww.bean.ResponseBean;
import com.ww.db.DBHelper;
import com.ww.util.Debug;
import com.ww.util.DialogUtils;
import com.ww.util.ScreenUtil;
import com.ww.util.StringUtils;

import java.util.List;

import org.json.JSONObject;

public abstract class HttpCallback implements HttpRequestCompleteListener {
    private String errorMsg = "";
    private boolean showDialog = false;
    private ProgressDialog dialog ;
    private IHttpCancelListener cancelListener;
    private Context mContext;
    private IHttpRequest httpRequest;
    protected DBHelper mDbHelper;
    protected String httpLog;
    
    public HttpCallback(Context context,boolean showDialog) {
    	mContext = context;
	    this.showDialog = showDialog;
		mDbHelper = DBHelper.getInstance().initDBHelper(mContext);
	    // Any context that implements IHttpCancelListener becomes the cancel listener without a
	    // separate call; setCancelListener can replace it later.
	    if( context instanceof IHttpCancelListener){
	    	setCancelListener((IHttpCancelListener)context);
	    }
	}

    public void onShowLog(String log){
    	httpLog = log;
    }
    
    public void setHttpRequest(IHttpRequest httpRequest) {
		this.httpRequest = httpRequest;
	}
    
    public Context getContext(){
    	return mContext;
    }
    
    public void setCancelListener(IHttpCancelListener cancelListener){
    	this.cancelListener = cancelListener;
    }
    
    @Override
	public IHttpCancelListener getCancelListener() {
		return cancelListener;
	}
    
    
    private void showDialog(){
    	// The Activity cast is reached only when showDialog is true and no dialog is showing, so
    	// with showDialog set the context must be an Activity; a dialog that is already showing is
    	// kept, not replaced.
    	if((dialog == null || !dialog.isShowing())&&showDialog && !((Activity) mContext).isFinishing()){
    		View view = LayoutInflater.from(mContext).inflate(R.layout.view_loading, null);
			ScreenUtil.initScale(view);
			dialog = new ProgressDialog(mContext, R.style.LodingDialog);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
    		dialog.show();
			dialog.setContentView(view);
    	}
    }

    protected void closeDialog(){
    	if(dialog!=null && dialog.isShowing()){
    		try {
    			dialog.dismiss();
				// dialog is cleared only if dismiss did not throw; any error from dismiss is
				// swallowed.
				dialog = null;
			} catch (Throwable e) {
			}
    	}
    }
    
	@Override
	public void onStart() {
		showDialog();
	}
	
	@Override
	public void onEnd() {
		closeDialog();
	}
	
	
	@Override
	public void onSuccess(String url,Object responseObject) {
		JSONObject result =(JSONObject)responseObject;
		ResponseBean bean = ResponseBean.praseObj(result);
		if (1==bean.getStatus()) {
			saveInDb(result);
			resultSuccess(bean);
		}else {
			// Code 0, like every code other than 9001 and 9002, goes to the default branch.
			int code = StringUtils.toInt(bean.getErrcode(), 0);
			onResultError(code, url, bean.getMessage());
		}
	}


    protected void saveInDb(JSONObject json){
    	
    }
    
    public boolean resultError(int code,String url,String msg){
    	return false;
    }

    protected void onResultError(int code,String url,String msg){
    	// Subclasses return true from resultError to handle the error themselves and skip every
    	// dialog here.
    	if(resultError(code, url, msg)){
    		return;
    	}
    	
    	// While the listener reports pause, no dialog of any kind is shown, including the one for
    	// 9001 and 9002.
    	if(cancelListener!=null && cancelListener.isPause()){
    		return;
    	}
    	try {
			switch (code) {
			case 9001:
			case 9002:
				DialogUtils.showUserException(mContext, msg, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The button clears the saved user, finishes every running activity that
						// is not an IndexActivity, then starts IndexActivity with tab 0.
						dialog.dismiss();
						BaseApplication.getInstance().saveUser(null);
						List<Activity> actys = BaseApplication.getInstance().getRunActivity();
						for (Activity acty:actys) {
							if (!acty.isFinishing()&&!(acty.getClass().getCanonicalName().equals(IndexActivity.class.getCanonicalName()))) {
								acty.finish();
							}
						}
						//直接跳到main
						Intent intent = new Intent(mContext, IndexActivity.class);
						intent.putExtra("tab", 0);
						mContext.startActivity(intent);
					}
				});
				break;
			default:
				if(cancelListener!=null && (cancelListener.isPause()|| cancelListener.isCancel())){
            		
            	}else{
            		//返回异常，且请求不被取消时执行
            		if(Debug.IS_LOG){
            			// With logging on, the second button opens the log; otherwise its label
            			// depends on showDialog. The retry listener is passed only when showDialog
            			// is true.
            			DialogUtils.showNetWorkByTestNotice(HttpCallback.this,msg, "查看日志", new HttplogListener(mContext, httpLog),showDialog ? new ReplayListener():null);
            		}else{
            			DialogUtils.showNetWorkNotice(HttpCallback.this,msg, showDialog ? "取消":"确定",new HttplogListener(mContext, httpLog),showDialog ? new ReplayListener():null);
            		}
            	}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    public abstract void resultSuccess(ResponseBean responseBean);
    

	@Override
	public void onFail(int errorNo,String url) {
		Debug.logError("request error:" + errorNo + "   url:" + url);	
		// The return value of resultError is ignored here, unlike in onResultError, so the dialog
		// still appears unless the request is paused or cancelled.
		resultError(errorNo, url, errorMsg);
		// A cancelled request (103) never shows a dialog.
		if ((cancelListener!=null && (cancelListener.isPause()|| cancelListener.isCancel())) || errorNo == HttpRequestThreadBase.HTTPREQUEST_CANCEL ){
    		
    	}else{
    		//异常，且请求不被取消时执行
    		try {
    			if(Debug.IS_LOG){
    				DialogUtils.showNetWorkByTestNotice(HttpCallback.this,"服务器连接失败，请稍后再试。",  "查看日志", new HttplogListener(mContext, httpLog),showDialog ? new ReplayListener():null);
    			}else{
    				DialogUtils.showNetWorkNotice(HttpCallback.this,"服务器连接失败，请稍后再试。",  showDialog ? "取消":"确定",new HttplogListener(mContext, httpLog),showDialog ? new ReplayListener():null);
    			}
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    	}
	}
	
	private class ReplayListener implements DialogInterface.OnClickListener{

		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			onRetry();
		}
		
	}
	
	


	
	private class HttplogListener implements DialogInterface.OnClickListener{
		String httpLog;
	    Context context;
		public HttplogListener(Context context,String httpLog) {
			// The log text is captured when the dialog is built; a later onShowLog does not change
			// what this button opens.
			this.httpLog = httpLog;
			this.context = context;
		}
		
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			// onDialogDismiss runs on every press of this button, whether or not the log is
			// opened.
			onDialogDismiss();
			if(Debug.IS_LOG && !TextUtils.isEmpty(httpLog)){
				Intent intent = new Intent(context, ShowLogActivity.class);
				intent.putExtra("log", httpLog);
				context.startActivity(intent);
			}
		}
	}
	
	protected void onRetry(){
		if(httpRequest!=null){
			// Does nothing when no request was set with setHttpRequest.
			httpRequest.refresh();
		}
	}

	public void onDialogDismiss(){
		
	}

}
