/*
 * Two helpers: one tells whether a string is an http or https address, and one reads a whole
 * stream into a UTF-8 string.
 */
package com.umeng.comm.core.nets.uitls;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 网络相关的工具类
 */
public final class NetworkUtils {

    /**
     * 是否是网络图片的地址(http或者https)，其他的字符串被当作本地路径
     */
    public static boolean isUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String lowerUrl = url.toLowerCase();
        return lowerUrl.startsWith("http://") || lowerUrl.startsWith("https://");
    }

    /**
     * 将输入流的内容读取为UTF-8字符串，读完后关闭输入流
     */
    public static String convertStreamToString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            // Closed in finally, so the stream is closed even when read throws.
            in.close();
        }
        // Decoding happens only after all bytes are collected, so a multi-byte character split
        // across two 4096-byte chunks still decodes correctly.
        return out.toString("UTF-8");
    }
}
