/*
 * Converts an image upload response into a single ImageItem. The constructor seeds result with an
 * empty ImageItem, so a response without a valid "items" array still yields a non-null result.
 * Otherwise each entry is parsed by JsonParseUtils.parseImageItem.
 */
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.ImageItem;
import com.umeng.comm.core.nets.uitls.JsonParseUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析上传图片的响应
 * 
 */
public class ImageResponse extends AbsResponse<ImageItem> {

    public ImageResponse(JSONObject json) {
        super(json);
        result = new ImageItem();
    }

    /**
     * 将图片响应的Json对象转化为ImageItem
     */
    @Override
    protected void parseJsonObject() {
        JSONArray items = mJsonObject.optJSONArray("items");
        if (isValidArray(items)) {
            int length = items.length();
            JSONObject jsonObject;
            for (int i = 0; i < length; i++) {
                jsonObject = items.optJSONObject(i);
                // 获取图片内容
                JSONArray urlArrays = jsonObject.optJSONArray("image_urls");
                if (isValidArray(urlArrays)) {
                }
                // Each pass replaces result, so with several entries only the last one parsed is
                // kept.
                result = JsonParseUtils.parseImageItem(jsonObject);
            }
        }
    }
}
