/*
 * Stores bitmaps as compressed files in a DiskLruCache under external storage and reads them back
 * as in-memory streams. The constructor opens the cache on a background task, so the volatile
 * cache field is null until that task finishes, and stays null if opening throws. While it is
 * null, save returns false, get returns null and getSize returns 0, so callers must expect misses
 * right after construction.
 */
package com.autonavi.minimap.ajx3.loader.picasso;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.autonavi.core.util.SdCardUtil;
import com.autonavi.core.util.ThreadPool;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;

public class ImageDiskCache {

	/**
	 * PNG up to Android 7.1 (API 25) and WEBP from API 26 on, chosen once in the static block
	 * below.
	 */
	public static Bitmap.CompressFormat DEFAULT_COMPRESS_FORMAT;
    public static final int DEFAULT_COMPRESS_QUALITY = 100;
    // Name of the image cache sub-directory
    private static final String IMAGE = "imageajx";
    // Default values
    public static final int DEFAULT_BUFFER_SIZE = 32 * 1024; // 32 Kb

    static {
    	if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.PNG;
		} else {
			DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.WEBP;
		}
	}
    // Cache directory names
    private static final String HTTP_AUTONAVI = "autonavi";
    private static final String HTTP_CACHE = "httpcache";
    // Buffer size for writing files
    protected int bufferSize = DEFAULT_BUFFER_SIZE;
    /**
     * Copied from the static default when an instance is built, so later changes to
     * DEFAULT_COMPRESS_FORMAT leave existing instances as they are.
     */
    protected Bitmap.CompressFormat compressFormat = DEFAULT_COMPRESS_FORMAT;
    protected int compressQuality = DEFAULT_COMPRESS_QUALITY;

    // Cached folder
    private volatile DiskLruCache cache;
	/**
	 * Static, so the three-argument constructor changes the directory for every instance whose
	 * open task runs afterwards; it is read when that task runs, not when init is called.
	 */
	private static String sCachePath; // 公共缓存路径

	public ImageDiskCache(Context context, ThreadPool executor) {
		init(context, executor);
	}
	
	public ImageDiskCache(Context context, ThreadPool executor, String cachePath) {
		sCachePath = cachePath;
		init(context, executor);
	}

	private void init(final Context context,ThreadPool executor) {
		Runnable runable = new Runnable() {
			@Override
			public void run() {
				try {
					File directory = createDefaultCacheDir(context);
					long size = Utils.calculateDiskCacheSize(directory);
					// An IOException here is swallowed, leaving cache null, so every operation
					// below then acts as a miss or does nothing.
					cache = DiskLruCache.open(directory, 1, 1, size, 2000);
				} catch (IOException e) {
				}
			}
		};
		if(executor != null){
			executor.execute(runable, 0, "cache init");
		}else{
			ScheduledThreadPoolExecutor cacheThreadPoolExecutor = new ScheduledThreadPoolExecutor(1,new ThreadFactory() {

				@Override
				public Thread newThread(@NonNull Runnable r) {
					return new Thread(r,"AsyncTask#cache init");
				}
			});
			cacheThreadPoolExecutor.submit(runable);
			// the opening still runs; the thread then ends
			cacheThreadPoolExecutor.shutdown();
		}
	}

    public boolean save(String key, Bitmap value) throws IOException {
        if (cache == null) {
            return false;
        }
        // A full cache turns new entries away instead of writing them.
        if (cache.isFull()) {
            return false;
        }

        DiskLruCache.Editor editor = cache.edit(key);
        if (editor == null) {
            return false;
        }

        BufferedOutputStream bos = new BufferedOutputStream(editor.newOutputStream(0), bufferSize);

        boolean savedSuccessfully;
        try {
            savedSuccessfully = value.compress(compressFormat, compressQuality, bos);
        } finally {
            // Closing first flushes the buffered bytes into the entry before it is committed or
            // aborted.
            Utils.closeSilently(bos);
        }

        if (savedSuccessfully) {
        	// Only a successful compress is committed; a false result aborts the edit, so the
        	// partial write is not kept under the key.
        	editor.commit();
        } else {
        	editor.abort();
        }
        return savedSuccessfully;
	}

    public InputStream get(String key) {
        if (cache == null) {
            return null;
        }

        DiskLruCache.Snapshot snapshot = null;
        try {
            snapshot = cache.get(key);
            InputStream inputStream = snapshot == null ? null : snapshot.getInputStream(0);
            if (inputStream == null) {
            	return null;
            }
            // The whole entry is copied into memory so the snapshot can be closed in finally while
            // the caller still gets a readable stream.
            return readFileInputStream(inputStream);
        } catch (IOException e) {
            return null;
        } finally {
            Utils.closeQuietly(snapshot);
        }
    }

    /** 关闭缓存，DiskCache关闭之后不可以再使用 */
    public synchronized void shutdown(){
    	try {
			if(cache !=null){
				cache.close();
			}
		} catch (IOException e) {
		}
    }

    /** Will delete files cached by loader */
    public synchronized void delete() {
        if (cache != null) {
            try {
				cache.delete();
			} catch (IOException e) {
			}
        }
    }

    /**
     * Returns true only when the cache was opened and clearing it did not throw.
     */
    public synchronized boolean clearCache(){
    	if(cache != null){
    		try {

				cache.clearCache();
			} catch (IOException e) {
				return false;
			}
			return true;
    	}
    	return false;
    }

    public long getSize() {
        if (cache != null) {
            return cache.size();
        }
        return 0;
    }

    /**
     * With no custom path the directory is <external>/autonavi/httpcache/imageajx; with sCachePath
     * set to, say, img it is <external>/img, where <external> comes from SdCardUtil.
     */
    private static final  File createDefaultCacheDir(Context context){
		String strPath = SdCardUtil.getExternalStroragePath(context);
		if (TextUtils.isEmpty(sCachePath)) {
			return new File(strPath + File.separator + HTTP_AUTONAVI + File.separator + HTTP_CACHE
					+ File.separator + IMAGE);
		}
		return new File(strPath + File.separator + sCachePath);
	}

    private InputStream readFileInputStream(InputStream inputStream) throws IOException {
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            int n;
            // Reads 1 KB chunks until read returns -1; the source stream is not closed here.
            while (-1 != (n = inputStream.read(buffer))) {
            	baos.write(buffer, 0, n);
            }
        } finally {
            Utils.closeQuietly(baos);
        }
        byte[] b = baos.toByteArray();
        return new ByteArrayInputStream(b);
    }
}
