/*
 * Bridges voice recognition in VoiceManager to script pages under the name VoiceModule. The
 * constructor registers the new instance as VoiceManager's result listener. Each recognition event
 * becomes a fastjson string with status and result keys and is passed to the callback stored in
 * the static ajxVoiceCallback. Because that field is static, all instances share it and the last
 * call to setAjxVoiceResultListener wins; until one is set, events are dropped. Script pages also
 * use this module to fetch a token, start and stop speaking, and check or request the record-audio
 * permission.
 */
package com.autonavi.minimap.ajx.module;

import android.app.Activity;
import android.os.Build;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;
import com.autonavi.realtimebus.MapHostActivity;
import com.autonavi.realtimebus.util.ActivityPageHelper;
import com.autonavi.realtimebus.util.GrantSuccessCallback;
import com.autonavi.realtimebus.util.LogUtil;
import com.autonavi.realtimebus.util.PermissionManager;
import com.autonavi.realtimebus.voice.VoiceManager;

import org.json.JSONObject;

@AjxModule("VoiceModule")
public class VoiceModule extends AbstractModule implements VoiceManager.VoiceResultCallback {

    /**
     * Shared by all instances and written only by setAjxVoiceResultListener; while it is null,
     * every recognition event is discarded.
     */
    private static JsFunctionCallback ajxVoiceCallback;

    public VoiceModule(IAjxContext context) {
        super(context);
        VoiceManager.getInstance().setVoiceManagerListener(this);
    }

    @AjxMethod("getToken")
    public void getToken(final JsFunctionCallback jsFunctionCallback) {
        // The answer is a JSON string: {"code":1,"token":...} on success, or {"code":0} with no
        // token on error.
        VoiceManager.getInstance().getToken(new VoiceManager.getTokenCallBack() {
            @Override
            public void callback(String token) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("code", 1);
                    jsonObject.put("token", token);
                    jsFunctionCallback.callback(jsonObject.toString());
                } catch (Exception e) {
                    // Exceptions from building the JSON or from the callback are only printed, so
                    // in that case the script gets no answer.
                    e.printStackTrace();
                }
            }

            @Override
            public void error() {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("code", 0);
                    jsFunctionCallback.callback(jsonObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void voiceStart() {
        if (ajxVoiceCallback != null) {
            com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
            jsonObject.put("status", "RecognitionStart");
            jsonObject.put("result", "");
            ajxVoiceCallback.callback(jsonObject.toString());
        }
    }


    @Override
    public void voiceSpeaking(String result) {
        if (ajxVoiceCallback != null) {
            com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
            jsonObject.put("status", "RecognitionResultChanged");
            jsonObject.put("result", result);
            ajxVoiceCallback.callback(jsonObject.toString());
        }
    }

    @Override
    public void voiceEnd(String result, String lat_lon) {
        if (ajxVoiceCallback != null) {
            com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
            jsonObject.put("status", "RecognitionCompleted");
            jsonObject.put("result", result);
            jsonObject.put("number", lat_lon);
            ajxVoiceCallback.callback(jsonObject.toString());
        }
    }

    @Override
    public void voiceError() {
        // The two log lines tell an error with no registered listener apart from one that is
        // forwarded.
        LogUtil.log("ajxvoice-voiceError");
        if (ajxVoiceCallback != null) {
            LogUtil.log("ajxvoice-voiceError-1");
            com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
            jsonObject.put("status", "RecognitionFailed");
            jsonObject.put("result", "");
            ajxVoiceCallback.callback(jsonObject.toString());
        }
    }

    @Override
    public void closeVoice() {
        if (ajxVoiceCallback != null) {
            com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
            jsonObject.put("status", "RecognitionClose");
            jsonObject.put("result", "");
            ajxVoiceCallback.callback(jsonObject.toString());
        }
    }

    @AjxMethod("setAjxVoiceResultListener")
    public void setAjxVoiceResultListener(final JsFunctionCallback jsFunctionCallback) {
        // Replaces any earlier listener, including one set through another instance; passing null
        // stops all forwarding.
        VoiceModule.ajxVoiceCallback = jsFunctionCallback;
    }

    @AjxMethod("startspeak")
    public void startspeak() {
        // Events from this session reach the script only if a listener was set beforehand.
        VoiceManager.getInstance().startSpeak();
    }

    @AjxMethod("stoptspeak")
    public void stoptspeak() {
        LogUtil.log("ajxvoice-moudle-stoptspeak");
        // Only logs and delegates to VoiceManager; this method sends no status message itself.
        VoiceManager.getInstance().stopSpeakManu();
    }

    /**
     * 检查是否具备录音权限
     *
     * @param callback 无论是否开启 都会有回调结果
     */
    @AjxMethod("checkRecordAudioPermission")
    public void checkRecordAudioPermission(JsFunctionCallback callback) {
        // Answers the integer 1 when PermissionManager reports the permission granted and 0
        // otherwise; callback is used without a null check.
        boolean permission = PermissionManager.isRecordAudioPermissionAndPrivacyGranted(ActivityPageHelper.getLastActivity());
        if (permission) {
            callback.callback(1);
        } else {
            callback.callback(0);
        }
    }

    @AjxMethod("requestRecordAudioPermission")
    public void requestRecordAudioPermission(final JsFunctionCallback jsFunctionCallback) {
        // From API 23 (M) on, the request goes through the host activity. It works only when the
        // last activity is a MapHostActivity; otherwise nothing happens and no callback is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Activity lastActivity = ActivityPageHelper.getLastActivity();
            if (lastActivity instanceof MapHostActivity) {
                ((MapHostActivity) lastActivity).requestVoicePermission(new GrantSuccessCallback() {
                    @Override
                    public void onGrantSuccess() {
                        jsFunctionCallback.callback("success");
                    }
                });
            }
        } else {
            // Before M, the check decides directly: "success" if recording is allowed, otherwise a
            // dialog is shown and the callback gets no answer.
            if (PermissionManager.CheckSelfRecordPermission()) {
                jsFunctionCallback.callback("success");
            } else {
                PermissionManager.showAudioRecordPermissionDialog();
            }
        }
    }
}
