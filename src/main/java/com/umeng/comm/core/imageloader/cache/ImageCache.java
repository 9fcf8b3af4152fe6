/*
 * Two-level bitmap cache for the image loader: an in-memory LruCache measured in kilobytes and a
 * DiskLruCache in the app's cache directory. initCache must run before getInstance returns
 * anything; it creates the single instance from the application context. A memory lookup returns
 * the stored bitmap for a key. A disk lookup reads the whole entry into a byte array and decodes
 * it at the request's target size through BitmapDecoder, in low-quality mode. The class has no
 * method that writes to disk; getDiskLruCache exposes the disk cache for that.
 */
package com.umeng.comm.core.imageloader.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.util.LruCache;

import com.jakewharton.disklrucache.DiskLruCache;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.imageloader.ImageLoadRequest;
import com.umeng.comm.core.imageloader.utils.BitmapDecoder;
import com.umeng.comm.core.utils.CommonUtils;
import com.umeng.comm.core.utils.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片缓存, 内存缓存为LruCache, 磁盘缓存为DiskLruCache, key为图片url的MD5值
 */
public class ImageCache {

    private static final String TAG = ImageCache.class.getSimpleName();

    /**
     * 磁盘缓存的目录名, 位于应用的cache目录下
     */
    private static final String DISK_CACHE_DIR = "images";

    /**
     * 磁盘缓存的最大字节数
     */
    private static final long DISK_CACHE_SIZE = 20 * Constants.MB;

    /**
     * 应用的Context, 由initCache设置
     */
    public static Context mContext;

    /**
     * Set once by initCache and null until then.
     */
    private static ImageCache sInstance;

    private LruCache<String, Bitmap> mMemoryCache;

    /**
     * Stays null if opening fails, and getFromDisk then always misses.
     */
    private DiskLruCache mDiskLruCache;

    private ImageCache(Context context) {
        // 内存缓存使用最大可用内存的1/8, 以KB计
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / Constants.KB);
        // Example: if maxMemory is worth 262144 KB, the capacity is 32768 KB. sizeOf below reports
        // in the same unit.
        mMemoryCache = new LruCache<String, Bitmap>(maxKb / 8) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Integer division means a bitmap smaller than one KB counts as 0, so it never
                // pushes other entries out.
                return bitmap.getByteCount() / Constants.KB;
            }
        };
        try {
            // App version 1 with one value per entry, so each key has one file, which is read at
            // index 0 below.
            mDiskLruCache = DiskLruCache.open(new File(context.getCacheDir(), DISK_CACHE_DIR), 1,
                    1, DISK_CACHE_SIZE);
        } catch (IOException e) {
            Log.e(TAG, "### 磁盘缓存打开失败 : " + e.getMessage());
        }
    }

    /**
     * 初始化图片缓存, 只在第一次调用时创建
     */
    public static synchronized void initCache(Context context) {
        // mContext is overwritten on every call, but the cache is built only from the first
        // context passed in.
        mContext = context.getApplicationContext();
        if (sInstance == null) {
            sInstance = new ImageCache(mContext);
        }
    }

    /**
     * 获取缓存, initCache之前为null
     */
    public static ImageCache getInstance() {
        return sInstance;
    }

    public Bitmap getFromMemory(String key) {
        return mMemoryCache.get(key);
    }

    public void cacheInMemory(String key, Bitmap bitmap) {
        // 资源图片可能解码失败, 空图片不缓存
        if (bitmap != null) {
            mMemoryCache.put(key, bitmap);
        }
    }

    public DiskLruCache getDiskLruCache() {
        return mDiskLruCache;
    }

    /**
     * 从磁盘缓存中按请求的目标尺寸解码图片, 未命中时返回null
     */
    public Bitmap getFromDisk(ImageLoadRequest request) {
        if (mDiskLruCache == null) {
            return null;
        }
        DiskLruCache.Snapshot snapshot = null;
        try {
            snapshot = mDiskLruCache.get(request.cacheKey);
            if (snapshot == null) {
                return null;
            }
            // The entry is read fully into memory because decodeBitmap calls
            // decodeBitmapWithOption twice, once for bounds and once for pixels, and a stream can
            // be consumed only once.
            final byte[] data = readBytes(snapshot.getInputStream(0));
            Point size = request.getTargetSize();
            return new BitmapDecoder() {

                @Override
                public Bitmap decodeBitmapWithOption(BitmapFactory.Options options) {
                    return BitmapFactory.decodeByteArray(data, 0, data.length, options);
                }
            }.decodeBitmap(size.x, size.y, false, true);
        } catch (IOException e) {
            Log.e(TAG, "### 读取磁盘缓存失败 : " + e.getMessage());
            return null;
        } finally {
            // Runs on every exit path once get has been tried, including after an IOException.
            CommonUtils.closeSilently(snapshot);
        }
    }

    /**
     * Copies the stream in 4096-byte chunks until read returns -1. The stream is not closed here;
     * it belongs to the snapshot that getFromDisk closes.
     */
    private byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len = 0;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }
}
