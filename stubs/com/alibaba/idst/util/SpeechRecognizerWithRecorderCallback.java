// Stand-in for the speech SDK's recogniser callback (the cloud speech service can't be had here).
// Results are JSON: {"header":{"name":..,"task_id":..},"payload":{"result":..}}.
package com.alibaba.idst.util;

public interface SpeechRecognizerWithRecorderCallback {
    void onRecognizedStarted(String taskId, int status);

    void onVoiceData(byte[] data, int length);

    void onVoiceVolume(int volume);

    void onTaskFailed(String taskId, int status);

    void onRecognizedResultChanged(String json, int status);

    void onRecognizedCompleted(String json, int status);

    void onChannelClosed(String taskId, int status);
}
