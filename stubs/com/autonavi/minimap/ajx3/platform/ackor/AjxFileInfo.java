// Stand-in for the JavaScript page engine: where the page bundles lie.
package com.autonavi.minimap.ajx3.platform.ackor;

public class AjxFileInfo {

    /** Whether bundles are read in debug mode; one setting for the whole engine. */
    public static boolean isDebug;

    public final String baseName;
    public final String diffDir;
    public final String baseJs;
    public final String bundleInfo;

    public AjxFileInfo(String baseName, String diffDir, String baseJs, String bundleInfo) {
        this.baseName = baseName;
        this.diffDir = diffDir;
        this.baseJs = baseJs;
        this.bundleInfo = bundleInfo;
    }
}
