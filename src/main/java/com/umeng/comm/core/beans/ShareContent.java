/*
 * Plain mutable holder for the text, title, link, feed id and image being shared.
 */
package com.umeng.comm.core.beans;

public class ShareContent {
    public String mText;
    public String mTitle;
    public String mTargetUrl;
    public String mFeedId;
    public ImageItem mImageItem;
}
