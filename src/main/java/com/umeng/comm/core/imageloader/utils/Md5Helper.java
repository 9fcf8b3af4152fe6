/*
 * Turns a string into the lowercase hex MD5 digest of its UTF-8 bytes. The digest is 16 bytes, so
 * the result is always 32 characters long.
 */
package com.umeng.comm.core.imageloader.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要工具, 用于生成图片缓存的key
 */
public final class Md5Helper {

    private Md5Helper() {
    }

    /**
     * 计算字符串的MD5值
     * 
     * @param str 原始字符串
     * @return 32位小写十六进制字符串
     */
    public static String toMD5(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(str.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : bytes) {
                // b & 0xff makes the byte unsigned, so a byte of -1 prints as "ff" rather than
                // being sign-extended. %02x pads single digits, so each byte always takes two
                // characters.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 and UTF-8 must be present on every Java platform. Both checked exceptions are
            // therefore wrapped as unchecked, so callers need no try block.
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
