package com.autonavi.minimap.ajx.qr.download;

/**
 * Debug tools for the page engine.
 */
public class DebugUtils {

    public static class Ajx {
        /**
         * Installs the bundle at url as an update of the base bundles, then calls listener.
         */
        public static void startDownLoadAjx(String url, DebugAjxDownLoadManager.FinishListener listener) {
            DebugAjxDownLoadManager.download(url, listener);
        }
    }
}
