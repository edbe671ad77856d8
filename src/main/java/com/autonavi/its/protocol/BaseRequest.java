/*
 * Base for one HTTP request: subclasses supply the URL, type and response parsing, and this class
 * holds the parameters, headers, retry budget, callback and result fields. A caller adds
 * parameters and calls doRequest, which reports onStart and hands the request to the INetAbility.
 * By default that is a VolleyStringRequest, using POST. Outcomes arrive through doReqSuccess,
 * doReqFail or netError. The two failure paths retry up to three more times before notifying the
 * callback, and after a final outcome the strong callback reference is released.
 */
package com.autonavi.its.protocol;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.autonavi.its.a.a.b;
import com.autonavi.its.protocol.ability.net.INetAbility;
import com.autonavi.its.protocol.ability.net.VolleyStringRequest;
import com.autonavi.its.protocol.restapi.RESTUrlConfig;
import com.android.volley.VolleyError;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRequest {
	private static final int DEFAULT_RETRY_COUNT = 3;
	private Bitmap mBitmap;
	/**
	 * 请求回调接口（弱引用）
	 */
	private WeakReference<ReqCallback> mCallback;
	/**
	 * 请求回调接口（强引用）
	 */
	private ReqCallback mCallbackStrongRef;
	/**
	 * 响应码<br/>
	 * 默认值:-1
	 */
	private int mCode;
	/**
	 * 请求参数
	 */
	private Map<String, String> mParams;
	/**
	 * 请求头
	 */
	private Map<String, String> mHeader;
	/**
	 * 是否强引用ReqCallback
	 */
	private boolean mIsStrongRef;
	/**
	 * 响应消息
	 */
	private String mMsg;
	/**
	 * 业务是否成功
	 */
	private boolean mIsBusinessSuccess;
	/**
	 * 剩余重试次数<br/>
	 * 默认值为3. 值大于0时, 执行doRetry
	 */
	private int mRetryCount = DEFAULT_RETRY_COUNT;
	/**
	 * 请求抛出的异常<br/>
	 * 默认值为null
	 */
	private Exception mException = null;
	/**
	 * 请求返回的内容<br/>
	 * 默认值为空字符串
	 */
	private String mResponseContent = "";
	/**
	 * 响应的二进制内容
	 */
	private byte[] mResponseData;
	/**
	 * 标签
	 */
	private String mTag;
	/**
	 * 请求底层实现
	 */
	private INetAbility mNetAbility;
	/**
	 * 请求参数是否需要ZIP压缩
	 */
	private boolean mIsZipParams;
	/**
	 * 请求方法
	 */
	private String mMethod;
	/**
	 * http(状态)响应码
	 */
	private int mHttpReturnCode;
	/**
	 * userKey字段
	 */
	private String mUserKey;

	public BaseRequest() {
		mRetryCount = DEFAULT_RETRY_COUNT;
		mException = null;
		mResponseContent = "";
		mResponseData = null;
		mMsg = null;
		mCode = -1;
		mIsBusinessSuccess = false;
		mParams = new HashMap<String, String>();
		mHeader = new HashMap<String, String>();
		mIsStrongRef = true;
		// 默认使用VolleyStringRequest的底层网络实现
		mNetAbility = new VolleyStringRequest();
		mIsZipParams = false;
		mMethod = "POST";
	}

	public abstract void dealBusinessData(String content);

	public abstract String getUrl();

	public abstract String getType();

	protected INetAbility getNetAbility() {
		return mNetAbility;
	}
	
	/**
	 * 增加产品信息指纹(cifa)
	 */
	private void addStatisticsParams() {
		addParams("cifa", getCifa());
	}

	/**
	 * 预先完成请求前的准备工作
	 */
	private void doTask() {

	}

	/**
	 * onStart fires only while the retry count still equals the default, so retries reissued by
	 * doRetry do not report a second start. A count changed through setRetryCount before the first
	 * call means onStart never fires.
	 */
	private void doRequest(String method, ReqCallback callback, String tag) {
		setTag(tag);
		setCallback(callback);
		if (getRetryCount() == DEFAULT_RETRY_COUNT && null != getCallback()) {
			// A callback that is an Activity gets onStart posted to its UI thread; any other
			// callback is called on the current thread.
			if (getCallback() instanceof Activity) {
				((Activity) getCallback()).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						getCallback().onStart(BaseRequest.this);
					}
				});
			} else {
				getCallback().onStart(BaseRequest.this);
			}
		}
		// 执行请求前的处理
		doTask();
		// 使用何种技术手段发送请求
		getNetAbility().doRequest(method, this, tag);
	}

	/**
	 * 返回产品信息指纹(cifa)
	 */
	protected static String getCifa() {
		return new b (RequestManager.getAppContext()).b();
	}

	protected String getParamUrl(String url) {
		if ("POST".equals(getMethod()) || TextUtils.isEmpty(wrapGetParams())) {
			return url;
		}
		return this.preprocessUrl(url).append(wrapGetParams()).toString();
	}

	/**
	 * wrap GET方式参数
	 */
	protected String wrapGetParams() {
		Map<String, String> params = getParams();

		StringBuffer body = new StringBuffer();
		// Entries are joined in HashMap iteration order, and values are appended exactly as
		// stored.
		for (String key : params.keySet()) {
			if (!TextUtils.isEmpty(body)) {
				body.append("&");
			}
			body.append(key);
			body.append("=");
			body.append(params.get(key));
		}
		return body.toString();
	}

	public JSONObject wrapParams() {
		Map<String, String> params = getParams();

		JSONObject jsonObject = new JSONObject();
		try {
			// Errors from JSONObject.put are swallowed, so the object may hold only the entries
			// added before the failure.
			for (String key : params.keySet()) {
				jsonObject.put(key, params.get(key));
			}
		} catch (JSONException e) {

		}
		return jsonObject;
	}

	/**
	 * 针对url为baseUrl+GET方式拼接的参数，进行预处理<br/>
	 * 若没有问号则加上"?"，若问号在中间则加上"&"，以便直接拼接参数
	 */
	private StringBuffer preprocessUrl(String url) {
		StringBuffer strBffUrl = new StringBuffer(url);
		int index = url.indexOf('?');

		// 问号不存在
		if (index < 0) {
			strBffUrl.append('?');
		}
		// 问号在中间
		else if (index > 0 && index < url.length() - 1) {
			strBffUrl.append('&');
		}
		return strBffUrl;
	}

	public BaseRequest addParams(String key, double value) {
		mParams.put(key, String.valueOf(value));
		return this;
	}

	public BaseRequest addParams(String key, int value) {
		mParams.put(key, String.valueOf(value));
		return this;
	}

	/**
	 * Null or empty values are dropped, and any earlier value under the key is left in place.
	 */
	public BaseRequest addParams(String key, String value) {
		if (!TextUtils.isEmpty(value)) {
			mParams.put(key, value);
		}
		return this;
	}

	/**
	 * When skipEmpty is false, the value is stored even if it is null or empty.
	 */
	public BaseRequest addParams(String key, String value, boolean skipEmpty) {
		if (!skipEmpty) {
			mParams.put(key, value);
		} else {
			if(!TextUtils.isEmpty(value)) {
				mParams.put(key, value);
			}
		}
		return this;
	}

	public BaseRequest addParams(String key, boolean value) {
		mParams.put(key, value ? "true" : "false");
		return this;
	}

	/**
	 * Copies the entries into the current map, overwriting equal keys. A null or empty map is
	 * ignored.
	 */
	public BaseRequest addParams(Map<String, String> params) {
		if (null == params || params.size() <= 0) {
			return this;
		}
		for (Map.Entry<String, String> entry : params.entrySet()) {
			mParams.put(entry.getKey(), entry.getValue());
		}
		return this;
	}
	
	/**
	 * A caller key is URL-encoded before it is stored. Without one, the CHANNEL constant is used
	 * as the source.
	 */
	protected void addSource(String callerKey) {
		if(!TextUtils.isEmpty(callerKey)) {
			try {
				addParams("source", URLEncoder.encode(callerKey,"utf-8"));
			} catch (UnsupportedEncodingException e) {
			}
		} else {
			addParams("source", RESTUrlConfig.CHANNEL);
		}
	}

	/**
	 * Adds cifa to the parameters and returns the URL with "?" or "&" appended, ready for a query
	 * string.
	 */
	public String addStatisticsParams(String url) {
		addStatisticsParams();
		StringBuffer extra = new StringBuffer();
		return preprocessUrl(url).append(extra).toString();
	}

	/**
	 * Retries are counted down from 3. A failure at count 3, 2 or 1 reissues the request, and a
	 * failure at count 0 calls onFail. That allows four attempts in total.
	 */
	public void doReqFail(Exception e) {
		setException(e);
		// The callback is notified only once the budget is spent. doRetry then does nothing,
		// because the count is 0.
		if (getRetryCount() == 0 && null != getCallback()) {
			getCallback().onFail(this);
			unregisterListener();
		}
		doRetry();
	}

	/**
	 * Success releases the strong callback reference, so a later getCallback in strong mode
	 * returns null.
	 */
	public void doReqSuccess() {
		if (null != getCallback()) {
			getCallback().onSuccess(this);
		}
		unregisterListener();
	}

	public void doRequest(ReqCallback callback) {
		doRequest(getMethod(), callback, getTag());
	}

	public void doRequest(ReqCallback callback, String tag) {
		doRequest(getMethod(), callback, tag);
	}

	public void doRequest(ReqCallback callback, String tag, boolean isStrongRef) {
		mIsStrongRef = isStrongRef;
		doRequest(getMethod(), callback, tag);
	}

	public void doRequest(ReqCallback callback, boolean isStrongRef) {
		mIsStrongRef = isStrongRef;
		doRequest(getMethod(), callback, getTag());
	}

	/**
	 * The request is reissued with the callback and tag it already holds.
	 */
	protected void doRetry() {
		if (getRetryCount() > 0) {
			setRetryCount(getRetryCount() - 1);
			doRequest(getMethod(), getCallback(), getTag());
		}
	}

	/**
	 * 特殊处理，在BaseRequest中为空实现，由需要的子类覆盖实现
	 */
	public void doSpecDeal() {

	}

	public Bitmap getBitmap() {
		return mBitmap;
	}

	/**
	 * In strong mode the callback comes from the strong field, which unregisterListener clears. In
	 * weak mode it comes from the WeakReference and may already be collected.
	 */
	public ReqCallback getCallback() {
		if (mIsStrongRef) {
			if (null == mCallbackStrongRef) {
				return null;
			}
			return mCallbackStrongRef;
		} else {
			if (null == mCallback) {
				return null;
			}
			return mCallback.get();
		}

	}

	public int getCode() {
		return mCode;
	}

	/**
	 * 获取业务装饰过的Url
	 * 业务需要再做的操作：默认完成add(cifa)
	 * The host comes from RESTUrlConfig's host setting when one is set.
	 * @return
	 */
	public String getDecoratedUrl() {
		addStatisticsParams();
		return getParamUrl(RESTUrlConfig.withHost(getUrl()));
	}

	public Exception getException() {
		return mException;
	}

	public Map<String, String> getHeader() {
		return mHeader;
	}

	public int getHttpReturnCode() {
		return mHttpReturnCode;
	}

	public String getMethod() {
		return mMethod;
	}

	public String getMsg() {
		return mMsg;
	}

	public Map<String, String> getParams() {
		return mParams;
	}

	public String getResponseContent() {
		return mResponseContent;
	}

	/**
	 * Returns a copy, so the caller cannot modify the stored bytes. It returns an empty array when
	 * no data was set.
	 */
	public byte[] getResponseData() {
		if (null == mResponseData) {
			return new byte[0];
		}
		return mResponseData.clone();
	}

	public int getRetryCount() {
		return mRetryCount;
	}

	public String getTag() {
		return mTag;
	}

	public String getUserKey() {
		return mUserKey;
	}

	public boolean isBusinessSuccess() {
		return mIsBusinessSuccess;
	}

	public boolean isZipParams() {
		return mIsZipParams;
	}

	public String lookUpParameter(String key) {
		return mParams.get(key);
	}

	public void netError(Exception e) {
		setException(e);
		// When the Volley error carries a response body, that body is decoded as UTF-8 into the
		// response content before the callback runs.
		if (e instanceof VolleyError) {
			VolleyError ve = (VolleyError) e;
			if (null != ve.networkResponse && null != ve.networkResponse.data) {
				try {
					setResponseContent(new String(
							ve.networkResponse.data, "UTF-8"));
				} catch (UnsupportedEncodingException el) {
				}
			}
		}
		if (getRetryCount() == 0 && null != getCallback()) {
			getCallback().onNetError(this);
			unregisterListener();
		}
		doRetry();
	}

	public void setBitmap(Bitmap bitmap) {
		mBitmap = bitmap;
	}

	/**
	 * A null callback leaves the earlier one in place, which lets doRetry pass along whatever
	 * getCallback returns. The weak reference is always updated, and the strong field only in
	 * strong mode.
	 */
	protected void setCallback(ReqCallback callback) {
		if (null != callback) {
			mCallback = new WeakReference<ReqCallback>(callback);
			if (mIsStrongRef) {
				mCallbackStrongRef = callback;
			}
		}
	}

	protected void setCode(int code) {
		mCode = code;
	}

	public BaseRequest setException(Exception e) {
		mException = e;
		return this;
	}

	public void setHeader(Map<String, String> header) {
		mHeader = header;
	}

	public void setHttpReturnCode(int httpReturnCode) {
		mHttpReturnCode = httpReturnCode;
	}

	protected void setIsBusinessSuccess(boolean isBusinessSuccess) {
		mIsBusinessSuccess = isBusinessSuccess;
	}

	public void setIsZipParams(boolean isZipParams) {
		mIsZipParams = isZipParams;
	}

	public void setMethod(String method) {
		mMethod = method;
	}

	protected void setMsg(String msg) {
		mMsg = msg;
	}

	protected void setNetAbility(INetAbility netAbility) {
		mNetAbility = netAbility;
	}

	/**
	 * A null or empty map is ignored. Otherwise the given map itself replaces the current one, so
	 * later addParams calls write into the caller's map.
	 */
	protected BaseRequest setParams(Map<String, String> params) {
		if (null == params || params.size() <= 0) {
			return this;
		}
		mParams = params;
		return this;
	}

	public BaseRequest setResponseContent(String responseContent) {
		mResponseContent = responseContent;
		return this;
	}

	public BaseRequest setResponseData(byte[] data) {
		if (null == data) {
			return this;
		}
		mResponseData = data.clone();
		return this;
	}

	public BaseRequest setRetryCount(int retryCount) {
		mRetryCount = retryCount;
		return this;
	}

	public BaseRequest setTag(String tag) {
		mTag = tag;
		return this;
	}

	protected void setUserKey(String userKey) {
		mUserKey = userKey;
	}

	public void unregisterListener() {
		mCallbackStrongRef = null;
	}

}
