/*
 * Drives the UMImageLoaderImpl that TestHost starts through real loads under Robolectric: a local
 * HttpServer on a free port, PNG files written to the context's cache folder, and a local port
 * with no listener. Each test starts and ends with loader.reset(), and tearDown waits until the
 * executor has no active task, so a load left running by one test cannot finish inside the next.
 * The await helper polls a condition and idles the main looper through TestHost.idleMain() between
 * polls, so that display steps posted there get to run. It fails after five seconds. shown() reads
 * the bitmap a view ended up with, and memoryCache() reaches into ImageCache by reflection.
 */
package com.umeng.comm.core.imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;
import com.umeng.comm.TestHost;
import com.umeng.comm.core.imageloader.cache.ImageCache;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.comm.core.utils.ResFinder.ResType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class UMImageLoaderImplTest {

    /**
     * Fetched again for every test. The cast assumes the current SDK loader is a
     * UMImageLoaderImpl, and the tests read its package-visible fields executor, pendingRequests,
     * strategy and resources directly.
     */
    private UMImageLoaderImpl loader;

    @Before
    public void setUp() {
        // a host reaches the loader through the SDK's config
        loader = (UMImageLoaderImpl) TestHost.start().getConfig().getImageLoaderManager()
                .getCurrentSDK();
        // reset() runs here and again in tearDown, so each test begins from the reset state
        // whatever the previous test left behind.
        loader.reset();
    }

    @After
    public void tearDown() throws Exception {
        loader.reset();
        // Without this wait, a download still in flight could set a view or a cache entry while a
        // later test is running.
        await(() -> loader.executor.getActiveCount() == 0);
    }

    @Test
    public void displaysHttpImageThenFromMemoryThenFromDisk() throws Exception {
        // The 7 by 5 size lets the asserts tell the decoded download apart from any other bitmap
        // the view might hold.
        final byte[] png = png(7, 5);
        // Counts the requests the server receives; after three displays of one URL the test
        // expects exactly 1.
        final AtomicInteger hits = new AtomicInteger();
        // Port 0 makes the server take a free port, which is read back from getAddress() to build
        // the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            exchange.sendResponseHeaders(200, png.length);
            OutputStream body = exchange.getResponseBody();
            body.write(png);
            body.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/a.png";
            ImageView first = newView();
            loader.displayImage(url, first, null);
            // The wait checks the width too, not just that a bitmap is shown, so any bitmap
            // drawable set while the load is under way does not end the wait early.
            await(() -> shown(first) != null && shown(first).getWidth() == 7);
            assertEquals(5, shown(first).getHeight());

            // from memory: shown at once, no second download
            ImageView second = newView();
            loader.displayImage(url, second, null);
            // There is no await here: the same Bitmap object must be on the view as soon as
            // displayImage returns, which holds only when the hit is served from memory on the
            // calling thread.
            assertSame(shown(first), shown(second));

            // from disk once memory is cleared
            memoryCache().evictAll();
            ImageView third = newView();
            loader.displayImage(url, third, null);
            await(() -> shown(third) != null && shown(third).getWidth() == 7);
            assertNotSame(shown(first), shown(third));
            assertEquals(1, hits.get());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aRecycledViewDoesNotShowTheResultOfItsOldUrl() throws Exception {
        final byte[] png = png(9, 9);
        // Holds the server's reply until the test releases it, so the old download is still in
        // flight when the view is bound to another URL.
        final CountDownLatch answer = new CountDownLatch(1);
        final AtomicInteger hits = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            try {
                answer.await();
            } catch (InterruptedException e) {
                // HttpHandler.handle may only throw IOException, so the interruption is wrapped in
                // an unchecked exception.
                throw new IllegalStateException(e);
            }
            exchange.sendResponseHeaders(200, png.length);
            OutputStream body = exchange.getResponseBody();
            body.write(png);
            body.close();
        });
        server.start();
        try {
            // The new image is a 3 by 3 file, loaded first into another view so that it sits in
            // memory before the row asks for it.
            String newUrl = "file://" + writePng("new.png", 3, 3).getAbsolutePath();
            ImageView other = newView();
            loader.displayImage(newUrl, other, null);
            await(() -> shown(other) != null && shown(other).getWidth() == 3);

            // the row starts loading the old image, then is bound to the new one (from memory)
            ImageView row = newView();
            loader.displayImage("http://127.0.0.1:" + server.getAddress().getPort() + "/old.png",
                    row, null);
            // Waiting for the hit makes sure the old request has reached the server before the row
            // is rebound.
            await(() -> hits.get() == 1);
            loader.displayImage(newUrl, row, null);
            assertSame(shown(other), shown(row));
            // Releasing the reply lets the old download finish. After the executor is idle and the
            // main looper has run, the row must still show the new bitmap: a result for a URL the
            // view no longer wants must not overwrite it.
            answer.countDown();
            await(() -> loader.executor.getActiveCount() == 0);
            TestHost.idleMain();
            assertSame(shown(other), shown(row));
        } finally {
            // Counting down again is harmless once the count is zero, and it frees the handler
            // thread if an assert failed before the first release.
            answer.countDown();
            server.stop(0);
        }
    }

    @Test
    public void displaysLocalFile() throws Exception {
        File file = writePng("local.png", 6, 4);
        ImageView view = newView();
        loader.displayImage("file://" + file.getAbsolutePath(), view, null);
        await(() -> shown(view) != null && shown(view).getWidth() == 6);
        assertEquals(4, shown(view).getHeight());
    }

    @Test
    public void unansweredUrlEndsInFailureImageAndOnLoadingFailed() throws Exception {
        // Binding to port 0 and then closing the socket gives a local port with no listener, so
        // the load fails without waiting for a reply.
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        String url = "http://127.0.0.1:" + socket.getLocalPort() + "/gone.png";
        socket.close();
        final List<String> failed = new ArrayList<String>();
        // A one-element array lets the anonymous listener hand the bitmap back to the test method.
        final Bitmap[] result = new Bitmap[1];
        loader.displayImage(url, newView(), ImgDisplayOption.getCommonDisplayOption(),
                new UMImageLoader.ImageLoadingListener() {
                    public void onLoadingStarted(String imgUrl, View view) {
                    }

                    public void onLoadingFailed(String imgUrl, View view) {
                        failed.add(imgUrl);
                    }

                    public void onLoadingComplete(String imgUrl, View view, Bitmap image) {
                        result[0] = image;
                    }
                });
        // On failure, onLoadingComplete is still called, carrying the failure image. The wait ends
        // on that call, not on onLoadingFailed.
        await(() -> result[0] != null);
        assertEquals(url, failed.get(0));
        int failureId = ResFinder.getResourceId(ResType.DRAWABLE, "umeng_comm_not_found");
        // The failure bitmap is cached under the decimal text of the drawable's resource id, for
        // example "2130837504" for an id of 2130837504, and the delivered bitmap must be that same
        // object.
        assertSame(ImageCache.getInstance().getFromMemory(String.valueOf(failureId)), result[0]);
    }

    @Test
    public void aMissingViewIsReportedAsFailed() {
        loader.resources = null;
        final List<String> failed = new ArrayList<String>();
        loader.displayImage("/missing/none.png", null, ImgDisplayOption.getCommonDisplayOption(),
                new UMImageLoader.ImageLoadingListener() {
                    public void onLoadingStarted(String imgUrl, View view) {
                    }

                    public void onLoadingFailed(String imgUrl, View view) {
                        failed.add(imgUrl);
                    }

                    public void onLoadingComplete(String imgUrl, View view, Bitmap image) {
                    }
                });
        // The list is read without await, so for a null view onLoadingFailed must run inside
        // displayImage on the calling thread.
        assertEquals("/missing/none.png", failed.get(0));
    }

    @Test
    public void requestsForOneViewAreOneKey() {
        ImageView view = newView();
        ImgDisplayOption option = ImgDisplayOption.getCommonDisplayOption();
        Set<ImageLoadRequest> requests = new HashSet<ImageLoadRequest>();
        requests.add(new ImageLoadRequest("/a.png", view, option));
        requests.add(new ImageLoadRequest("/b.png", view, option));
        // Two URLs for one view give one set element, so ImageLoadRequest equality and hashing
        // depend on the view and not on the URL.
        assertEquals(1, requests.size());
    }

    @Test
    public void pauseHoldsQueuedRequestsUntilResume() throws Exception {
        ImageView[] views = new ImageView[3];
        for (int i = 0; i < views.length; i++) {
            views[i] = newView();
            File file = writePng("paused" + i + ".png", 3, 3);
            loader.displayImage(file.getAbsolutePath(), views[i], null);
        }
        loader.pause();
        // the first request was already running; the two queued ones wait
        await(() -> shown(views[0]).getWidth() == 3);
        // The sleep and the main-looper idle give further dispatch a chance to happen, so a count
        // of 2 shows that the queued requests stayed held while paused.
        Thread.sleep(100);
        TestHost.idleMain();
        assertEquals(2, loader.pendingRequests.size());
        assertTrue(loader.isPaused());

        // resume must dispatch both held requests; afterwards both views show 3 by 3 bitmaps and
        // the queue is empty.
        loader.resume();
        await(() -> shown(views[1]).getWidth() == 3 && shown(views[2]).getWidth() == 3);
        assertEquals(0, loader.pendingRequests.size());
    }

    @Test
    public void fullQueueDropsTheOldestRequests() throws Exception {
        int max = loader.strategy.getMaxQueueSize();
        int trim = loader.strategy.getTrimCount();
        // the first request is dispatched at once, the others queue behind it
        List<ImageView> views = new ArrayList<ImageView>();
        // This queues max + 2 requests. With max 10 and trim 3, indexes 0 to 11 are sent: 0 runs
        // at once and 1 to 11 queue, and the expected queue is 4 to 11, the newest in their
        // original order.
        for (int i = 0; i <= max + 1; i++) {
            ImageView view = newView();
            views.add(view);
            // These paths do not exist, so the outcome depends only on how the queue is ordered
            // and trimmed, not on any decoding.
            loader.displayImage("/missing/trim" + i + ".png", view, null);
        }
        List<Integer> queued = new ArrayList<Integer>();
        for (ImageLoadRequest request : loader.pendingRequests) {
            // Each queued request is mapped back to its view's index through the referent of
            // request.view.
            queued.add(views.indexOf(request.view.get()));
        }
        List<Integer> newest = new ArrayList<Integer>();
        for (int i = 1 + trim; i < views.size(); i++) {
            newest.add(i);
        }
        assertEquals(newest, queued);
    }

    private static ImageView newView() {
        return new ImageView(TestHost.context());
    }

    /**
     * Returns null when the view has no drawable or its drawable is not a BitmapDrawable, so
     * callers must check for null before reading the size.
     */
    private static Bitmap shown(ImageView view) {
        Drawable drawable = view.getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    private static byte[] png(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static File writePng(String name, int width, int height) throws Exception {
        // The nanoTime prefix keeps file names unique across tests that share the cache folder, so
        // no test reads a file or cache entry left by another.
        File file = new File(TestHost.context().getCacheDir(), System.nanoTime() + name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(png(width, height));
        out.close();
        return file;
    }

    @SuppressWarnings("unchecked")
    private static LruCache<String, Bitmap> memoryCache() throws Exception {
        // This depends on ImageCache keeping its LruCache in a private field named mMemoryCache;
        // renaming that field breaks this helper.
        Field field = ImageCache.class.getDeclaredField("mMemoryCache");
        field.setAccessible(true);
        return (LruCache<String, Bitmap>) field.get(ImageCache.getInstance());
    }

    private static void await(Callable<Boolean> done) throws Exception {
        // The condition is polled every 5 ms against a 5-second deadline, and the main looper is
        // idled after each sleep.
        long end = System.currentTimeMillis() + 5000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(5);
            TestHost.idleMain();
        }
    }
}
