/*
 * Runs one HTTP request on its own thread and reports the outcome to an
 * HttpRequestCompleteListener on the thread that built the object. Worker code calls
 * requestComplate, requestFailure, requestTimeout, networkError or requestCancel, and each posts a
 * code to the handler. The handler turns that code into a flag, calls onSuccess or onFail and then
 * onEnd, and drops the listener. run here only posts the start event. getResponse and getJson read
 * a body and report their own failures through the retry counter.
 */
package com.ww.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

@SuppressLint("HandlerLeak")
public class HttpRequestThreadBase extends Thread implements IHttpRequest {

	/**
	 * These codes travel as Message.what and reach onFail as the flag; COMPLETE shares the value 0
	 * with NO_EXCEPTION, which is what routes it to onSuccess.
	 */
	public static final int HTTPREQUEST_COMPLETE = 0;// 网络请求正常完成
	public static final int HTTPREQUEST_TIMEOUT = 1;// 网络请求超时
	public static final int HTTPREQUEST_FAILURE = 2;//网络请求失败
	public static final int HTTPREQUEST_NETWORK_ERROR = 4;//网络错误
	public static final int HTTPREQUEST_CANCEL = 103;// 网络请求取消

	public static final int NO_EXCEPTION = 0;
	public static final int EXCEPTION_XML_PULLPARSER = 1;
	public static final int EXCEPTION_IO = 2;
	public static final int EXCEPTION_CLIENT_PROTOCOL = 3;
	public static final int EXCEPTION_URI_SYNTAX = 4;
	public static final int EXCEPTION_CATEGORY_XML_PULLPARSER = 5;
	public static final int EXCEPTION_CATEGORY_IO = 6;
	public static final int EXCEPTION_CATEGORY_CLIENT_PROTOCOL = 7;
	public static final int EXCEPTION_CATEGORY_URI_SYNTAX = 8;
	public static final int EXCEPTION_URI_INVALID = 9;
	public static final int EXCEPTION_FILE_NOTFOUND = 10;
	public static final int EXCEPTION_RESPONSE_FAIL = 11;
	public static final int EXCEPTION_PARSER_TIMEOUT = 12;
	public static final int EXCEPTION_JSON_PARSER_ERROR = 13;
	public static final int EXCEPTION_NO_NETWROK = 14;//没网络
	public static final int EXCEPTION_RESPONSE_CODE_ERROR = 15;//http返回响应不为200

	/**
	 * Used in getHttpClient for both the connection timeout and the socket read timeout, in
	 * milliseconds.
	 */
	public static final int CONNECTION_TIMEOUT = 15000;// 15s
	public static final int PARSER_TIMEOUT = 60 * 1000;// 60s

	/**
	 * Sent in arg2 with arg1 set to 1, so they do not collide with the outcome codes carried in
	 * what.
	 */
	public static final int SHOW_DIALOG = 1;
	public static final int CLOSE_DIALOG = 2;

	/**
	 * isDownLoadFinish decides whether the handler interrupts this thread after an outcome;
	 * isError and isCancel are set by the failure and cancel methods.
	 */
	public boolean isDownLoadFinish = false;
	public boolean isError = false;
	public boolean isCancel = false;
	public boolean isShowDialog = true;

	/**
	 * A failure or timeout is reported only once mErrorTimes reaches mRetryTimes; with the default
	 * of 1 the first error is reported.
	 */
	public int mRetryTimes = 1;
	public int mErrorTimes = 0;

	protected StringBuffer httpLog = new StringBuffer();

	protected RequestTypeEnum cRequestType = RequestTypeEnum.POST;

	private HttpRequestCompleteListener complateListener;

	private Object mResponseObject = null;

	public ErrorMessage mErrorMessage;

	public int mEventType;
	public Handler handler;
	public Context mContext;
	public String mUrl;

	/**
	 * HTTP会话相关
	 */
	public HttpClient mHttpClient = null;// 创建连接  
	private HttpParams mHttpParams;// HTTP请求参数 

