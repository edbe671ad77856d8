// Stand-in for the crash reporter's settings (the crash reporting service can't be had here):
// accepted and not used.
package com.alibaba.motu.crashreporter;

public class ReporterConfigure {
    public boolean enableDeduplication = true;
    public boolean isCloseMainLooperSampling;

    public void setEnableDebug(boolean enable) {
    }

    public void setEnableDumpSysLog(boolean enable) {
    }

    public void setEnableDumpRadioLog(boolean enable) {
    }

    public void setEnableDumpEventsLog(boolean enable) {
    }

    public void setEnableCatchANRException(boolean enable) {
    }

    public void setEnableANRMainThreadOnly(boolean enable) {
    }

    public void setEnableDumpAllThread(boolean enable) {
    }
}
