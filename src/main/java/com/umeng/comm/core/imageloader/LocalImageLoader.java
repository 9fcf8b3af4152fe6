/*
 * Decodes bitmaps from local files through one shared instance. loadBitmap takes the path part of
 * a URI and returns null when no file exists there. Otherwise it hands the file to BitmapDecoder
 * with the target width and height, so targetSize must be non-null.
 */
package com.umeng.comm.core.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;

import com.umeng.comm.core.imageloader.utils.BitmapDecoder;

import java.io.File;

/**
 * 这是用来加载本地图片的类
 */
public class LocalImageLoader {

    static LocalImageLoader instance = new LocalImageLoader();

    private LocalImageLoader() {

    }

    public static LocalImageLoader getInstance() {
        return instance;
    }

    private boolean isMissingFile(String url) {
        File f = new File(url);
        return !f.exists();
    }

    public Bitmap loadBitmap(String url, Point targetSize) {
        Uri uri = Uri.parse(url);
        final String path = uri.getPath();
        if (isMissingFile(path)) {
            return null;
        }
        return new BitmapDecoder() {

            @Override
            public Bitmap decodeBitmapWithOption(BitmapFactory.Options options) {
                return BitmapFactory.decodeFile(path, options);
            }
        }.decodeBitmap(targetSize.x, targetSize.y, false, true);
    }

}
