/*
 * Puts images into ImageViews. A request is served from the memory cache on the calling thread, or
 * else queued in pendingRequests. A LoadStrategy built with this loader picks queued requests, and
 * loadImage runs each on the pool. The pool task reads the disk cache, downloads http URLs into it
 * or decodes a local file, falls back to the failure resource and stores the result in memory.
 * LoadResultHandler then reports to the listener and to queued duplicates, and either dispatches
 * more or clears the dispatching flag. The URL stored as the view's tag lets the default listener
 * ignore results for a view since rebound to another URL.
 */
package com.umeng.comm.core.imageloader;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.imageloader.strategy.DefaultLoadStrategy;
import com.umeng.comm.core.imageloader.strategy.LoadStrategy;
import com.jakewharton.disklrucache.DiskLruCache;
import com.umeng.comm.core.imageloader.cache.ImageCache;
import com.umeng.comm.core.nets.uitls.NetworkUtils;
import com.umeng.comm.core.utils.CommonUtils;
import com.umeng.comm.core.utils.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class UMImageLoaderImpl implements UMImageLoader {
    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built loader.
     */
    private static volatile UMImageLoaderImpl instance;

    /**
     * May be null until ImageCache is initialised; ensureCache is called before each use to fill
     * it lazily.
     */
    private ImageCache imageCache = ImageCache.getInstance();

    /**
     * 线程数为设备处理器数加一
     */
    public ThreadPoolExecutor executor = (ThreadPoolExecutor) Executors
            .newFixedThreadPool(Runtime.getRuntime().availableProcessors() + 1);
    /**
     * Ordered oldest first: enqueue appends at the tail and trimPending drops from the head, so
     * the views scrolled onto screen most recently are kept.
     */
    public List<ImageLoadRequest> pendingRequests = new LinkedList<ImageLoadRequest>();
    /**
     * Requests that arrived while an equal one was still pending; notifyListeners completes and
     * removes them once that load finishes.
     */
    public List<ImageLoadRequest> duplicateRequests = new LinkedList<ImageLoadRequest>();
    /**
     * True while dispatch is running; false means paused or idle, which isPaused and
     * dispatchOrStop read.
     */
    private volatile boolean dispatching = false;
    /**
     * Shared default, built lazily from getCommonDisplayOption, for callers that pass a null
     * option.
     */
    private static ImgDisplayOption defaultOption = null;
    private ImgDisplayOption defaultDisplayOption = new ImgDisplayOption();
    /**
     * Taken from the first non-null view; loadFromResource needs it to decode the failure image.
     */
    Resources resources;

    /**
     * 默认的加载策略
     */
    LoadStrategy strategy = new DefaultLoadStrategy(this);

    private UMImageLoaderImpl() {
    }

    /**
     * 获取单例
     */
    public static UMImageLoaderImpl getInstance() {
        if (instance == null) {
            synchronized (UMImageLoaderImpl.class) {
                if (instance == null) {
                    instance = new UMImageLoaderImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public void displayImage(String url, ImageView view) {
        // defaultDisplayOption is non-null, so this overload never takes the null-option branch
        // below.
        displayImage(url, view, defaultDisplayOption);
    }

    @Override
    public void displayImage(final String url, final ImageView view, ImgDisplayOption option) {
        if (option == null) {
            if (defaultOption == null) {
                initDefaultOption();
            }
            option = defaultOption;
        }
        // The resolved option is copied to a final local so the anonymous listener can read its
        // failure resource.
        final ImgDisplayOption resolved = option;
        displayImage(url, view, resolved, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imgUrl, View loadedView) {

            }

            @Override
            public void onLoadingFailed(String imgUrl, View loadedView) {
            }

            @Override
            public void onLoadingComplete(String imgUrl, View loadedView, Bitmap loadedImage) {
                if (view == null) {
                    Log.d("", "### image view 为空");
                    return;
                }
                // The tag holds the last URL bound to the view; if a view was rebound from A to B
                // before A's bitmap arrived, the tag is B and A is not shown. A null bitmap shows
                // the failure resource whatever the tag.
                if (isTagMatch(view.getTag(), url) && loadedImage != null) {
                    view.setImageBitmap(loadedImage);
                } else if (loadedImage == null) {
                    view.setImageBitmap(loadFromResource(resolved.mLoadFailedResId));
                }
            }
        });
    }

    /**
     * 加载图片的主要方法
     */
    public void displayImage(String url, ImageView view, ImgDisplayOption option,
            ImageLoadingListener listener) {
        // Without a listener nothing happens at all, not even the loading placeholder.
        if (listener == null) {
            return;
        }
        /**
         * 初始化resources
         */
        if (resources == null && view != null) {
            resources = view.getResources();
        }
        /**
         * 初始化默认配置
         */
        if (defaultDisplayOption == null) {
            initDefaultOption();
        }
        /**
         * 显示默认的loading图片，其实是通知调用者开始加载图片
         */
        if (option.mLoadingResId != 0 && view != null) {
            view.setImageResource(option.mLoadingResId);
        }
        listener.onLoadingStarted(url, view);
        /**
         * 如果view和URL TextUtils.isEmpty(url)判断view是否为null
         * url.equals("null")判断有些字符串是null，导致生成的图片缓存无法访问
         */
        if (view == null || TextUtils.isEmpty(url) || url.equals("null")) {
            listener.onLoadingFailed(url, view);
            return;
        }

        /**
         * 异步加载任务中使用，对比View在异步加载完成后有没有变化
         */
        view.setTag(url);

        /**
         * 首先通过url和配置新建一个任务
         */
        ImageLoadRequest req = new ImageLoadRequest(url, view, option);
        /**
         * 确保图片缓存已经初始化
         */
        ensureCache();
        /**
         * 首先从内存缓存中提取
         */
        Bitmap bitmap = imageCache.getFromMemory(req.cacheKey);
        if (bitmap == null) {
            /**
             * 内存中没有命中缓存，接下来从磁盘缓存或者网络加载
             */
            req.setListener(listener);

            /**
             * 图片有待加载，请求入队列
             */
            enqueue(req);
        } else {
            /**
             * 内存缓存命中，直接显示
             */
            if (bitmap != null && !bitmap.isRecycled() && listener != null) {
                // equals compares views, so this drops a still-queued request for the same view,
                // which would otherwise load later and replace this hit.
                pendingRequests.remove(req);
                listener.onLoadingComplete(url, view, bitmap);
            }
        }
    }

    /**
     * 初始化默认的加载配置
     */
    private void initDefaultOption() {
        defaultOption = ImgDisplayOption.getCommonDisplayOption();
    }

    /**
     * 加载资源图片，并缓存到内存
     */
    private Bitmap loadFromResource(int resourceId) {
        // Resource images share the memory cache, keyed by the decimal resource id.
        String key = String.valueOf(resourceId);
        ensureCache();
        Bitmap bitmap = imageCache.getFromMemory(key);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(resources, resourceId);
            ensureCache();
            imageCache.cacheInMemory(key, bitmap);
        }
        return bitmap;
    }

    /**
     * 判断tag是否和指定URL匹配,以决定是否加载图片
     */
    private boolean isTagMatch(Object tag, String url) {
        return tag != null && !TextUtils.isEmpty(url) && tag.equals(url);
    }

    /**
     * 请求入队列的方法，有一下几步步骤
     * <ul>
     * <li>第一步：检查待加载队列是否已经满了，满了就删除一批队列头部的任务，因为滚动时，出现在屏幕上的view
     * 会被添加到队列尾部，这样可以保证不在屏幕上的view始终不必加载或者很少被加载</li>
     * <li>第二步：检查待加载队列中是否有重复任务 <b>NOTE:</b>重复的判定有两个条件。<br>
     * 1、url是否相同；2、是否绑定了同一个ImageView一个ImageView在ListView中复用时，可能会绑定不同url
     * 的请求，这时候需要加入待加载队列</li>
     * </ul>
     */
    private void enqueue(ImageLoadRequest request) {
        // With, say, a maximum of 30 and a trim count of 10, a queue holding 30 loses its 10
        // oldest entries before this request is added.
        if (pendingRequests.size() >= strategy.getMaxQueueSize()) {
            trimPending();
        }
        /**
         * 检查是否已经有相同的任务在队列中等待加载
         */
        if (pendingRequests.contains(request)) {
            duplicateRequests.add(request);
        }
        /**
         * 首先删除待加载队列中的所有跟当前请求一样的任务，在把当前请求添加到待加载队列的末尾
         */
        pendingRequests.remove(request);
        pendingRequests.add(request);
        if (!dispatching) {
            startDispatch();
        }
    }

    /**
     * 判断线程池是否繁忙
     */
    private boolean isPoolBusy() {
        return executor.getActiveCount() >= executor.getCorePoolSize();
    }

    /**
     * 获得可用的线程数
     */
    public int getAvailableThreadCount() {
        return executor.getCorePoolSize() - executor.getActiveCount();
    }

    /**
     * 从图片加载策略的职责中把任务分配到线程池
     */
    private void startDispatch() {

        /**
         * 如果线程池忙着，就直接返回
         * getActiveCount():Returns the approximate number of threads that are
         * actively executing tasks.
         */
        if (isPoolBusy()) {
            // dispatching stays false here, so a later enqueue or resume tries again.
            return;
        }
        /**
         * 如果待加载队列为空，就不用执行了
         */
        if (pendingRequests.size() == 0) {
            return;
        }
        // Set before the strategy runs, so nested enqueue calls do not start a second dispatch.
        dispatching = true;
        strategy.dispatchRequests();
    }

    /**
     * 设置加载策略
     */
    public void setStrategy(LoadStrategy strategy) {
        this.strategy = strategy;
    }

    /**
     * 加载图片到ImageView
     * 
     * @param request
     *            图片加载请求载体
     */
    public void loadImage(ImageLoadRequest request) {
        // A Handler built with no Looper argument binds to the calling thread's Looper, so results
        // are delivered on the thread that calls loadImage.
        LoadResultHandler resultHandler = new LoadResultHandler(this, request);
        executor.execute(new LoadTask(resultHandler, request));
    }

    /**
     * In case URL points to a network resource, the loader first looks through
     * disk cache for result, if no such image exists, downloads it first then
     * load it from disk
     */
    class LoadTask implements Runnable {
        ImageLoadRequest request;
        LoadResultHandler handler;

        public LoadTask(LoadResultHandler resultHandler, ImageLoadRequest imageRequest) {
            request = imageRequest;
            handler = resultHandler;
        }

        @Override
        public void run() {
            ensureCache();
            // The disk cache is tried first; only a miss leads to a download or a file decode.
            Bitmap bitmap = imageCache.getFromDisk(request);
            if (bitmap == null) {
                String url = request.getUrl();
                if (NetworkUtils.isUrl(url)) {
                    // An http URL is written to the disk cache and then read back from it, so the
                    // decode goes through the same disk path as a cache hit.
                    downloadToDisk(request);
                    ensureCache();
                    bitmap = imageCache.getFromDisk(request);
                } else {
                    bitmap = LocalImageLoader.getInstance().loadBitmap(url,
                            request.getTargetSize());
                }
            }

            /**
             * Case I:Failed to load image even from url; Case II:Invalide url
             * (not a http or file scheme);We Do use default invalid resource image,which usally a
             * invalid img
             */
            boolean failed = bitmap == null;
            // A failed load still yields the failure resource, and the failed flag makes the
            // handler also call onLoadingFailed.
            if (failed) {
                int defaultResId = request.option.mLoadFailedResId;
                bitmap = loadFromResource(defaultResId);
            }

            // we always cache bitmap to memory cahce
            ensureCache();
            // The failure image is stored under the request's key too, so a later displayImage for
            // this URL gets it from memory while it stays cached.
            imageCache.cacheInMemory(request.cacheKey, bitmap);

            sendResult(handler, bitmap, failed);
        }

        private void sendResult(Handler resultHandler, Bitmap obj, boolean failed) {
            Message message = resultHandler.obtainMessage();
            message.obj = obj;
            // arg1 carries the failed flag, 1 for failed and 0 for success, which handleMessage
            // checks.
            message.arg1 = failed ? 1 : 0;
            resultHandler.sendMessage(message);
        }
    }

    /**
     * 从网络加载图片，并且放入disk缓存
     */
    private void downloadToDisk(ImageLoadRequest req) {
        try {
            ensureCache();
            DiskLruCache diskLruCache = imageCache.getDiskLruCache();
            DiskLruCache.Editor editor = diskLruCache.edit(req.cacheKey);
            // DiskLruCache.edit returns null while another edit of the same key is open; nothing
            // is written then, and the task's second disk read falls back to the failure image.
            if (editor != null) {
                OutputStream os = editor.newOutputStream(0);
                // A committed entry becomes readable and flush writes the journal; abort discards
                // a partial download.
                if (downloadTo(req.getUrl(), os)) {
                    editor.commit();
                    diskLruCache.flush();
                } else {
                    editor.abort();
                }
                CommonUtils.closeSilently(os);
            }
        } catch (Exception e) {
            // Errors are only printed; the caller notices them through the following disk miss.
            e.printStackTrace();
        }
    }

    private boolean downloadTo(String url, OutputStream os) {
        // done starts true and only an IOException clears it.
        boolean done = true;
        HttpURLConnection urlConnection = null;
        BufferedOutputStream out = null;
        BufferedInputStream in = null;
        try {
            urlConnection = (HttpURLConnection) new URL(url).openConnection();
            in = new BufferedInputStream(urlConnection.getInputStream(), 8 * Constants.KB);
            out = new BufferedOutputStream(os, 8 * Constants.KB);
            // The stream is copied in 4 KB chunks through 8 KB buffers until read returns -1.
            byte[] buffer = new byte[4096];
            int len = 0;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
        } catch (IOException e) {
            done = false;
        } finally {
            // The finally block disconnects and closes both streams on success and on failure
            // alike.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            CommonUtils.closeSilently(out);
            CommonUtils.closeSilently(in);
        }
        return done;
    }

    @Override
    public void pause() {
        // Running tasks still finish; their handler's dispatchOrStop sees the cleared flag and
        // starts no more.
        dispatching = false;
    }

    @Override
    public void reset() {
        // Only the queues are cleared; tasks already on the pool still run and report.
        pendingRequests.clear();
        duplicateRequests.clear();
        dispatching = false;
    }

    public boolean isPaused() {
        // Also true when the loader is idle after draining the queue, not only after pause.
        return !dispatching;
    }

    @Override
    public void resume() {
        if (isPaused()) {
            // startDispatch still returns without dispatching when the pool is busy or the queue
            // is empty.
            startDispatch();
        }
    }

    private void trimPending() {
        for (int t = 0; t < strategy.getTrimCount(); t++) {
            // Removes getTrimCount entries from the head, the oldest requests.
            pendingRequests.remove(0);
        }
    }

    private void notifyListeners(ImageLoadRequest request, Bitmap result) {
        // Each duplicate equal to the finished request gets its listener called with the same
        // bitmap, using the finished request's URL and view, and is then removed.
        if (duplicateRequests.contains(request)) {
            Iterator<ImageLoadRequest> iterator = duplicateRequests.iterator();
            while (iterator.hasNext()) {
                ImageLoadRequest req = iterator.next();
                if (request.equals(req)) {
                    req.getListener().onLoadingComplete(request.getUrl(), request.view.get(),
                            result);
                    iterator.remove();
                }
            }
        }
    }

    private void dispatchOrStop() {
        // Dispatch continues only while requests remain and the loader has not been paused or
        // reset.
        if (pendingRequests.size() > 0 && dispatching) {
            startDispatch();
        } else {
            Log.d("", "### 暂停加载器");
            dispatching = false;
        }
    }


    /**
     * 加载结果回调的handler
     * 
     */
    private static class LoadResultHandler extends Handler {

        private final ImageLoadRequest request;
        /**
         * A weak reference, so a pending message does not keep the loader reachable.
         */
        private Reference<UMImageLoaderImpl> outer;

        public LoadResultHandler(UMImageLoaderImpl imageLoader, ImageLoadRequest imageRequest) {
            outer = new WeakReference<UMImageLoaderImpl>(imageLoader);
            request = imageRequest;
        }

        public void handleMessage(Message msg) {
            Bitmap result = (Bitmap) msg.obj;
            // A failed load is reported, then completed with the failure image.
            if (msg.arg1 == 1) {
                request.getListener().onLoadingFailed(request.getUrl(), request.view.get());
            }
            request.getListener().onLoadingComplete(request.getUrl(), request.view.get(), result);
            // If request with it's target image view appear more than
            // once,we need to notify them all

            UMImageLoaderImpl loader = outer.get();
            if (loader != null) {
                // Duplicates are notified before more dispatch starts, so they see this result
                // first.
                loader.notifyListeners(request, result);
                loader.dispatchOrStop();
            }
        }
    }

    private void ensureCache() {
        if (imageCache == null) {
            // Without an application context the cache cannot be built; the method logs and leaves
            // imageCache null.
            if (ImageCache.mContext == null) {
                Log.e("", "###Application Context is null...");
                return;
            }
            ImageCache.initCache(ImageCache.mContext);
            imageCache = ImageCache.getInstance();
        }
    }

}
