package com.umeng.comm.core.imageloader;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

/**
 * UMImageLoader是外部使用的图片加载器
 */
public interface UMImageLoader {


    /**
     * 加载http格式url的图片
     * 
     * @param url
     * @param view
     */
    public void displayImage(String url, ImageView view);

    /**
     * 加载图片
     * 
     * @param url
     *            支持http,file等格式的url
     * @param view
     *            目标view
     * @param option
     *            显示选项
     */
    public void displayImage(String url, ImageView view, ImgDisplayOption option);


    /**
     * 加载图片的方法
     * 
     * @param url
     *            支持http,file等格式的url
     * @param view
     *            目标view
     * @param option
     *            显示选项
     * @param listener
     *            加载监听器
     */
    public void displayImage(String url, ImageView view, ImgDisplayOption option,
            ImageLoadingListener listener);

    /**
     * 停止图片加载请求任务
     */
    public void pause();

    /**
     * 恢复图片加载请求任务
     */
    public void resume();

    /**
     * 重置图片加载请求器
     */
    public void reset();

    /**
     * 请求结果监听器
     */
    public static interface ImageLoadingListener {
        /**
         * 加载开始时被调用
         * 
         * @param imgUrl
         *            图片url
         * @param view
         *            {@linkplain ImageView图片容器}
         */
        public void onLoadingStarted(String imgUrl, View view);

        /**
         * 加载失败被调用
         * 
         * @param imgUrl
         *            图片url
         * @param view
         *            {@linkplain ImageView图片容器}
         */
        public void onLoadingFailed(String imgUrl, View view);

        /**
         * 加载完成后被调用
         * 
         * @param imgUrl
         *            图片url
         * @param view
         *            {@linkplain ImageView图片容器}
         * @param loadedImage
         *            加载好的图片
         */
        public void onLoadingComplete(String imgUrl, View view, Bitmap loadedImage);

    }
}
