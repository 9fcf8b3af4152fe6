/*
 * Carries one image load: the URL, a weak reference to the target ImageView, the display options,
 * the size to decode to, an MD5 cache key of the URL and an optional listener. The loader keys its
 * memory cache and disk entries by cacheKey. It finds repeated pending requests through equals,
 * which treats two requests as the same when both point at one live view and compares URLs when
 * either view is gone.
 */
package com.umeng.comm.core.imageloader;

import android.graphics.Point;
import android.widget.ImageView;

import com.umeng.comm.core.imageloader.utils.Md5Helper;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class ImageLoadRequest {
    private String url = "";
    private Point targetSize = null;
    private UMImageLoader.ImageLoadingListener listener = null;
    public boolean loaded = false;
    public String cacheKey = "";
    ImgDisplayOption option;
    public Reference<ImageView> view;

    public ImageLoadRequest(String url, ImageView view, ImgDisplayOption option) {
        this.url = url;
        // A weak reference lets a queued request drop its hold on a view that is no longer used.
        this.view = new WeakReference<ImageView>(view);
        this.option = option;
        // The size is fixed at construction, so the view must be non-null here, since its
        // measurements are read.
        targetSize = computeTargetSize(this.view.get(), option);
        cacheKey = Md5Helper.toMD5(url);

    }

    private Point computeTargetSize(ImageView view, ImgDisplayOption option) {
        Point target = null;
        int viewW = view.getMeasuredWidth();
        int viewH = view.getMeasuredHeight();

        // A view not yet laid out measures 0, for example 0 x 300, so the option's default size is
        // used; a measured 200 x 150 view gives Point(200, 150).
        if (viewW == 0 || viewH == 0) {
            target = option.mDefaultImageSize;
        } else {
            target = new Point(viewW, viewH);
        }
        return target;
    }

    public String getUrl() {
        return url;
    }

    public Point getTargetSize() {
        return targetSize;
    }

    public UMImageLoader.ImageLoadingListener getListener() {
        return listener;
    }

    public void setListener(UMImageLoader.ImageLoadingListener listener) {
        this.listener = listener;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Like equals, this looks at the view itself and not at the URL, so requests for one
        // view hash alike.
        ImageView target = (view == null) ? null : view.get();
        result = prime * result + ((target == null) ? 0 : target.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ImageLoadRequest req = (ImageLoadRequest) obj;
        if (view != null && req.view != null && view.get() != null && req.view.get() != null) {
            return view.get().equals(req.view.get());
        } else {
            if (url == null) {
                if (req.url != null)
                    return false;
            } else if (!url.equals(req.url))
                return false;
        }
        return true;
    }

}
