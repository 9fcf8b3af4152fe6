/*
 * Uploads one local image to "v2/feed/image". The caller sets an image path, and fillParams
 * compresses the file with the compressor from CommConfig.getConfig(), then attaches the bytes as
 * a multipart file part under "images". The no-argument constructor passes null as the listener.
 */
package com.umeng.comm.core.nets.feed;

import android.net.Uri;
import android.text.TextUtils;

import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.image.ImageCompressor;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.RequestParams;
import com.umeng.comm.core.nets.responses.ImageResponse;

/**
 * 上传图片
 */
public class ImageUploadRequest extends Request<ImageResponse> {

    private String imagePath;

    public ImageUploadRequest() {
        super(HttpType.POST, "v2/feed/image", null);
    }
    public ImageUploadRequest(Listeners.FetchListener<ImageResponse> listener) {
        super(HttpType.POST, "v2/feed/image", listener);
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    @Override
    protected void fillParams() {
        // With no path set, no file part is attached.
        if (TextUtils.isEmpty(imagePath)) {
            return;
        }

        ImageCompressor imageCompressor = CommConfig.getConfig().getImageCompressor();
        String path = Uri.parse(imagePath).getPath();

        byte[] bytes = imageCompressor.compress(path);
        // A zero-length compression result adds no file part.
        if (bytes.length > 0) {
            mParams.put("images", new RequestParams.FilePart(path, bytes));
        }
    }
}
