// Stand-in for the speech SDK's client (the cloud speech service can't be had here): makes the
// stand-in recogniser.
package com.alibaba.idst.util;

import android.util.Log;

public class NlsClient {
    public SpeechRecognizerWithRecorder createRecognizerWithRecorder(SpeechRecognizerWithRecorderCallback callback) {
        return new SpeechRecognizerWithRecorder(callback);
    }

    public void release() {
        Log.i("NlsClient", "released");
    }
}
