/*
 * Loading strategy that hands pending requests from UMImageLoaderImpl to free threads, newest
 * first. It also reports a queue cap of 25 and a trim batch of 5 to the loader.
 */
package com.umeng.comm.core.imageloader.strategy;

import com.umeng.comm.core.imageloader.ImageLoadRequest;
import com.umeng.comm.core.imageloader.UMImageLoaderImpl;

import java.util.List;

/**
 * 默认的加载策略: 后进先出, 队列尾部是最近出现在屏幕上的view, 优先加载
 */
public class DefaultLoadStrategy implements LoadStrategy {

    private static final int MAX_QUEUE_SIZE = 25;

    private static final int TRIM_COUNT = 5;

    private UMImageLoaderImpl mImageLoader;

    public DefaultLoadStrategy(UMImageLoaderImpl imageLoader) {
        mImageLoader = imageLoader;
    }

    @Override
    public int getMaxQueueSize() {
        return MAX_QUEUE_SIZE;
    }

    @Override
    public int getTrimCount() {
        return TRIM_COUNT;
    }

    @Override
    public void dispatchRequests() {
        List<ImageLoadRequest> pending = mImageLoader.pendingRequests;
        // 每个空闲线程分配一个请求, 从队列尾部取
        int count = Math.min(mImageLoader.getAvailableThreadCount(), pending.size());
        for (int i = 0; i < count; i++) {
            mImageLoader.loadImage(pending.remove(pending.size() - 1));
        }
    }
}
