package com.umeng.comm.core.imageloader.policy;

import com.umeng.comm.core.imageloader.ImageCache;

/**
 * 
 * FIFO(First In First Out)策略
 * 
 * 
 */
public class FifoCachePolicy extends AbstractCachePolicy{

    public FifoCachePolicy(ImageCache cache) {
        super(cache);
    }

    /**
     * The number removed comes from cache.getTrimCount(). With 10 images and a trim count of 5,
     * size is 9 and end is 4, so indices 9 down to 5 are removed.
     */
    @Override
    public void trimCache() {
        int size = getCacheSize() - 1;
        int end = size - cache.getTrimCount();
        // 从后往前删除图片
        for (int i = size; i > end && i >= 0; i--) {
            removeImageAt(i);
        }
        onTrimComplete();
    }

}
