package com.autonavi.common.filedownload;

import com.autonavi.core.network.inter.response.BaseResponse;

import java.util.List;
import java.util.Map;

/** Hears one FileDownloader download, on the download thread. */
public interface FileDownloadCallback {
    /** @param contentLength the length of the body to come, -1 when unknown */
    void onStart(long contentLength, Map<String, List<String>> headers, int statusCode);

    /** @param done bytes in the file so far; @param total the whole file's length, -1 when unknown */
    void onProgressUpdate(long done, long total);

    void onFinish(BaseResponse response);

    /** @param errorCode FileDownloader.ERROR_* or 1/11/12/13/14 as NetworkClient's codes */
    void onError(int errorCode, int statusCode);
}
