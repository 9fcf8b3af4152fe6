/*
 * Holds a request's form values and binary uploads; Request reads and changes both collections
 * directly through the getters.
 */
package com.umeng.comm.core.nets;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Request参数类
 *
 */
public class RequestParams {

    Map<String, Object> params = new HashMap<String, Object>();
    List<FileEntry> files = new ArrayList<FileEntry>();

    public Map<String, Object> getParams() {
        return params;
    }

    public List<FileEntry> getFiles() {
        return files;
    }

    /**
     * 设置一个参数
     */
    public void putParam(String key, Object value) {
        params.put(key, value);
    }

    /**
     * 添加一个文件上传
     *
     * @param folder 上传服务器之后的文件夹名
     */
    public void addFile(String folder, FileEntry e) {
        // Overrides whatever folder the constructor set, so the folder passed here is the one the
        // entry carries.
        e.folder = folder;
        files.add(e);
    }

    /**
     * 对应post请求中的一个二进制文件块
     *
     */
    public static class FileEntry {
        public String name;
        public String folder = "images";
        /**
         * Holds the given array itself, so later changes to that array show up in the upload.
         */
        public byte[] data;

        public FileEntry(String name, byte[] data) {
            this.name = name;
            this.folder = name;
            this.data = data;
        }
    }

}