	/**
	 * Handler() binds to the calling thread's Looper, so this must be built on a thread that has
	 * one, and all listener callbacks run there.
	 */
	public HttpRequestThreadBase(Context _context, String _url, boolean showDialog) {
		isShowDialog = showDialog;
		mErrorMessage = new ErrorMessage();
		mContext = _context;
		mUrl = _url;
		handler = new Handler() {
			public void handleMessage(Message msg) {
				// arg1 == 1 marks a dialog event; outcome messages come from sendEmptyMessage and
				// keep arg1 at 0.
				switch (msg.arg1) {
				case 1: { // 提示框显示/关闭事件
					switch (msg.arg2) {
					case SHOW_DIALOG:
						if (complateListener != null)
							complateListener.onStart(); // 线程开始，回调方法，提示正在下载
						break;
					case CLOSE_DIALOG:
						if (complateListener != null)
							complateListener.onEnd(); // 线程结束，回调方法，隐藏提示信息
						break;
					}
				}
					break;
				default: {
					// A what value not listed below leaves the flag at NO_EXCEPTION and is
					// delivered as a success.
					int flag = NO_EXCEPTION; // 异常标识
					switch (msg.what) {
					case HTTPREQUEST_COMPLETE: {
						flag = NO_EXCEPTION;							
					}
						break;
					case HTTPREQUEST_TIMEOUT: {
						flag = HTTPREQUEST_TIMEOUT;
					}
						break;
					case HTTPREQUEST_FAILURE: {
						flag = HTTPREQUEST_FAILURE;							
					}
						break;
					case HTTPREQUEST_NETWORK_ERROR: {
						flag = HTTPREQUEST_NETWORK_ERROR;							
					}
						break;
					case EXCEPTION_PARSER_TIMEOUT: {
						flag = EXCEPTION_PARSER_TIMEOUT;
					}
						break;
					case HTTPREQUEST_CANCEL: {
						flag = HTTPREQUEST_CANCEL;
					}
						break;
					}
					
					if (complateListener != null){
						
						complateListener.onShowLog(httpLog.toString());
						
						// A network error carries no text of its own, so one is added before
						// showErrorMsg runs.
						if (flag == HTTPREQUEST_NETWORK_ERROR && mErrorMessage != null){
							mErrorMessage.addErrorMsg("network error!");
						}
											
						if (flag != NO_EXCEPTION){//异常	
							if (mErrorMessage != null){
								mErrorMessage.showErrorMsg();
							}							
							complateListener.onFail(flag, mUrl);
						}else{
							complateListener.onSuccess(mUrl, mResponseObject);
						}
						
						complateListener.onEnd(); //回调方法，隐藏提示信息
						// Dropping the listener means only the first outcome reaches it; later
						// messages go straight to release and interrupt.
						complateListener = null; //回调方法监听置空
					}					
					
					if (mErrorMessage != null){
						mErrorMessage.release();
					}
					
					// isDownLoadFinish is not set in this class, so unless a subclass or caller
					// sets it, every outcome interrupts the thread.
					if (!isDownLoadFinish)
						interrupt(); // 未完成，终止线程
				}
					break;
				}
			}
		};
	}

	@Override
	public void setHttpRequestType(RequestTypeEnum requestType) {
		cRequestType = requestType;
	}

	/**
	 * Only posts the show-dialog event, so that onStart runs on the handler's thread; no request
	 * is made here.
	 */
	public void run() {
		super.run();

		Message msg = handler.obtainMessage();
		msg.arg1 = 1;
		msg.arg2 = SHOW_DIALOG;
		handler.sendMessage(msg);
	}

	public void refresh() {
	}

	/**
	 * False when no listener or no cancel listener is attached; otherwise it is whatever the
	 * cancel listener reports.
	 */
	protected boolean isRequestCancel() {
		return ((complateListener != null)
				&& (complateListener.getCancelListener() != null) ? complateListener
				.getCancelListener().isCancel() : false);
	}

	/**
	 * Delivered to onFail with HTTPREQUEST_CANCEL as the flag, without touching the retry counter.
	 */
	public void requestCancel() {
		isCancel = true;
		handler.sendEmptyMessage(HTTPREQUEST_CANCEL);
	}

	public void requestComplate(Object object) {
		mResponseObject = object;
		handler.sendEmptyMessage(HTTPREQUEST_COMPLETE);
	}

	/**
	 * Each call counts one error. Example with mRetryTimes 3: the first and second calls only
	 * count, the third posts the timeout, and a fourth would post it again.
	 */
	public void requestTimeout() {		
		isError = true;
		mErrorTimes++;
		if (mErrorTimes >= mRetryTimes){
			handler.sendEmptyMessage(HTTPREQUEST_TIMEOUT);
		}
	}
	
	public void requestFailure(){
		isError = true;
		mErrorTimes++;
		if (mErrorTimes >= mRetryTimes){
			handler.sendEmptyMessage(HTTPREQUEST_FAILURE);
		}
	}
	
