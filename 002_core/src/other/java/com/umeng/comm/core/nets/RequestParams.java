/*
 * Holds the plain key/value parameters and the file payloads of one request, in a map and a list
 * that callers fill through addParam, addFile or the live collections the getters return.
 */
package com.umeng.comm.core.nets;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RequestParams {

    Map<String, Object> params;

    List<UploadFile> files;

    public RequestParams() {
        params = new HashMap<String, Object>();
        files = new ArrayList<UploadFile>();
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public List<UploadFile> getFiles() {
        return files;
    }

    public void addParam(String key, Object value) {
        params.put(key, value);
    }

    /**
     * 添加上传的文件参数
     * 
     * @param fieldName
     *            域名，如images、image等
     * @param file
     *            上传的文件
     */
    public void addFile(String fieldName, UploadFile file) {
        // Overwrites the field name on the passed object itself, so one UploadFile added twice
        // under different names ends up with only the last name.
        file.fieldName = fieldName;
        files.add(file);
    }

    public static class UploadFile {
        public String fileName;
        public String fieldName = "images";
        public byte[] data;

        /**
         * 添加上传的文件参数
         * 
         * @param fileName
         *            文件名称
         * @param data
         *            文件真实数据
         */
        public UploadFile(String fileName, byte[] data) {
            this.fileName = fileName;
            // Replaces the "images" default with the file name, so a file that never goes through
            // addFile is sent under its own name.
            this.fieldName = fileName;
            this.data = data;
        }
    }
}
