/*
 * Every call but isFull and clearCache is passed straight to the wrapped library cache. The open
 * arguments are kept so clearCache can reopen the same directory with the same limits. Editor and
 * Snapshot wrap the library's types one to one, and edit and get give null whenever the library
 * does.
 */
package com.autonavi.minimap.ajx3.loader.picasso;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The image loader's disk cache: com.jakewharton's DiskLruCache (bounded by size), plus a bound on
 * the number of entries that {@link #isFull} reports, and {@link #clearCache} to empty it.
 */
public final class DiskLruCache implements Closeable {
    private final File mDirectory;
    private final int mAppVersion;
    private final int mValueCount;
    private final long mMaxSize;
    private final int mMaxFileCount;
    /**
     * Not final because clearCache replaces it with a newly opened cache.
     */
    private com.jakewharton.disklrucache.DiskLruCache mCache;

    private DiskLruCache(File directory, int appVersion, int valueCount, long maxSize, int maxFileCount) throws IOException {
        mDirectory = directory;
        mAppVersion = appVersion;
        mValueCount = valueCount;
        mMaxSize = maxSize;
        mMaxFileCount = maxFileCount;
        mCache = com.jakewharton.disklrucache.DiskLruCache.open(directory, appVersion, valueCount, maxSize);
    }

    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize, int maxFileCount) throws IOException {
        return new DiskLruCache(directory, appVersion, valueCount, maxSize, maxFileCount);
    }

    /** Whether the cache holds its maximum number of entries. */
    public boolean isFull() {
        int files = 0;
        // list() gives null when the directory is missing or unreadable; that counts as no files.
        String[] names = mDirectory.list();
        for (String name : names == null ? new String[0] : names) {
            // Journal files are the cache's log, not entry values, so they are not counted.
            if (!name.startsWith("journal")) {
                files++;
            }
        }
        // Each entry keeps mValueCount files, so with 100 entries of 2 values the cache reports
        // full at 200 files.
        return files >= mMaxFileCount * mValueCount;
    }

    public Editor edit(String key) throws IOException {
        com.jakewharton.disklrucache.DiskLruCache.Editor editor = mCache.edit(key);
        // The library gives no editor while another edit of the same key is still open.
        return editor == null ? null : new Editor(editor);
    }

    public Snapshot get(String key) throws IOException {
        com.jakewharton.disklrucache.DiskLruCache.Snapshot snapshot = mCache.get(key);
        // Null when the cache has no readable entry for the key.
        return snapshot == null ? null : new Snapshot(snapshot);
    }

    public long size() {
        return mCache.size();
    }

    @Override
    public void close() throws IOException {
        mCache.close();
    }

    /** Closes the cache and deletes its files. */
    public void delete() throws IOException {
        mCache.delete();
    }

    /** Deletes every entry; the cache stays open. */
    public synchronized void clearCache() throws IOException {
        // Deleting closes the library cache and removes its files; reopening with the stored
        // arguments gives an empty cache in the same directory.
        mCache.delete();
        mCache = com.jakewharton.disklrucache.DiskLruCache.open(mDirectory, mAppVersion, mValueCount, mMaxSize);
    }

    public static final class Editor {
        private final com.jakewharton.disklrucache.DiskLruCache.Editor mEditor;

        Editor(com.jakewharton.disklrucache.DiskLruCache.Editor editor) {
            mEditor = editor;
        }

        public OutputStream newOutputStream(int index) throws IOException {
            return mEditor.newOutputStream(index);
        }

        /**
         * Commit makes the written values visible to get; an entry that is not committed or
         * aborted keeps its key locked for editing.
         */
        public void commit() throws IOException {
            mEditor.commit();
        }

        public void abort() throws IOException {
            mEditor.abort();
        }
    }

    public static final class Snapshot implements Closeable {
        private final com.jakewharton.disklrucache.DiskLruCache.Snapshot mSnapshot;

        Snapshot(com.jakewharton.disklrucache.DiskLruCache.Snapshot snapshot) {
            mSnapshot = snapshot;
        }

        /**
         * index runs from 0 to one less than the value count the cache was opened with.
         */
        public InputStream getInputStream(int index) {
            return mSnapshot.getInputStream(index);
        }

        @Override
        public void close() {
            // Closing releases the open streams of every value, so each snapshot needs closing
            // after it is read.
            mSnapshot.close();
        }
    }
}
