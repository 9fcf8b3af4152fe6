/*
 * Builds a list of Notification objects from the "items" array of a notification response. The
 * list starts empty, so an absent or invalid array yields an empty result. Each entry maps id,
 * content, type, creator and creation time onto one Notification, appended in array order.
 */
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.Notification;
import com.umeng.comm.core.nets.uitls.JsonParseUtils;
import com.umeng.comm.core.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 通知接口响应
 * 
 */
public class NotificationResponse extends AbsResponse<List<Notification>> {

    public NotificationResponse(JSONObject json) {
        super(json);
        result = new ArrayList<>();
    }

    @Override
    protected void parseJsonObject() {
        JSONArray jsonArray = mJsonObject.optJSONArray("items");
        if (!isValidArray(jsonArray)) {
            return;
        }

        int length = jsonArray.length();

        for (int i = 0; i < length; i++) {
            JSONObject jsonObj = jsonArray.optJSONObject(i);
            Notification notification = new Notification();
            notification.id = jsonObj.optString("id");
            notification.msg = jsonObj.optString("content");
            // The type comes from the "ntype" key as an int, and is 0 when absent.
            notification.type = jsonObj.optInt("ntype");
            // The raw create_time string passes through TimeUtils.format before it is stored as
            // timeStamp.
            notification.timeStamp = TimeUtils.format(jsonObj.optString("create_time"));
            notification.from = JsonParseUtils.parseUser(jsonObj.optJSONObject("creator"));
            result.add(notification);
        }

    }

}
