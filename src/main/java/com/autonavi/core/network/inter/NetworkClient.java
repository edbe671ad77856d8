/*
 * Sends requests through an INetwork, either synchronously or on a worker pool created on first
 * use, and consults an optional disk cache according to the integer policy in each request's
 * CachePolicy. The async path may deliver a cached result first, then, depending on the policy,
 * sends the request with conditional headers from that result. It saves fresh successful responses
 * and passes results or errors to a NetworkDispatcher bound to the main looper. A request stays in
 * the requests map only while its network call runs.
 */
package com.autonavi.core.network.inter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.autonavi.core.network.impl.cache.AbsHttpDiskCache;
import com.autonavi.core.network.impl.cache.CachePolicy;
import com.autonavi.core.network.impl.cache.HttpDiskCache;
import com.autonavi.core.network.impl.http.HTTP;
import com.autonavi.core.network.impl.http.requester.Requester;
import com.autonavi.core.network.inter.dependence.INetResponse;
import com.autonavi.core.network.inter.dependence.INetwork;
import com.autonavi.core.network.inter.request.BaseHeadRequest;
import com.autonavi.core.network.inter.request.BaseRequest;
import com.autonavi.core.network.inter.response.BaseInputStreamResponse;
import com.autonavi.core.network.inter.response.BaseResponse;
import com.autonavi.core.network.inter.response.ResponseCallback;
import com.autonavi.core.network.inter.response.ResponseCallbackOnUi;
import com.autonavi.core.network.inter.response.ResponseException;
import com.autonavi.core.network.inter.statistics.IRequestStatusWatcher;
import com.autonavi.core.network.inter.util.ReflectUtil;
import com.autonavi.core.network.inter.util.Util;
import com.autonavi.core.util.ThreadPool;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.HashMap;

import org.apache.http.conn.ConnectTimeoutException;

public class NetworkClient {
	private INetwork mNetwork;
	private NetworkDispatcher mResponseDelivery;
	/**
	 * Maps each in-flight request to its callback, guarded by locking the map itself; it keeps the
	 * callback strongly reachable until removeRequest runs.
	 */
	private final HashMap<BaseRequest, ResponseCallback> requests = new HashMap<BaseRequest, ResponseCallback>();
	private int concurrentThreadNum = 5;
	private ThreadPool mThreadPool;
	private AbsHttpDiskCache mCache;

	public NetworkClient(INetwork network) {
		mNetwork = network;
		mResponseDelivery = new NetworkDispatcher(new Handler(
				Looper.getMainLooper()));
	}

	/**
	 * Only the first call creates the pool, and every async send calls this with the current size,
	 * so a different size must be set before the first async send.
	 */
	public synchronized void initThreadPool(int concurrentThreadNum) {
		if (mThreadPool == null) {
			synchronized (this) {
				this.concurrentThreadNum = concurrentThreadNum;
				mThreadPool = new ThreadPool("network-client",
						this.concurrentThreadNum);
			}
		}
	}

	
	/**
	 * Hands the cache whatever pool exists at this moment, which is null until initThreadPool has
	 * run.
	 */
	public void initCache(Context context){
		mCache = new HttpDiskCache(context,mThreadPool);
	}

	public void initCache(AbsHttpDiskCache cache){
		mCache = cache;
	}
	
	/**
	 * 同步请求
	 * 
	 * @param request
	 *            {@link BaseRequest}
	 * @param responseClass
	 *            Response Class
	 * @return {@link BaseResponse}一个请求的结果
	 * @throws IOException a bad URL or a failed exchange with the server
	 */
	public <T extends BaseResponse> T send(BaseRequest request,
			Class<T> responseClass) throws IOException {
		request.requestStatistics.start = System.currentTimeMillis();
		try {
			// Exceptions other than IOException from the check make this method return null
			// instead of throwing.
			Util.checkRequest(request);
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			return null;
		}

		final CachePolicy cache_policy = request.getCachePolicy();
		// The synchronous path treats policy 3 and every HEAD request as policy 2, which never
		// reads the cache, and it does so by changing the policy object that getCachePolicy
		// returned.
		if (cache_policy.cachePolicy == 3
				|| request instanceof BaseHeadRequest) {
			cache_policy.cachePolicy = 2;
		}

		if (mCache != null && shouldReadFromDiskCache(cache_policy)) {
			T response = null;
			try {
				response = mCache.get(cache_policy.mCacheKey, responseClass);
			} catch (IOException e) {
			}
			if (response != null) {
				request.requestStatistics.result = HTTP.CACHE;
				response.setRequest(request);
				return response;
			}
		}

		// Policy 1 reads only the cache: a miss, or having no cache, returns null without a
		// network call.
		if (cache_policy.cachePolicy == 1) {
			return null;
		}

		T response = null;
		try {
			INetResponse net_response = mNetwork.send(request);
			response = Util.wrapResponse(request, responseClass, net_response);
			request.requestStatistics.requestEndTime = System.currentTimeMillis();
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			return null;
		} finally {
			if (request instanceof IRequestStatusWatcher) {
				((IRequestStatusWatcher) request)
						.onRequestComplete(request.requestStatistics);
			}
		}
		// Unlike the async path, this path checks neither the status nor isFromCache before
		// saving.
		if (mCache != null) {
			mCache.save(cache_policy.mCacheKey, response);
		}
		return response;

	}

