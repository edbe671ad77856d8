/*
 * Sets up crash and ANR reporting through MotuCrashReporter, reached through a lazily created
 * singleton. init builds a ReporterConfigure and then enables the reporter, passing the app's
 * version code from packageCode.
 */
package com.autonavi.realtimebus.crashreporter;

import android.content.Context;
import android.content.pm.PackageManager;

import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.alibaba.motu.crashreporter.ReporterConfigure;

public class CrashreporterManager {

    /**
     * Stays null until the first getInstance call; every later call returns this same object.
     */
    private static CrashreporterManager instance;

    /**
     * Checks for null both outside and inside the class lock. Threads racing on the first call
     * therefore build one instance, and later calls skip the lock.
     */
    public static CrashreporterManager getInstance() {
        if (instance == null) {
            synchronized (CrashreporterManager.class) {
                if (instance == null) {
                    instance = new CrashreporterManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context){
        ReporterConfigure configure = new ReporterConfigure();
        // 打开debug开关后，本地调试代码，根据日志查看上报数据
        configure.setEnableDebug(false);
        // 上报系统日志
        configure.setEnableDumpSysLog(true);
        // 上报radio日志
        configure.setEnableDumpRadioLog(true);
        // 上报events日志
        configure.setEnableDumpEventsLog(true);
        // 开启ANR异常捕获上报
        configure.setEnableCatchANRException(true);
        // 当捕获到anr异常时只上报主线程的stack trace
        configure.setEnableANRMainThreadOnly(true);
        // 上报所有的线程信息
        configure.setEnableDumpAllThread(true);
        // 关闭去重
        configure.enableDeduplication = false;
        // 不进行主线程采样
        configure.isCloseMainLooperSampling = true;
        // The version string comes from packageCode. For example, versionCode 42 gives "42", and a
        // failed package lookup gives "0".
        MotuCrashReporter.getInstance().enable(context, "YOUR_APP_KEY@android", "YOUR_APP_KEY",
                packageCode(context), "default", "", configure);
        MotuCrashReporter.getInstance().setUserNick("null");
    }

    /**
     * Reads this app's own versionCode and returns it as a decimal string. A NameNotFoundException
     * is printed and leaves the default of 0.
     */
    public String packageCode(Context context) {
        PackageManager manager = context.getPackageManager();
        int code = 0; // 获取版本号
        try {
            code = manager.getPackageInfo(context.getPackageName(),
                    0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return code + "";
    }
}
