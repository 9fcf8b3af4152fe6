/*
 * Takes the uploaded portrait URL stored under the key "240" into mIconUrl. When the JSON or that
 * key is absent, mIconUrl keeps its empty-string default.
 */
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.nets.Response;

import org.json.JSONObject;

/** 头像上传 返回的事件是属于 {@link PortraitUploadResponse} */
public class PortraitUploadResponse extends Response {

    public String mIconUrl = "";
    public PortraitUploadResponse(JSONObject jsonObject) {
        super(jsonObject);
    }

    @Override
    protected void parseJsonObject() {
        if (mJsonObject != null && mJsonObject.has("240")) {
            mIconUrl = mJsonObject.optString("240");
        }

    }

}
