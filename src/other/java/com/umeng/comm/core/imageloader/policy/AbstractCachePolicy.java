/*
 * Base for cache trimming policies. It holds the max count and trim size that subclasses share,
 * and reads the size and entries from the static ImageCache.cachedImages list. Entries are removed
 * through the cache instance passed in, while subclasses supply trimCache; onTrimComplete and
 * reset are empty hooks.
 */
package com.umeng.comm.core.imageloader.policy;

import com.umeng.comm.core.imageloader.CachedImage;
import com.umeng.comm.core.imageloader.ImageCache;

public abstract class AbstractCachePolicy implements CachePolicy{

    /**
     * Defaults are a maximum of 25 entries and a trim size of 5, both changeable through the
     * setters.
     */
    int maxCount = 25;
    int trimSize = 5;
    ImageCache cache; // 缓存。可以从缓存中得到图片列表，或者把图片从缓存中移除。

    public AbstractCachePolicy(ImageCache cache) {
        this.cache = cache;
    }

    protected int getCacheSize() {
        return ImageCache.cachedImages.size();
    }

    protected void onTrimComplete() {
    }

    /**
     * pos indexes the static list, but removal goes through the instance so the cache can do its
     * own cleanup.
     */
    protected void removeImageAt(int pos) {
        CachedImage image = ImageCache.cachedImages.get(pos);
        cache.removeImage(image);
    }

    @Override
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    @Override
    public int getMaxCount() {
        return maxCount;
    }

    @Override
    public void setTrimSize(int trimSize) {
        this.trimSize = trimSize;
    }

    @Override
    public int getTrimSize() {
        return trimSize;
    }

    @Override
    public void reset() {
    }

}
