// Stand-in for the analytics SDK's application description (the analytics service can't be had here).
package com.ut.mini;

import com.ut.mini.core.sign.IUTRequestAuthentication;
import com.ut.mini.crashhandler.IUTCrashCaughtListner;

public interface IUTApplication {
    String getUTAppVersion();

    String getUTChannel();

    boolean isAliyunOsSystem();

    IUTRequestAuthentication getUTRequestAuthInstance();

    boolean isUTCrashHandlerDisable();

    IUTCrashCaughtListner getUTCrashCraughtListener();

    boolean isUTLogEnable();
}