	public <T extends BaseResponse> void send(final BaseRequest request,
			final ResponseCallback<T> callback) {

		request.requestStatistics.start = System.currentTimeMillis();
		initThreadPool(concurrentThreadNum);
		// The queued runnable captures only this weak reference, so if nothing else holds the
		// callback it can be collected before the task runs, and the task then ends without
		// delivering anything.
		WeakReference<ResponseCallback> callbackRef = new WeakReference<ResponseCallback>(
				callback);
		try {
			Util.checkRequest(request);
		} catch (Exception e) {
			ResponseException errorRsp = new ResponseException(
					"checkRequest bad request");
			errorRsp.errorCode = 3;
			errorRsp.exception = e;
			mResponseDelivery.postError(callbackRef, request, errorRsp);
			return;
		}

		class LoadRunnable implements Runnable {
			private WeakReference<ResponseCallback> callbackRef = null;

			LoadRunnable(WeakReference<ResponseCallback> callbackRef) {
				this.callbackRef = callbackRef;
			}

			@Override
			public void run() {
				if (request.isCancelled)
					return;
				BaseResponse cacheResult = null;

				ResponseCallback callback = callbackRef.get();
				if(callback==null){
					return;
				}
				final Class<?> callbackClass = callback.getClass();			
				// Takes the response class from ReflectUtil as the first type argument that the
				// callback's class gives to ResponseCallbackOnUi or ResponseCallback.
				@SuppressWarnings("unchecked")
				final Class<T> responseClass = (Class<T>) ReflectUtil
						.getParameterizedType(
								callbackClass,
								callback instanceof ResponseCallbackOnUi ? ResponseCallbackOnUi.class
										: ResponseCallback.class, 0);

				final CachePolicy cache_policy = request.getCachePolicy();

				// Here only HEAD requests skip the cache read; policy 3 still reads the cache,
				// unlike the synchronous path.
				if (request instanceof BaseHeadRequest) {
					cache_policy.cachePolicy = 2;
				}

				if (shouldReadFromDiskCache(cache_policy) && mCache != null) {
					T response = null;
					try {
						response = mCache.get(cache_policy.mCacheKey,
								responseClass);
					} catch (IOException e) {
					}
					if (response != null) {
						request.requestStatistics.result = HTTP.CACHE;
						cacheResult = response;
						response.setRequest(request);
						mResponseDelivery.postResponse(callbackRef, request,
								response);
					}
				}

				// Policy 1 stops here: a hit was already delivered above, and a miss is reported
				// as error code 2.
				if (cache_policy.cachePolicy == 1) {
					// 如果从缓存中返回，则直接结束
					if (cacheResult == null) {
						ResponseException errRsp = new ResponseException(
								"no cache data for CACHE_ONLY request!");
						errRsp.errorCode = 2;						
						mResponseDelivery.postError(callbackRef, request,
								errRsp);
					}
					return;
				}

				// The network branch runs in every case except policy 4 with a cached result
				// already delivered; with policy 3 and a hit, for example, the cached copy is
				// delivered first and the request is then sent again over the network.
				if (cache_policy.cachePolicy == 2
						|| cache_policy.cachePolicy == 3
						|| cache_policy.cachePolicy != 4
						|| cacheResult == null) {

					// With a cached result, the request gets If-None-Match and If-Modified-Since
					// headers, so the server can answer 304; the dispatcher turns a 304 into a
					// null onSuccess argument.
					addEtag(cacheResult, request);

					addRequest(callback, request);

					BaseResponse response = null;
					boolean delivered = false;
					try {
						INetResponse net_response = mNetwork.send(request);
						response = Util.wrapResponse(request, responseClass,
								net_response);
						request.requestStatistics.requestEndTime = System
								.currentTimeMillis();
						int statusCode = net_response.getStatusCode();
						// Statuses outside 200..399 become errors whose code is the response's own
						// status, so a 404 gives errorCode 404; any 3xx, including 304, counts as
						// success.
						if (statusCode < 200 || statusCode >= 400) {
							ResponseException errRsp = new ResponseException(
									"network error");
							errRsp.errorCode = response.getStatusCode();
							mResponseDelivery.postError(callbackRef, request,
									errRsp);
						} else {
							response.setRequest(request);
							boolean shouldNotCache = response.getStatusCode() == 304;
							// 只有非304且非缓存来源的数据才会缓存
							if (mCache != null) {
								if (!shouldNotCache && !response.isFromCache()) {
									mCache.save(request.getCachePolicy().mCacheKey,response);
								}
							}
							mResponseDelivery.postResponse(callbackRef,
									request, response);
							delivered = true;
						}
					} catch (Exception e) {
						ResponseException errRsp = new ResponseException(
								"network error");
						errRsp.errorCode = getExceptionCode(e);
						errRsp.exception = e;
						mResponseDelivery.postError(callbackRef, request,
								errRsp);
						e.printStackTrace();
					} finally {
						if (request instanceof IRequestStatusWatcher) {
							((IRequestStatusWatcher) request)
									.onRequestComplete(request.requestStatistics);
						}
						// Runs on success and failure alike, so the request leaves the active map
						// and its requester is closed, unless a delivered stream response still
						// needs it: its receiver reads the stream and closes the requester.
						removeRequest(request);
						if (response != null && !(delivered && response instanceof BaseInputStreamResponse)) {
							Requester requester = response.getRequester();
							if (requester != null) {
								requester.close();
							}
						}
					}
				}
			}
		}

		mThreadPool.execute(new LoadRunnable(callbackRef), 0, "async");
	}

