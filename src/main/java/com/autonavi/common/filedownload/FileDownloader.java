package com.autonavi.common.filedownload;

import android.text.TextUtils;

import com.autonavi.core.network.impl.adapt.AmapNetworkImpl;
import com.autonavi.core.network.impl.util.IOUtils;
import com.autonavi.core.network.inter.NetworkClient;
import com.autonavi.core.network.inter.request.BaseRequest;
import com.autonavi.core.network.inter.response.BaseInputStreamResponse;
import com.autonavi.core.network.inter.response.BaseResponse;
import com.autonavi.core.util.ThreadPool;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.HashMap;

import org.apache.http.conn.ConnectTimeoutException;

public class FileDownloader {
	public static final int ERROR_FILE = -1;
	public static final int ERROR_DUPLICATE = -2;
	public static final int ERROR_NETWORK = -3;
	private static volatile FileDownloader instance = null;

	private NetworkClient mClient = null;

	private final HashMap<String, BaseRequest> mRequests = new HashMap<String, BaseRequest>();

	private ThreadPool mThreadPool;

	private interface ListenerKeeper {
		FileDownloadCallback get();
	}

	private static class WeakListenerKeeper implements ListenerKeeper {
		WeakReference<FileDownloadCallback> mDownloadListenerRef;

		WeakListenerKeeper(FileDownloadCallback callback) {
			mDownloadListenerRef = new WeakReference<FileDownloadCallback>(callback);
		}

		@Override
		public FileDownloadCallback get() {
			return mDownloadListenerRef.get();
		}
	}

	private static class StrongListenerKeeper implements ListenerKeeper {
		FileDownloadCallback mFileDownloadCallback;

		StrongListenerKeeper(FileDownloadCallback fileDownloadCallback) {
			mFileDownloadCallback = fileDownloadCallback;
		}

		@Override
		public FileDownloadCallback get() {
			return mFileDownloadCallback;
		}
	}

	private FileDownloader() {
		mClient = new NetworkClient(new AmapNetworkImpl());
		mThreadPool = new ThreadPool("filedownloader_pool", 5);
	}

	public static FileDownloader getInstance() {
		// Double-checked locking; instance is volatile so other threads never see a half-built
		// instance.
		if (instance == null) {
			synchronized (FileDownloader.class) {
				if (instance == null) {
					instance = new FileDownloader();
				}
			}
		}
		return instance;
	}

