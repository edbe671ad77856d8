package com.autonavi.core.util;

import android.content.Context;
import android.os.Environment;

public class SdCardUtil {
    /** The external storage root when it is mounted, else the app's private files folder. */
    public static String getExternalStroragePath(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && Environment.getExternalStorageDirectory() != null) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return context.getFilesDir().getAbsolutePath();
    }
}
