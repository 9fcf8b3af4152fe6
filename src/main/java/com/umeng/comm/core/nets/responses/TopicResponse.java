/*
 * Decodes a page of topics into result and tags each Topic with the "navigator" next-page URL,
 * with a JSON null mapped to Java null.
 */
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.Topic;
import com.umeng.comm.core.nets.uitls.JsonParseUtils;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取话题列表返回的实体类，返回的事件是属于 {@link TopicResponse}
 */
public class TopicResponse extends AbsResponse<List<Topic>> {

    public TopicResponse(JSONObject jsonObject) {
        super(jsonObject);
        result = new LinkedList<Topic>();
    }

    @Override
    protected void parseJsonObject() {
        JSONArray items = mJsonObject.optJSONArray("items");
        // A missing array replaces result with the immutable Collections.emptyList(), so callers
        // cannot add to it. An empty array instead keeps the mutable LinkedList.
        if (items == null) {
            result = Collections.emptyList();
            return;
        }
        String nextPageUrl = mJsonObject.optString("navigator");
        if ("null".equals(nextPageUrl)) {
            nextPageUrl = null;
        }
        int length = items.length();
        for (int i = 0; i < length; i++) {
            JSONObject item = items.optJSONObject(i);
            Topic topic = JsonParseUtils.parseTopic(item);
            topic.nextPage = nextPageUrl;
            result.add(topic);
        }
    }
}
