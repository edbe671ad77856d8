/*
 * A POST request (method 1) that keeps files in the order they are added. MultipartEntity writes
 * one form part per FileParam, with name as the field name and the file's own name as the
 * filename.
 */
package com.autonavi.core.network.inter.request;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** A POST whose body is multipart/form-data with one part per file. */
public class BaseMultipartRequest extends BaseRequest {
    private final List<FileParam> mFileParams = new ArrayList<FileParam>();

    public static class FileParam {
        /** the form field name */
        public final String name;
        public final File file;

        public FileParam(String name, File file) {
            this.name = name;
            this.file = file;
        }
    }

    @Override
    public int getMethod() {
        return 1;
    }

    public void addFileParam(String name, File file) {
        mFileParams.add(new FileParam(name, file));
    }

    public List<FileParam> getFileParams() {
        // The live list, not a copy.
        return mFileParams;
    }
}
