/*
 * Wraps an HTTP response body in one of two forms: an InputStream that every InputStream method
 * forwards to, or a ready result object that readString returns unchanged. readString drains the
 * stream once into a trimmed string, caches it in _directResult and closes the stream, so later
 * readString calls return the cached text. The stream-reading methods keep using baseStream after
 * that close. Headers, status code and the Requester are plain holders set by whoever builds the
 * response.
 */
package com.autonavi.core.network.impl.http.response;

import com.autonavi.core.network.impl.http.requester.Requester;
import com.autonavi.core.network.impl.util.IOUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Map;

public class ResponseStream extends InputStream {

	private Requester requester;
	private String defaultCharset = "UTF-8";
	private int responseCode = 0;
	private InputStream baseStream;
	/**
	 * Holds either the result given to the constructor or the text cached by the first readString
	 * call; once it is set, readString no longer touches baseStream.
	 */
	private Object _directResult;
	private Map<String, List<String>> mHeaders;

	public ResponseStream() {

	}

	public ResponseStream(InputStream in) throws IOException {
		if (in == null) {
			throw new IllegalArgumentException("inputStream may not be null");
		}
		baseStream = in;
	}

	public ResponseStream(Object result) {
		if (result == null) {
			throw new IllegalArgumentException("result may not be null");
		}
		_directResult = result;
	}

	public Map<String, List<String>> getHeaders() {
		return mHeaders;
	}

	public void setHeaders(Map<String, List<String>> headers) {
		this.mHeaders = headers;
	}

	public InputStream getBaseStream() {
		return baseStream;
	}

	public void setBaseStream(InputStream baseStream) {
		this.baseStream = baseStream;
	}

	/**
	 * Lines are decoded with defaultCharset, joined with "\n" and the whole text trimmed, so a
	 * body of "a\r\nb\n" becomes "a\nb", and whitespace at the start and end of the body is lost
	 * too. Returns null when there is neither a result nor a stream.
	 */
	public String readString() throws IOException {

		if (_directResult != null) {
			return (String) _directResult;
		}

		if (baseStream == null)
			return null;

		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(baseStream,
					defaultCharset));
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line).append("\n");
			}
			_directResult = sb.toString().trim();
		} finally {
			// Closes the stream even if decoding throws, so a failed read leaves no body to read
			// again.
			IOUtils.closeQuietly(baseStream);
		}
		return (String) _directResult;
	}

	@Override
	public int read() throws IOException {
		// With no base stream, every read variant reports end of stream (-1), available and skip
		// report 0, and mark, reset and close do nothing.
		if (baseStream == null)
			return -1;
		return baseStream.read();
	}

	@Override
	public int available() throws IOException {
		if (baseStream == null)
			return 0;
		return baseStream.available();
	}

	@Override
	public void close() throws IOException {
		if (baseStream == null)
			return;
		baseStream.close();
	}

	@Override
	public void mark(int readlimit) {
		if (baseStream == null)
			return;
		baseStream.mark(readlimit);
	}

	@Override
	public boolean markSupported() {
		if (baseStream == null)
			return false;
		return baseStream.markSupported();
	}

	@Override
	public int read(byte[] buffer) throws IOException {
		if (baseStream == null)
			return -1;
		return baseStream.read(buffer);
	}

	@Override
	public int read(byte[] buffer, int offset, int length) throws IOException {
		if (baseStream == null)
			return -1;
		return baseStream.read(buffer, offset, length);
	}

	@Override
	synchronized public void reset() throws IOException {
		if (baseStream == null)
			return;
		baseStream.reset();
	}

	@Override
	public long skip(long byteCount) throws IOException {
		if (baseStream == null)
			return 0;
		return baseStream.skip(byteCount);
	}

	/**
	 * @return the requester
	 */
	public Requester getRequester() {
		return requester;
	}

	/**
	 * @param requester
	 *            the requester to set
	 */
	public void setRequester(Requester requester) {
		this.requester = requester;
	}

	/**
	 * @param responseCode
	 *            the responseCode to set
	 */
	public void setResponseCode(int responseCode) {
		this.responseCode = responseCode;
	}

	/**
	 * @return the responseCode
	 */
	public int getResponseCode() {
		return responseCode;
	}

}