	/**
	 * The text is recorded only on the call that reaches the threshold; text from earlier calls is
	 * dropped.
	 */
	public void requestFailure(String error){
		isError = true;
		mErrorTimes++;
		if (mErrorTimes >= mRetryTimes){
			if (mErrorMessage != null){
				mErrorMessage.addErrorMsg(error);
			}			
			handler.sendEmptyMessage(HTTPREQUEST_FAILURE);
		}
	}
	
	/**
	 * Bypasses the retry counter, so the first network error is reported at once.
	 */
	public void networkError(){
		handler.sendEmptyMessage(HTTPREQUEST_NETWORK_ERROR);
	}

	public void setHttpRequestComplateListener(
			HttpRequestCompleteListener listener) {
		complateListener = listener;
	}

	/**
	 * Builds a fresh client on every call and overwrites mHttpParams; redirects are followed and
	 * mHttpClient is left untouched.
	 */
	public HttpClient getHttpClient() {
		mHttpParams = new BasicHttpParams(); 
		HttpConnectionParams.setConnectionTimeout(mHttpParams, CONNECTION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(mHttpParams, CONNECTION_TIMEOUT);
		HttpConnectionParams.setSocketBufferSize(mHttpParams, 8192);
		HttpClientParams.setRedirecting(mHttpParams, true); 
		return new DefaultHttpClient(mHttpParams);
	}
	
	/**
	 * Sends a GET to mUrl. It returns null when execution throws or the status is not 200, and an
	 * empty string when the entity is null or reading fails; each failure path calls
	 * requestFailure.
	 */
	public String  getResponse() {
		HttpClient mHttp = getHttpClient();
		String backJson = null;
		String returnStr = "";
		StringBuilder builder = new StringBuilder(mUrl);// 获取请求URL
		StringBuilder outBuilder = new StringBuilder();
		HttpGet httpGet = new HttpGet(builder.toString());// 获取一个GET请求
		
		
		
		BufferedReader br = null;
		HttpResponse response = null;
		try {
			response = mHttp.execute(httpGet);
		} catch (Exception e) {
			requestFailure();
			return backJson;
		}
		// 如果得到响应
		if (200 == response.getStatusLine().getStatusCode()){
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				try {
					br = new BufferedReader(new InputStreamReader(entity.getContent(), "UTF-8"), 8192);
					String line;
					while ((line = br.readLine()) != null) {
						// readLine strips line endings, so each line gets a newline back; a body
						// of "a\r\nb" comes out as "a\nb\n".
						outBuilder.append(line + "\n");
					}
					returnStr = outBuilder.toString();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					requestFailure();
				} catch (IllegalStateException e) {
					e.printStackTrace();
					requestFailure();
				} catch (IOException e) {
					e.printStackTrace();
					requestFailure();
				} finally {
					if (br != null) {
						try {
							br.close();
						} catch (IOException e) {
							e.printStackTrace();
							requestFailure();
						}
					}
				}
			}
			
			backJson = returnStr;
		}
		else{
			requestFailure();
		}
		return backJson;
	}
	
	/**
	 * Copies the whole entity into memory and returns it as UTF-8 text, or null for a null entity
	 * or for any caught failure, each of which calls requestFailure.
	 */
	public String getJson(HttpEntity entity) {
		String json = null;
		ByteArrayOutputStream outputStream = null;
		if (entity != null) {
			try {
				int BUFFER_SIZE = 4069; 				
				outputStream = new ByteArrayOutputStream();
				InputStream inputStream = entity.getContent();
				byte[] data = new byte[BUFFER_SIZE];
				int count = -1;
				while((count = inputStream.read(data,0,BUFFER_SIZE)) != -1)
					outputStream.write(data, 0, count);
				// Decoding the collected bytes once keeps a multi-byte UTF-8 character from being
				// split across two read chunks.
				json = new String(outputStream.toByteArray(),"UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				requestFailure();
			} catch (IllegalStateException e) {
				e.printStackTrace();
				requestFailure();
			} catch (IOException e) {
				e.printStackTrace();
				requestFailure();
			}  catch (OutOfMemoryError e) {
				e.printStackTrace();
				requestFailure();
			}finally {
				//释放资源
				if (outputStream != null){
					try {
						outputStream.flush();
						outputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
						requestFailure();
					}
				}
			}
		}
		return json;
	}
}