	/**
	 * download file. If supportRange is true and the local file exists, a "RANGE: bytes=length-" header is sent
	 * and the download continues from the local file's length. If the response is a 2xx other than 206, the local
	 * file is deleted first and downloaded again; a 416 means it is already complete.
	 * 
	 * @param baseRequest
	 * @param path
	 * @param supportRange
	 *            , whether support range
	 * @param listener
	 * @param keepStrongReference
	 *            if true, the {@link FileDownloadCallback} is held by a strong reference, otherwise by a weak
	 *            reference.
	 */
	public void downLoad(final BaseRequest baseRequest, final String path,
			final boolean supportRange, final FileDownloadCallback listener, final boolean keepStrongReference) {
		final ListenerKeeper listenerRef = keepStrongReference ? new StrongListenerKeeper(listener)
				: new WeakListenerKeeper(listener);

		if (TextUtils.isEmpty(path)) {
			return;
		}
		synchronized (mRequests) {
			// The target path is the key, so only one download per file runs at a time. A second
			// request gets ERROR_DUPLICATE with status 0, and the first one keeps running.
			if (mRequests.containsKey(path)) {
				onError(baseRequest, listenerRef, ERROR_DUPLICATE, 0);
				return;
			}
			mRequests.put(path, baseRequest);
		}
		mThreadPool.execute(new Runnable() {
			@Override
			public void run() {

				// cancel() may have run before this task was picked up by the pool.
				if (baseRequest.isCancelled) {
					return;
				}
				BaseInputStreamResponse response = null;
				File file = null;
				BufferedOutputStream fileOut = null;
				InputStream input = null;

				long len = 0;
				byte[] buffer = new byte[4096];
				int statusCode = 0;
				try {
					if (supportRange) {
						file = createFile(path);
						if (file.exists()) {
							len = file.length();

							// A local file of 1000 bytes sends "bytes=1000-".
							baseRequest.addHeader("RANGE", "bytes=" + len + "-");
						}
					}
					response = mClient.send(baseRequest, BaseInputStreamResponse.class);
					statusCode = response.getStatusCode();
					// A 2xx other than 206 means the server ignored the Range header, so the body
					// is the whole file. The partial file is deleted and len reset, or the full
					// body would be appended after the old bytes.
					if (supportRange && statusCode != 206 && statusCode < 300 && file != null && file.exists()) {
						if (!file.delete()) {
							removeRequest(path, baseRequest);
							onError(baseRequest, listenerRef, ERROR_FILE, statusCode);
							return;
						}
						len = 0;
					}
					// 416 answers a Range past the end: the local file is already complete.
					if (statusCode == 304 || (statusCode == 416 && len > 0)) {
						removeRequest(path, baseRequest);
						onFinish(baseRequest, listenerRef, response);
						return;
					}
					if (statusCode >= 400) {
						removeRequest(path, baseRequest);
						onError(baseRequest, listenerRef, ERROR_NETWORK, statusCode);
						return;
					}
					long count = response.getContentLength();
					long total = statusCode == 206 && count >= 0 ? count + len : count;
					int slen = 0;
					input = response.getBodyInputStream();
					if (input == null) {
						removeRequest(path, baseRequest);
						onError(baseRequest, listenerRef, ERROR_NETWORK, statusCode);
						return;
					}
					if (!baseRequest.isCancelled) {
						FileDownloadCallback listener = listenerRef.get();
						if (listener == null) {
							removeRequest(path, baseRequest);
							return;
						}
						listener.onStart(count, response.getHeaders(), response.getStatusCode());
					}
					// The file is only created above when range is supported.
					if (file == null) {
						file = createFile(path);
						if (!supportRange && file.exists()) {
							if (!file.delete()) {
								removeRequest(path, baseRequest);
								onError(baseRequest, listenerRef, ERROR_FILE, statusCode);
								return;
							}
						}
					}
					// Append mode does the resume. Without range support, any old file was deleted
					// above, so writing starts from an empty file.
					fileOut = new BufferedOutputStream(new FileOutputStream(file, true));
					while ((slen = input.read(buffer)) != -1) {
						FileDownloadCallback listener = listenerRef.get();
						// Stops when the caller cancels or a weakly held listener has been
						// collected. A partial file is kept only when range is supported, so a
						// later call can resume it.
						if (listener == null || baseRequest.isCancelled) {
							// stopped without finishing: no flush and no finish callback. The partial
							// file is left to a new download that took the path meanwhile.
							response.getRequester().close();
							removeRequest(path, baseRequest);
							synchronized (mRequests) {
								if (!supportRange && file.exists() && !mRequests.containsKey(path)) {
									file.delete();
								}
							}
							return;
						}
						fileOut.write(buffer, 0, slen);
						// len starts at the bytes already on disk, so progress counts them too.
						len += slen;
						listener.onProgressUpdate(len, total);
					}
					fileOut.flush();
					removeRequest(path, baseRequest);
					onFinish(baseRequest, listenerRef, response);
				} catch (Throwable e) {
					e.printStackTrace();
					removeRequest(path, baseRequest);
					int errorCode = getErrorCode(e);
					onError(baseRequest, listenerRef, errorCode, statusCode);
					synchronized (mRequests) {
						if (file != null && !supportRange && !mRequests.containsKey(path)) {
							file.delete();
						}
					}
				} finally {
					IOUtils.closeQuietly(fileOut);
					IOUtils.closeQuietly(input);
					if (response != null && response.getRequester() != null) {
						response.getRequester().close();
					}
				}
			}
		}, 0, "filedownloader");

	}

	/**
	 * SocketTimeoutException, ConnectTimeoutException and MalformedURLException are all
	 * IOException subclasses. They must be tested before IOException, or they would all map to 13.
	 */
	private int getErrorCode(Throwable e) {
		if (e instanceof SocketTimeoutException) {
			return 11;
		} else if (e instanceof ConnectTimeoutException) {
			return 12;
		} else if (e instanceof MalformedURLException) {
			return 14;
		} else if (e instanceof IOException) {
			return 13;
		} else {
			return 1;
		}
	}

	/**
	 * Removing the entry frees the path for a new download at once. The running task sees
	 * isCancelled at its next chunk, and its callbacks are suppressed.
	 */
	public void cancel(String path) {
		synchronized (mRequests) {
			BaseRequest request = mRequests.remove(path);
			if (request != null) {
				request.isCancelled = true;
			}
		}
	}

	/**
	 * No callback is made after cancel or once the listener is gone.
	 */
	private void onError(BaseRequest baseRequest, ListenerKeeper listenerRef, int errorCode, int statusCode) {
		FileDownloadCallback listener = listenerRef.get();
		if (!baseRequest.isCancelled && listener != null) {
			listener.onError(errorCode, statusCode);
		}
	}

	private void onFinish(BaseRequest baseRequest, ListenerKeeper listenerRef, BaseResponse response) {
		FileDownloadCallback listener = listenerRef.get();
		if (!baseRequest.isCancelled && listener != null) {
			listener.onFinish(response);
		}
	}

	/** Only the task's own entry: after a cancel the path may already belong to a new download. */
	private void removeRequest(String path, BaseRequest request) {
		synchronized (mRequests) {
			if (mRequests.get(path) == request) {
				mRequests.remove(path);
			}
		}
	}

	private File createFile(String path) throws IOException {
		File file = new File(path);
		File dir = file.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		return file;
	}
}
