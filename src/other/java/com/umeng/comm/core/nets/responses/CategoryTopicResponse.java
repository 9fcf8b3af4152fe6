/*
 * Parses the "items" array of a topic-list reply into Topic objects through JsonObjectUtils,
 * appended to result in array order.
 */
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.Topic;
import com.umeng.comm.core.nets.uitls.JsonObjectUtils;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryTopicResponse extends AbsResponse<List<Topic>> {

    public CategoryTopicResponse(JSONObject jsonObject) {
        super(jsonObject);
        result = new LinkedList<Topic>();
    }

    @Override
    protected void parseJsonObject() {
        JSONArray itemsArray = mJsonObject.optJSONArray("items");

        if (itemsArray == null) {
        	// A missing array swaps in Collections.emptyList(), which is immutable, so callers
        	// cannot add to it; an empty array instead keeps the mutable LinkedList.
        	result = Collections.emptyList();
        	return ;
        }
        int len = itemsArray.length();
        for (int i = 0; i < len; i++) {
            JSONObject jsonObject = itemsArray.optJSONObject(i);
            Topic category  = JsonObjectUtils.jsonToTopic(jsonObject);
            result.add(category);
        }
    }
}
