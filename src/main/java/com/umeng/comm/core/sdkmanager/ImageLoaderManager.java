/*
 * Holds one eagerly built manager whose current image loader starts as the shared
 * UMImageLoaderImpl instance; the SDKManager base keeps that implementation, and callers reach it
 * only through getInstance.
 */
package com.umeng.comm.core.sdkmanager;

import com.umeng.comm.core.imageloader.UMImageLoader;
import com.umeng.comm.core.imageloader.UMImageLoaderImpl;

/**
 * 管理图片加载器的实现, 默认使用UMImageLoaderImpl
 *
 */
public final class ImageLoaderManager extends SDKManager<UMImageLoader> {

    private static ImageLoaderManager mImageLoaderInstance = new ImageLoaderManager();

    private ImageLoaderManager() {
        super(UMImageLoaderImpl.getInstance());
    }

    public static ImageLoaderManager getInstance() {
        return mImageLoaderInstance;
    }

}
