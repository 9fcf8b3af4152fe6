/*
 * Decodes a bitmap in two passes: the first reads only the image size, and the second decodes
 * pixels with a sample size chosen for the target dimensions. Subclasses supply only
 * decodeBitmapWithOption, which is called once per pass with the same Options, so its source must
 * be readable twice.
 */
package com.umeng.comm.core.imageloader.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.umeng.comm.core.imageloader.ImgDisplayOption;

/**
 * 图片解码器, 先读取图片的尺寸, 再按目标尺寸计算采样率后解码. 子类只需给出从哪里解码.
 */
public abstract class BitmapDecoder {

    /**
     * 用指定的Options解码图片, 例如BitmapFactory.decodeFile(path, options)
     */
    public abstract Bitmap decodeBitmapWithOption(BitmapFactory.Options options);

    /**
     * 按目标宽高压缩解码, 使用默认的颜色编码
     */
    public Bitmap decodeBitmap(int reqWidth, int reqHeight) {
        return decodeBitmap(reqWidth, reqHeight, false, false);
    }

    /**
     * 解码图片
     * 
     * @param reqWidth 目标宽度
     * @param reqHeight 目标高度
     * @param origin 是否按原图尺寸解码, 为true时不做采样
     * @param lowQuality 是否使用{@link ImgDisplayOption#defaultImgConfig}编码以节省内存
     */
    public Bitmap decodeBitmap(int reqWidth, int reqHeight, boolean origin, boolean lowQuality) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 第一次只读取图片的宽高
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, BitmapFactory fills only outWidth and outHeight, so the
        // return value is ignored.
        decodeBitmapWithOption(options);
        options.inSampleSize = origin ? 1 : calculateInSampleSize(options, reqWidth, reqHeight);
        if (lowQuality) {
            options.inPreferredConfig = ImgDisplayOption.defaultImgConfig;
        }
        // Must be cleared, or the second call would again return only the bounds.
        options.inJustDecodeBounds = false;
        return decodeBitmapWithOption(options);
    }

    /**
     * 计算采样率, 取使宽高都不小于目标尺寸的最大的2的幂
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        int halfWidth = options.outWidth / 2;
        int halfHeight = options.outHeight / 2;
        // Example: a 4000x3000 image with a 500x500 target gives halves of 2000x1500. Size 1
        // passes, and so does 2 (1000x750), so the size becomes 4; at 4, 500x375 fails. The
        // decoded image is 1000x750, both sides still at least the target. An image smaller than
        // twice the target keeps size 1.
        while (halfWidth / inSampleSize >= reqWidth && halfHeight / inSampleSize >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
