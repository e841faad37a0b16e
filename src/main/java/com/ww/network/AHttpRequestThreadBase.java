/*
 * Sends one HTTP request per attempt and returns the response body as a JSON object. Callers set
 * nameValuePairs, or use setAjaxParams to pass pairs, an optional multipart entity and extra
 * headers, before run starts. run calls super.run and then loops over request until an attempt
 * ends without error or the request is cancelled. A good result goes first to saveDataInDB and
 * then to requestComplate. request builds the message with createHttpRquest, which turns the pairs
 * into a query string, a form body or multipart parts depending on cRequestType, and it reports
 * each failure through requestFailure with a short code string.
 */
package com.ww.network;

import android.content.Context;
import android.os.Message;

import com.ww.db.DBHelper;
import com.ww.util.Debug;
import com.ww.util.Util;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class AHttpRequestThreadBase extends HttpRequestThreadBase {
	public List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
	/**
	 * When non-null, POST and PUT send this entity as the body, and no form Content-Type header is
	 * added; getParameters fills it from the pairs.
	 */
	private MultipartEntity multiEntity;
	/** Set once the pairs are in multiEntity, so retries and repeated calls do not add them again. */
	private boolean partsAdded;
	/**
	 * Extra headers added to every request after the fixed ones; setAjaxParams replaces the whole
	 * list.
	 */
	private List<Header> headers = new ArrayList<Header>();
	public DBHelper mDb;
	public AHttpRequestThreadBase(Context _context, String _url, boolean showDialog) {
		super(_context, _url, showDialog);
		mDb = DBHelper.getInstance();
		mDb.initDBHelper(_context);
	}
	public AHttpRequestThreadBase(Context _context, String _url, AjaxParams params) {
		this(_context, _url, false);
		setAjaxParams(params);
	}

	public AHttpRequestThreadBase(Context _context, String _url) {
		this(_context, _url, false);
	}

	/**
	 * 请求数据
	 */
	public void run() {
		super.run();

		// With mRetryTimes of 0 no attempt is made. If every attempt ends with isError set, the
		// loop just ends and neither saveDataInDB nor requestComplate runs.
		for (int i = 0; i < mRetryTimes; i++) {
			JSONObject data = request();
			// Cancel is checked before isError, so a cancelled attempt never reaches the
			// completion calls even if it produced data.
			if (isCancel) {
				break;
			} else if (!isError) {
				saveDataInDB(data);
				requestComplate(data);
				break;
			}
		}
	}

	public void refresh() {
	}

	public void setAjaxParams(AjaxParams params) {
		// The fields now refer to the same list, entity and header objects as params, so later
		// changes made through params show up here; params must not be null.
		nameValuePairs = params.nameValuePairs;
		multiEntity = params.multiEntity;
		headers = params.headers;
	}

	/**
	 * Builds "a=1&b=2" with URL-encoded values and no leading "?". An empty list gives "". When a
	 * multipart entity is set, the first call also adds every pair to it as a UTF-8 text part.
	 */
	public String getParameters(List<NameValuePair> _nameValuePairs) {
		StringBuffer stringBuffer = new StringBuffer();
		int size = _nameValuePairs.size();

		for (int i = 0; i < size; i++) {
			try {
				// partsAdded is only written after the loop, so one call adds every pair; with an
				// empty list nothing is added, but partsAdded still becomes true when an entity is
				// set.
				if (multiEntity != null && !partsAdded) {
					multiEntity.addPart(_nameValuePairs.get(i).getName(), new StringBody(_nameValuePairs.get(i).getValue(), Charset.forName("UTF-8")));
				}

				// Only the last pair skips the trailing "&". Example: pairs a="1" and b="x y" give
				// "a=1&b=x+y", because URLEncoder writes a space as "+".
				if (i == size - 1) {
					stringBuffer.append(_nameValuePairs.get(i).getName());
					stringBuffer.append("=");
					stringBuffer.append(URLEncoder.encode(_nameValuePairs.get(i).getValue(), "utf-8"));
				} else {
					stringBuffer.append(_nameValuePairs.get(i).getName());
					stringBuffer.append("=");
					stringBuffer.append(URLEncoder.encode(_nameValuePairs.get(i).getValue(), "utf-8"));
					stringBuffer.append("&");
				}

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				// On an encoding error the loop stops and returns the string built so far, which
				// may end in "&".
				break;
			}
		}
		partsAdded = multiEntity != null;

		return stringBuffer.toString();
	}

	public UrlEncodedFormEntity getBaseEntity(List<NameValuePair> _nameValuePairs) {
		UrlEncodedFormEntity entiy = null;
		try {
			// Returns null if UTF-8 is refused; POST and PUT then go out with no body.
			entiy = new UrlEncodedFormEntity(_nameValuePairs, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return entiy;
	}

	public BasicNameValuePair createBasicNameValuePair(String name, String value) {
		return new BasicNameValuePair(name, value);
	}

	protected void saveDataInDB(JSONObject json) {

	}

	/**
	 * cRequestType must be POST, GET, PUT or DELETE; for any other value uriRequest stays null and
	 * the first addHeader below throws.
	 */
	public HttpUriRequest createHttpRquest() {
		HttpUriRequest uriRequest = null;
		if (cRequestType == IHttpRequest.RequestTypeEnum.POST) {
			HttpPost post = new HttpPost(mUrl);
			if (multiEntity != null) {
				// This call is what copies the pairs into the multipart entity, on the first attempt
				// only. The returned string is only used for the log.
				String str = getParameters(nameValuePairs);
				post.setEntity(multiEntity);
				String log = (String.format("host： %s", mUrl));
				Debug.logDebug(log + " \n " + str);
				httpLog.append(log).append("\n").append(str);

			} else {
				UrlEncodedFormEntity entiy = getBaseEntity(nameValuePairs);
				if (entiy != null) {
					post.setEntity(entiy);
					try {
						String log = (String.format("host： %s", mUrl));
						// The form entity is backed by a string, so reading it for the log does
						// not use it up before it is sent.
						String str = (String.format("body : %s", EntityUtils.toString(entiy)));
						Debug.logDebug(log + " \n " + str);
						httpLog.append(log).append("\n").append(str);
					} catch (ParseException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			uriRequest = post;

		} else if (cRequestType == IHttpRequest.RequestTypeEnum.GET) {

			// getParameters runs several times here. With no multipart entity it only builds a
			// string. With one set, only the first call adds the pairs to it.
			HttpGet get = new HttpGet(mUrl + ((Util.isEmpty(getParameters(nameValuePairs)) ? "" : "?" + getParameters(nameValuePairs))));
			Debug.logDebug(mUrl + "     " + (Util.isEmpty(getParameters(nameValuePairs)) ? "" : "?" + getParameters(nameValuePairs)));
			uriRequest = get;
		} else if (cRequestType == IHttpRequest.RequestTypeEnum.PUT) {
			HttpPut put = new HttpPut(mUrl);
			if (multiEntity != null) {
				getParameters(nameValuePairs);
				put.setEntity(multiEntity);

			} else {
				UrlEncodedFormEntity entiy = getBaseEntity(nameValuePairs);
				if (entiy != null) {
					put.setEntity(entiy);
					try {
						Debug.logDebug(mUrl + EntityUtils.toString(entiy));
					} catch (ParseException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			uriRequest = put;
		} else if (cRequestType == IHttpRequest.RequestTypeEnum.DELETE) {
			// As with GET, the pairs go only into the query string; an empty list leaves mUrl
			// unchanged.
			HttpDelete delete = new HttpDelete(mUrl + ((Util.isEmpty(getParameters(nameValuePairs)) ? "" : "?" + getParameters(nameValuePairs))));
			Debug.logDebug(mUrl + ((Util.isEmpty(getParameters(nameValuePairs)) ? "" : "?" + getParameters(nameValuePairs))));
			uriRequest = delete;
		}

		// The form Content-Type is also added for GET and DELETE, which carry no body.
		if (multiEntity == null) {
			// multiEntity 内部已经设置了 Content-Type
			uriRequest.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
		}
		// addHeader appends rather than replaces, so an entry in headers with the same name as a
		// fixed header is sent alongside it.
		uriRequest.addHeader("User-Agent", "fengqi");
		if (!headers.isEmpty()) {
			for (Header header : headers) {
				uriRequest.addHeader(header);
			}
		}

		// 调试日志
		if (Debug.IS_LOG) {
			Header[] headerTemp = uriRequest.getAllHeaders();
			StringBuffer buffer = new StringBuffer();
			buffer.append("Header: ");
			for (Header header : headerTemp) {
				buffer.append(header.getName() + " == >> " + header.getValue() + "\n");
			}

			httpLog.append("\n").append("header:").append(buffer.toString());
			Debug.logDebug(buffer.toString());
		}

		return uriRequest;
	}

	public JSONObject request() {
		JSONObject retValue = null;

		// Reset at the start so that run judges each attempt only on its own outcome.
		isError = false;
		// This client serves one attempt only; the finally block shuts down its connection manager
		// and drops the reference after every outcome.
		mHttpClient = getHttpClient();

		HttpResponse http_response;
		String retCode = "0";
		try {

			http_response = mHttpClient.execute(createHttpRquest());

			// 分析结果
			retCode = String.valueOf(http_response.getStatusLine().getStatusCode());
			// The status is compared as text, so only exactly 200 counts as success; any other
			// code, including other 2xx codes, takes the failure path with code "15".
			if (retCode.equals("200")) {
				// Cancel is checked both before and after the body is read; a cancel seen after
				// parsing throws the parsed result away and returns null.
				if (isRequestCancel()) {
					requestCancel();
				} else {
					final Runnable timeOut = new Runnable() {
						public void run() {
							Message message = new Message();
							message.what = EXCEPTION_PARSER_TIMEOUT;
							requestFailure("12");
							handler.sendMessage(message); //发出超时消息
						}
					};

					// If reading and parsing the body takes over 60 s, the timer reports failure
					// "12" and sends message 12. It is cleared once reading and parsing end, also
					// when they fail.
					handler.postDelayed(timeOut, PARSER_TIMEOUT); //设置60秒时间控制
					try {
						String str = getJson(http_response.getEntity());

						Debug.logDebug(String.format("result : %s", str));
						httpLog.append("\n").append(" result: ").append(str);
						// A body that is not a JSON object throws here and lands in the generic
						// catch with code "10".
						retValue = new JSONObject(str);
					} finally {
						handler.removeCallbacks(timeOut); // 在超时现场执行之前，清除callback
					}

					if (isRequestCancel()) {
						requestCancel();
						retValue = null;
					} else {
						// Set only on this path: a 200 reply whose body parsed with no cancel.
						isDownLoadFinish = true;
					}
				}
			} else {
				if (isRequestCancel()) {
					requestCancel();

				} else {
					requestFailure("15");
					// The error body is read only for this log line; a non-200 reply returns null.
					Debug.logError("respons code:" + http_response.getStatusLine().getStatusCode() + "  " + getJson(http_response.getEntity()));

				}
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			requestFailure("9");
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			requestFailure("3");
		} catch (IOException e) {
			e.printStackTrace();
			requestFailure("2");
		} catch (Exception e) {
			e.printStackTrace();
			requestFailure("10");

		} finally {
			mHttpClient.getConnectionManager().shutdown();
			mHttpClient = null;
		}

		return retValue;
	}
}
