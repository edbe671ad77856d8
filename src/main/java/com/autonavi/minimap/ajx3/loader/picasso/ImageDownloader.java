/*
 * Downloads images through a NetworkClient: each load builds a new GET request for the URI,
 * applies the current proxy, sends it and returns the body stream and content length as a
 * Response. Each request also passes its completion statistics to the watcher registered on the
 * Ajx instance.
 */
package com.autonavi.minimap.ajx3.loader.picasso;

import android.net.Uri;

import com.autonavi.core.network.impl.adapt.AmapNetworkImpl;
import com.autonavi.core.network.inter.NetworkClient;
import com.autonavi.core.network.inter.request.BaseGetRequest;
import com.autonavi.core.network.inter.response.BaseInputStreamResponse;
import com.autonavi.core.network.inter.statistics.IRequestStatusWatcher;
import com.autonavi.core.network.inter.statistics.RequestStatistics;
import com.autonavi.minimap.ajx3.Ajx;

import java.io.IOException;
import java.net.Proxy;

public class ImageDownloader implements Downloader {

	private NetworkClient client;
	private Proxy mProxy;

	public ImageDownloader() {
		client = new NetworkClient(new AmapNetworkImpl());
	}

	/**
	 * Affects only loads started after this call; a null proxy is passed on unchanged.
	 */
	public void setProxy(Proxy proxy) {
	    mProxy = proxy;
    }

	@Override
	public Response load(Uri uri, int networkPolicy) throws IOException {
		BaseGetRequest baseRequest = new AjxGetRequest();
		baseRequest.setUrl(uri.toString());
		baseRequest.setProxy(mProxy);
		BaseInputStreamResponse inputStreamResponse = client.send(baseRequest, BaseInputStreamResponse.class);
		return new Response(inputStreamResponse.getBodyInputStream(), false,
				inputStreamResponse.getContentLength());
	}

	@Override
	public void shutdown() {
		client.shutdown();
	}

	private static class AjxGetRequest extends BaseGetRequest implements IRequestStatusWatcher {

		@Override
		public void onRequestComplete(RequestStatistics requestStatistics) {
			// The watcher is looked up at each completion, and the statistics are dropped when
			// none is registered.
			IRequestStatusWatcher statusWatcher = Ajx.getInstance().getRequestStatusWatcher();
			if (statusWatcher != null) {
				statusWatcher.onRequestComplete(requestStatistics);
			}
		}
	}

}
