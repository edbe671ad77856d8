/*
 * Drives a speech-recognition session and turns its outcome into calls on a listener. startSpeak
 * asks the host activity for voice permission and gets a token through getToken, either from the
 * preference cache or from a fresh fetch. It then starts a recorder-backed recognizer, whose SDK
 * events MyCallback forwards as messages to MyHandler. MyHandler passes them to SpeakStart,
 * Speaking, SpeakEnd or SpeakError, and each of those calls the listener; a final result without a
 * digit run, as found by VoiceUtils.getFirstNum, counts as an error. Two delayed runnables on the
 * same handler stop recording after six seconds and close the page three seconds after an error,
 * and is_manu_stop silences SDK events after a manual stop.
 */
package com.autonavi.realtimebus.voice;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.idst.token.AccessToken;
import com.alibaba.idst.util.NlsClient;
import com.alibaba.idst.util.SpeechRecognizerWithRecorder;
import com.alibaba.idst.util.SpeechRecognizerWithRecorderCallback;
import com.autonavi.realtimebus.MapHostActivity;
import com.autonavi.realtimebus.util.ActivityPageHelper;
import com.autonavi.realtimebus.util.GrantSuccessCallback;
import com.autonavi.realtimebus.util.LogUtil;
import com.autonavi.realtimebus.util.SharePreferenceUtils;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class VoiceManager {

    /**
     * Key id and secret handed to AccessToken whenever no usable cached token exists.
     */
    public static String VOICE_ACCESSKEID = "YOUR_ACCESS_KEY_ID";
    public static String VOICE_ACCESSKESECRET = "YOUR_ACCESS_KEY_SECRET";

    /****************结果回调****************/
    public interface VoiceResultCallback{

        /*******************
         * 开始说话
         * **************/
        void voiceStart();

        /*******************
         * 正在说话
         * **************/
        void voiceSpeaking(String txt);

        /*******************
         * 说话结束
         * **************/
        void voiceEnd(String text,String num);

        /*******************
         * 错误
         * **************/
        void voiceError();

        /*******************
         * 关闭页面
         * **************/
        void closeVoice();
    }

    /**
     * For a cached token, callback runs on the caller's thread; for a fetched one it runs on a new
     * background thread, so implementations must not assume the main thread.
     */
    public interface getTokenCallBack{

        /*******************
         * 回调
         * **************/
        void callback(String token);
        /*******************
         * 发生异常
         * **************/
        void error();
    }
    /**
     * Handler() binds to the looper of the thread that constructs the manager, so recognition
     * messages and both timers run there.
     */
    private Handler myhandler = new MyHandler(this);

    private VoiceManager() {
    }

    private static VoiceManager instance = null;

    /*****************************
     * 1- 获取 VoiceManager
     ****************************/
    public static VoiceManager getInstance() {
        // The null check is repeated inside the lock so that two threads which both saw null
        // create only one manager.
        if (instance == null) {
            synchronized (VoiceManager.class) {
                if (instance == null) {
                    instance = new VoiceManager();
                }
            }
        }
        return instance;
    }

    /*****************************
     * 2- 获取语音TOKEN 阿里接口
     ****************************/
    public void getToken(getTokenCallBack callBack){

        // The cached value is a JSON object with "token" and "ExpireTime", written by the fetch
        // below; ExpireTime is compared directly with System.currentTimeMillis().
        SharePreferenceUtils sharedP = new SharePreferenceUtils(SharePreferenceUtils.SharePreferenceName.voice);
        String strTempJson = sharedP.getStringValue(SharePreferenceUtils.SharePreferenceKeyEnum.voicetoken, "");

        String token = "";
        if(!TextUtils.isEmpty(strTempJson)) {
            try {
                JSONObject jsonObject = new JSONObject(strTempJson);
                token = jsonObject.optString("token", "");
                long expireTime = jsonObject.optLong("ExpireTime", 0);
                //如果过期，token为空
                if (expireTime <= System.currentTimeMillis() || TextUtils.isEmpty(token)) {
                    token = "";
                }
            } catch (Exception e) {
                callBack.error();
            }
        }

        //如果不等于空，先用缓存的Token去识别
        if(!TextUtils.isEmpty(token) && callBack!=null){
            callBack.callback(token);
            return;
        }

        // Without a valid cached token a fresh one is fetched. A malformed cache reports error,
        // yet this fetch still runs.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    AccessToken accessToken = new AccessToken(VOICE_ACCESSKEID, VOICE_ACCESSKESECRET);
                    accessToken.apply();
                    String token = accessToken.getToken();
                    long expireTime = accessToken.getExpireTime();
                    LogUtil.log("语音token已获取");
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("token",token);
                    jsonObject.put("ExpireTime",expireTime);

                    SharePreferenceUtils sharedP = new SharePreferenceUtils(SharePreferenceUtils.SharePreferenceName.voice);
                    // The new token overwrites the cache before the callback, so later getToken
                    // calls reuse it until it expires.
                    sharedP.putStringValue(SharePreferenceUtils.SharePreferenceKeyEnum.voicetoken, jsonObject.toString());

                    callBack.callback(token);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failure before the save leaves the old cache entry in place.
                    callBack.error();
                }
            }
        });
        thread.start();
    }

    /*****************************
     * 3- 设置结果回调
     ****************************/
    private static VoiceResultCallback mjsVoiceResultCallback;
    /**
     * The static field is written through this, so every manager instance sees the same listener.
     */
    public void setVoiceManagerListener(VoiceResultCallback voiceResultCallback) {
        this.mjsVoiceResultCallback = voiceResultCallback;
    }
    private boolean isVoiceManagerListener(){
        return mjsVoiceResultCallback != null;
    }

    /**
     * Maps message codes on the handler's looper: 1 starts, 0 errors, and any other code carries
     * the SDK's JSON text. The weak reference keeps queued messages from holding the manager; once
     * the manager is collected, messages are dropped.
     */
    private static class MyHandler extends Handler {

        private WeakReference<VoiceManager> ref;

        public MyHandler(VoiceManager voiceManager) {
            ref = new WeakReference<VoiceManager>(voiceManager);
        }

        @Override
        public void handleMessage(Message msg) {
            VoiceManager outer = ref.get();
            if (outer == null) {
                return;
            }
            if(msg.what==1){
                outer.SpeakStart();
                return;
            }

            if(msg.what==0){
                outer.SpeakError();
                return;
            }

            // Example: {"header":{"name":"RecognitionCompleted"},"payload":{"result":"bus 12"}}
            // yields result "bus 12" and runs SpeakEnd. Names match case-insensitively; empty text
            // or any other name does nothing.
            String text = (String) msg.obj;
            String name = null;
            String result = null;
            if (!text.equals("")) {
                com.alibaba.fastjson.JSONObject jsonResult = com.alibaba.fastjson.JSONObject.parseObject(text);
                if (jsonResult.containsKey("header")) {
                    com.alibaba.fastjson.JSONObject header = jsonResult.getJSONObject("header");
                    name = header.getString("name");
                }
                if (jsonResult.containsKey("payload")) {
                    com.alibaba.fastjson.JSONObject payload = jsonResult.getJSONObject("payload");
                    result = payload.getString("result");
                }
            }
            if ("RecognitionResultChanged".equalsIgnoreCase(name)){
                outer.Speaking(result);
            }
            if ("RecognitionCompleted".equalsIgnoreCase(name)){
                outer.SpeakEnd(result);
            }
        }
    }

    /**
     * Turns SDK callbacks into handler messages, so the listener is driven from the handler's
     * thread. Codes 2 and 3 both reach MyHandler's JSON branch, where the header name, not the
     * code, picks the outcome; audio data and volume are ignored.
     */
    private  class MyCallback implements SpeechRecognizerWithRecorderCallback{

        private Handler handler;

        public MyCallback(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void onRecognizedStarted(String taskId, int status) {
            LogUtil.log("ajxvoice-OnRecognizedStarted " + taskId + ": " + String.valueOf(status));
            handler.sendEmptyMessage(1);
        }

        @Override
        public void onVoiceData(byte[] data, int length) {

        }

        @Override
        public void onVoiceVolume(int volume) {
        }

        // 针对录音的方式，通常只需关注onRecognizedResultChanged与onRecognizedCompleted这两个回调结果
        // 当识别过程中出现异常时会回调此接口，taskId为发生异常的task的id，statusCode为失败原因对应的错误码
        @Override
        public void onTaskFailed(String taskId, int statusCode) {
            // After stopSpeakManu, failures are only logged, so the stopped session shows no error
            // and schedules no page close.
            if(is_manu_stop){
                LogUtil.log("ajxvoice-手动结束，不需要任何处理");
            }else{
                LogUtil.log("ajxvoice-OnTaskFailed " + taskId + ": " + String.valueOf(statusCode));
                handler.sendEmptyMessage(0);
            }
        }

        // 解析到的语音文本会从此接口返回，只需关心响应消息中payload项内result字段的值，即为当前解析到的文本
        @Override
        public void onRecognizedResultChanged(String text, int statusCode) {
            if(is_manu_stop){
                LogUtil.log("ajxvoice-手动结束，不需要任何处理");
            }else {
                LogUtil.log("ajxvoice-OnRecognizedResultChanged " + text + ": " +  String.valueOf(statusCode));
                Message msg = new Message();
                msg.what = 2;
                msg.obj = text;
                handler.sendMessage(msg);
            }
        }

        // 完成录音后的返回结果，同样只需要关心payload项内result字段的值，即为完整的最终结果
        @Override
        public void onRecognizedCompleted(String text, int statusCode) {
            if(is_manu_stop){
                LogUtil.log("ajxvoice-手动结束，不需要任何处理");
            }else {
                LogUtil.log("ajxvoice-OnRecognizedCompleted " + text + ": " + String.valueOf(statusCode));
                Message msg = new Message();
                msg.what = 3;
                msg.obj = text;
                handler.sendMessage(msg);
            }
        }

        // sdk内部的连接请求被关闭时会回调此接口，taskId为本次任务的id
        @Override
        public void onChannelClosed(String taskId, int statusCode) {
            // Only logged in both branches; channel closing never reaches the listener.
            if(is_manu_stop){
                LogUtil.log("ajxvoice-手动结束，不需要任何处理");
            }else {
                LogUtil.log("ajxvoice-OnChannelClosed " + taskId + ": " + String.valueOf(statusCode));
            }
        }
    }

    /**
     * After destroy() this is null, so callers must get a new manager from getInstance before
     * calling startSpeak again.
     */
    private NlsClient client = new NlsClient(); // 识别客户端
    /**
     * Static, so stopSpeak and destroy reach the recognizer whichever instance started it; null
     * means no recording is active.
     */
    private static SpeechRecognizerWithRecorder speechRecognizer = null; // 语音识别器

    /*****************************
     *  4、开始说话
     ****************************/
    public void startSpeak(){

        // The host activity keeps the request, so that the grant it receives reaches this callback.
        ((MapHostActivity) ActivityPageHelper.getLastActivity()).requestVoicePermission(new GrantSuccessCallback() {
            @Override
            public void onGrantSuccess() {
                // 获取Token后开始识别
                getToken(new getTokenCallBack() {
                    @Override
                    public void callback(String token) {
                        // A new MyCallback and recognizer are built for each session; this may run
                        // on getToken's background thread, while MyCallback still posts to
                        // myhandler.
                        MyCallback myCallback = new MyCallback(myhandler);
                        speechRecognizer = client.createRecognizerWithRecorder(myCallback);
                        speechRecognizer.setToken(token);
                        speechRecognizer.setAppkey("YOUR_APP_KEY");
                        speechRecognizer.enableInverseTextNormalization(true);
                        speechRecognizer.enablePunctuationPrediction(false);
                        speechRecognizer.enableIntermediateResult(true); // 是否返回中间识别结果
                        speechRecognizer.enableVoiceDetection(true); // VAD开关
                        speechRecognizer.setMaxStartSilence(4000);
                        speechRecognizer.setMaxEndSilence(3000);
                        speechRecognizer.start();
                        LogUtil.log("ajxvoice-开始录音");
                        // Arming the auto-stop after start() clears is_manu_stop for the new
                        // session and drops timers left from the last one.
                        AutoCloseCountDown();
                    }

                    @Override
                    public void error() {
                        // A token failure goes straight to SpeakError, which notifies the listener
                        // and schedules the page close.
                        SpeakError();
                    }
                });
            }
        });
    }


    /*****************************
     * 5- 自动制动关闭 x秒
     * 清除掉Handler 的一切处理
     ****************************/
    private void removeAllCallbacks(){
        // Both timers live on myhandler, so this cancels any pending auto-stop and error-close.
        myhandler.removeCallbacks(AutoCloseCountDownTimer);
        myhandler.removeCallbacks(ErrorcloseCountDownTimer);
    }

    //自动关闭 6秒倒计时
    private void AutoCloseCountDown() {
        //重置状态
        is_manu_stop = false;
        removeAllCallbacks();
        // 600 * 10 = 6000 ms: recording stops six seconds after start unless a manual stop or an
        // error removes this first.
        myhandler.postDelayed(AutoCloseCountDownTimer, 600 * 10);
    }
    //自动关闭：停止录音
    private Runnable AutoCloseCountDownTimer = new Runnable() {
        public void run() {
            // The auto-stop leaves is_manu_stop false, so SDK events that follow are still
            // delivered to the listener.
            stopSpeak();
        }
    };
    //说话关闭
    public void stopSpeak() {
        // Setting it to null makes a second call do nothing, for example SpeakError after the
        // auto-stop already ran.
        if (speechRecognizer != null) {
            LogUtil.log("ajxvoice-停止录音");
            speechRecognizer.stop();
            speechRecognizer = null;
        }
    }
    //手动制动关闭
    private boolean is_manu_stop = false;
    public void stopSpeakManu(){
        // The flag is set before stopping so that callbacks arriving during or after stop() are
        // suppressed; it stays set until the next AutoCloseCountDown.
        is_manu_stop = true;
        removeAllCallbacks();
        stopSpeak();
    }

    //说话错误关闭页面
    private Runnable ErrorcloseCountDownTimer = new Runnable() {
        public void run() {
            LogUtil.log("ajxvoice-ErrorcloseCountDownTimer");
           if(mjsVoiceResultCallback!=null){
               mjsVoiceResultCallback.closeVoice();
           }
        }
    };
    //说话错误关闭 3秒倒计时
    private void ErrorcloseCountDown() {
        LogUtil.log("ajxvoice-ErrorcloseCountDown");
        myhandler.removeCallbacks(ErrorcloseCountDownTimer);
        // 300 * 10 = 3000 ms; removing first means repeated errors yield one closeVoice, three
        // seconds after the last.
        myhandler.postDelayed(ErrorcloseCountDownTimer, 300 * 10);
    }


    /*****************************
     * 6- 各种处理
     ****************************/
    private void SpeakStart(){
       // setVoiceManagerListener must have run before startSpeak; the listener is static, so it
       // outlives destroy().
       mjsVoiceResultCallback.voiceStart();
    }
    private void Speaking(String text){
        mjsVoiceResultCallback.voiceSpeaking(text);
    }
    /**
     * Stops recording and cancels the auto-stop before telling the listener, then starts the close
     * countdown.
     */
    private void SpeakError(){
        stopSpeak();
        removeAllCallbacks();
        mjsVoiceResultCallback.voiceError();
        ErrorcloseCountDown();
    }
    private void SpeakEnd(String text){

        // Example: "bus 12 please" gives firstNum "12" and voiceEnd(text, "12"); "hello" gives ""
        // and is treated as an error.
        if(TextUtils.isEmpty(text)){
            SpeakError();
            return;
        }
        String firstNum  = VoiceUtils.getFirstNum(text);
        if(!TextUtils.isEmpty(firstNum)){
            mjsVoiceResultCallback.voiceEnd(text,firstNum);
        }else{
            SpeakError();
        }
    }
    /*****************************
     * 7- 清除
     ****************************/
    public  void destroy() {
        // Pending auto-stop and error-close timers would act on a later session or a closed page.
        removeAllCallbacks();
        if (speechRecognizer != null) {
            speechRecognizer.stop();
            speechRecognizer = null;
        }
        // Afterwards client is null and instance is cleared, so the next getInstance builds a new
        // manager with its own client and handler; the listener stays.
        client.release();
        client = null;
        instance = null;
    }
}
