/*
 * Fallback picker used when no real picker is set: opening the pick page only logs an error, and
 * parsing always yields an empty list.
 */
package com.umeng.comm.core.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/***
 * 默认的ImagePicker接口实现
 * 
 */
public class DefaultImagePicker implements ImagePicker {

    @Override
    public void jumpToPickImagesPage(Activity fromActivity,
            ArrayList<String> picList) {
        Log.e("", "### 没有设置图片 ImagePicker");

    }

    @Override
    public List<String> parsePickedImageList(Intent data) {
        // Returns an empty list rather than null, so callers can iterate the result without a null
        // check.
        return new ArrayList<String>(0);
    }

}
