// Stand-in for the JavaScript page engine's configuration: it holds what the app sets.
package com.autonavi.minimap.ajx3;

import com.autonavi.minimap.ajx3.platform.ackor.AjxFileInfo;
import com.autonavi.minimap.ajx3.platform.ackor.IAjxFileReadListener;

public class AjxConfig {

    public final String appVersion;
    public final String buildType;
    public final IJsRuntimeExceptionListener jsRuntimeExceptionListener;
    public final IAjxFileReadListener fileReadListener;
    public final AjxFileInfo fileInfo;

    private AjxConfig(Builder b) {
        appVersion = b.appVersion;
        buildType = b.buildType;
        jsRuntimeExceptionListener = b.jsRuntimeExceptionListener;
        fileReadListener = b.fileReadListener;
        fileInfo = b.fileInfo;
    }

    public static class Builder {
        private String appVersion;
        private String buildType;
        private IJsRuntimeExceptionListener jsRuntimeExceptionListener;
        private IAjxFileReadListener fileReadListener;
        private AjxFileInfo fileInfo;

        public Builder setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder setBuildType(String buildType) {
            this.buildType = buildType;
            return this;
        }

        public Builder setJsRuntimeExceptionListener(IJsRuntimeExceptionListener listener) {
            this.jsRuntimeExceptionListener = listener;
            return this;
        }

        public Builder setAjxFRListener(IAjxFileReadListener listener) {
            this.fileReadListener = listener;
            return this;
        }

        public Builder setAjxFileInfo(AjxFileInfo fileInfo) {
            this.fileInfo = fileInfo;
            return this;
        }

        public AjxConfig build() {
            return new AjxConfig(this);
        }
    }
}
