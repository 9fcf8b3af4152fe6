/*
 * Turns a Bitmap into JPEG bytes, either at full quality or by compressing again at lower quality
 * until the result fits a size limit. Both paths share the private compress helper, which writes
 * into an in-memory stream.
 */
package com.umeng.comm.core.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 图片转换工具
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * 把图片以JPEG最高质量压缩为字节数组
     */
    public static byte[] bitmapToBytes(Bitmap bitmap) {
        return compress(bitmap, 100);
    }

    /**
     * 把图片压缩为JPEG字节数组, 逐步降低质量直到不超过limitKb, 空图片返回空数组
     * 
     * @param bitmap 图片
     * @param limitKb 最大KB数
     */
    public static byte[] bitmapToBytes(Bitmap bitmap, float limitKb) {
        if (bitmap == null) {
            return new byte[0];
        }
        int quality = 100;
        byte[] bytes = compress(bitmap, quality);
        // Sizes are compared in KB as floats, so 153600 bytes counts as 150 KB. Quality goes 100,
        // 90, … and stops at 10, so the bytes returned at 10 can still exceed limitKb.
        while (bytes.length / 1024f > limitKb && quality > 10) {
            quality -= 10;
            bytes = compress(bitmap, quality);
        }
        return bytes;
    }

    private static byte[] compress(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }
}
