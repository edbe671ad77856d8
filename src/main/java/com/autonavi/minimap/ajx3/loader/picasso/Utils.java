/*
 * Sizes the image loader's disk cache from the total size of the file system holding a directory,
 * and closes streams while swallowing close errors.
 */
package com.autonavi.minimap.ajx3.loader.picasso;

import android.os.StatFs;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

/** Helpers of the image loader. */
public class Utils {
    private static final long MIN_DISK_CACHE_SIZE = 5 * 1024 * 1024;
    private static final long MAX_DISK_CACHE_SIZE = 50 * 1024 * 1024;

    /** 2% of the directory's file system, kept between 5 and 50 MB. */
    public static long calculateDiskCacheSize(File dir) {
        long size = MIN_DISK_CACHE_SIZE;
        try {
            StatFs statFs = new StatFs(dir.getAbsolutePath());
            // Total bytes over 50 is 2%: a 32 GB volume gives about 687 MB, which the clamp cuts
            // to 50 MB, and a 100 MB volume gives 2 MB, which is raised to 5 MB.
            size = statFs.getBlockCountLong() * statFs.getBlockSizeLong() / 50;
        } catch (IllegalArgumentException ignored) {
            // the directory doesn't exist yet
        }
        return Math.max(Math.min(size, MAX_DISK_CACHE_SIZE), MIN_DISK_CACHE_SIZE);
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static void closeSilently(Closeable closeable) {
        // Same as closeQuietly, so a null stream and an IOException are both ignored.
        closeQuietly(closeable);
    }
}