	/**
	 * SocketTimeoutException, ConnectTimeoutException and MalformedURLException are all
	 * IOExceptions, so they are tested before the general code 13; any other exception maps to 1.
	 */
	private int getExceptionCode(Exception e) {
		if (e instanceof SocketTimeoutException) {
			return 11;
		}
		if (e instanceof ConnectTimeoutException) {
			return 12;
		}

		if (e instanceof MalformedURLException) {
			return 14;
		}

		if (e instanceof IOException) {
			return 13;
		}

		return 1;
	}

	/**
	 * 将请求添加到请求列表
	 * 
	 * @param request
	 *            network请求
	 * @param callback
	 *            回调接口
	 */
	private void addRequest(ResponseCallback callback, BaseRequest request) {
		synchronized (requests) {
			requests.put(request, callback);
		}
	}

	private void removeRequest(BaseRequest request) {
		synchronized (requests) {
			if (requests.containsKey(request)) {
				requests.remove(request);
			}
		}
	}

	/**
	 * 取消请求
	 * 
	 * @param request
	 */
	public void cancel(BaseRequest request) {
		// The flag makes a queued task return before it starts and makes the dispatcher drop later
		// deliveries; a network call that is already running is not interrupted here.
		synchronized (requests) {
			request.isCancelled = true;
			request.requestStatistics.result = HTTP.CANCEL;
			if (requests.containsKey(request)) {
				requests.remove(request);
			}
		}
	}

	/**
	 * Policies 1, 3 and 4 read the cache and policy 2 does not; without a cache key, and for any
	 * other value, nothing is read.
	 */
	private final static boolean shouldReadFromDiskCache(CachePolicy cachePolicy) {
		if (TextUtils.isEmpty(cachePolicy.mCacheKey)) {
			return false;
		}
		if (cachePolicy.cachePolicy == 1) {
			return true;
		} else if (cachePolicy.cachePolicy == 2) {
			return false;
		} else if (cachePolicy.cachePolicy == 3) {
			return true;
		} else if (cachePolicy.cachePolicy == 4) {
			return true;
		}
		return false;
	}

	/**
	 * 添加etag支持，避免重复传输
	 * 
	 * @param disCacheResult
	 * @param baseRequest
	 */
	private final static void addEtag(BaseResponse disCacheResult,
			BaseRequest baseRequest) {
		if (disCacheResult != null) {
			String ifNoneMatch = disCacheResult.getHeader("ETag");
			if (!TextUtils.isEmpty(ifNoneMatch)) {// ifNoneMatch
				baseRequest.addHeader("If-None-Match", ifNoneMatch);
			}
			String ifModifyMatch = disCacheResult.getHeader("Last-Modified");
			if (!TextUtils.isEmpty(ifModifyMatch)) {// ifModifyMatch
				baseRequest.addHeader("If-Modified-Since", ifModifyMatch);
			}
		}
	}

	public AbsHttpDiskCache getCache(){
		return mCache;
	}

	public void shutdown() {

	}

}
