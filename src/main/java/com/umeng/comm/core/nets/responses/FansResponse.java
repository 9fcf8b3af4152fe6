/*
 * Decodes a page of users from "items" into result and keeps the "navigator" next-page URL in
 * mNextPageUrl. Each object entry passes through the overridable parseUser, so a subclass can
 * enrich every user while reusing the paging and list handling here.
 */
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.nets.uitls.JsonParseUtils;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 请求关注我的人返回的实体类，返回的事件是属于 {@link FansResponse}
 */
public class FansResponse extends AbsResponse<List<CommUser>> {

    public String mNextPageUrl;

    public FansResponse(JSONObject jsonObject) {
        super(jsonObject);
        result = new LinkedList<CommUser>();
    }

    /**
     * 为json对象生成对应user实体，子类响应override该方法获得不同类型的user
     */
    protected CommUser parseUser(JSONObject jsonItem) {

        return JsonParseUtils.parseUser(jsonItem);
    }

    /**
     * Entries that are not JSON objects come back null from optJSONObject and are skipped, so
     * result may hold fewer users than the array has entries.
     */
    private void parseUsers(JSONArray items) {
        int length = items.length();
        for (int i = 0; i < length; i++) {
            JSONObject jsonItem = items.optJSONObject(i);
            if (jsonItem != null) {
                CommUser user = parseUser(jsonItem);
                result.add(user);
            }
        }
    }

    @Override
    protected void parseJsonObject() {
        // The URL is read before the items check, so mNextPageUrl is set even for a page with no
        // users, and a JSON null becomes Java null.
        mNextPageUrl = mJsonObject.optString("navigator");
        if ("null".equals(mNextPageUrl)) {
            mNextPageUrl = null;
        }

        JSONArray itemJsonArray = mJsonObject.optJSONArray("items");
        if (!hasItems(itemJsonArray)) {
            return;
        }
        parseUsers(itemJsonArray);
    }

}
