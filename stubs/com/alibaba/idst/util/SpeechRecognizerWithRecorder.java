// Stand-in for the speech SDK's recogniser with recorder (the cloud speech service and the
// microphone can't be had here): it "hears" the text of the system property speech.stub.text.
// start() reports, on the main thread: started, then (with intermediate results on) the text
// growing one character at a time as result-changed, then completed with the whole text, then
// channel closed. With no token, or no text set, it reports started and then a failure. stop()
// drops what is not reported yet.
package com.alibaba.idst.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class SpeechRecognizerWithRecorder {
    /** The system property naming the text the stand-in recogniser hears. */
    public static final String HEARD_TEXT_PROPERTY = "speech.stub.text";
    public static final int STATUS_OK = 0;
    public static final int STATUS_FAILED = 1;

    private final SpeechRecognizerWithRecorderCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String token;
    private boolean intermediateResult;

    SpeechRecognizerWithRecorder(SpeechRecognizerWithRecorderCallback callback) {
        this.callback = callback;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setAppkey(String appKey) {
    }

    public void enableInverseTextNormalization(boolean enable) {
    }

    public void enablePunctuationPrediction(boolean enable) {
    }

    public void enableIntermediateResult(boolean enable) {
        intermediateResult = enable;
    }

    public void enableVoiceDetection(boolean enable) {
    }

    public void setMaxStartSilence(int ms) {
    }

    public void setMaxEndSilence(int ms) {
    }

    public int start() {
        final String taskId = UUID.randomUUID().toString().replace("-", "");
        final String heard = System.getProperty(HEARD_TEXT_PROPERTY);
        report(new Runnable() {
            @Override
            public void run() {
                callback.onRecognizedStarted(taskId, STATUS_OK);
            }
        });
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(heard)) {
            Log.i("SpeechRecognizer", "nothing heard: no token or no " + HEARD_TEXT_PROPERTY);
            report(new Runnable() {
                @Override
                public void run() {
                    callback.onTaskFailed(taskId, STATUS_FAILED);
                }
            });
            return STATUS_OK;
        }
        if (intermediateResult) {
            for (int i = 1; i < heard.length(); i++) {
                final String part = result("RecognitionResultChanged", taskId, heard.substring(0, i));
                report(new Runnable() {
                    @Override
                    public void run() {
                        callback.onRecognizedResultChanged(part, STATUS_OK);
                    }
                });
            }
        }
        final String whole = result("RecognitionCompleted", taskId, heard);
        report(new Runnable() {
            @Override
            public void run() {
                callback.onRecognizedCompleted(whole, STATUS_OK);
                callback.onChannelClosed(taskId, STATUS_OK);
            }
        });
        return STATUS_OK;
    }

    public int stop() {
        handler.removeCallbacksAndMessages(null);
        return STATUS_OK;
    }

    private void report(Runnable event) {
        handler.post(event);
    }

    private static String result(String name, String taskId, String text) {
        try {
            return new JSONObject()
                    .put("header", new JSONObject().put("name", name).put("task_id", taskId))
                    .put("payload", new JSONObject().put("result", text))
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
