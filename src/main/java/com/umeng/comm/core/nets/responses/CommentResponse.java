/*
 * Decodes a page of comments from "items" into result and stamps every Comment with the page's
 * "navigator" URL, so each comment carries the next-page link.
 */
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.Comment;
import com.umeng.comm.core.nets.uitls.JsonParseUtils;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 请求评论列表 返回的事件是属于 {@link CommentResponse} 
 * */
public class CommentResponse extends AbsResponse<List<Comment>> {

    public CommentResponse(JSONObject jsonObject) {
        super(jsonObject);
        result = new LinkedList<Comment>();
    }

    @Override
    protected void parseJsonObject() {
        JSONArray items = mJsonObject.optJSONArray("items");
        // An absent or empty array returns before the navigator is read, leaving result as the
        // empty list.
        if (items == null || items.length() == 0) { 
            return;
        }
        // optString renders a JSON null as the text "null", so that literal is mapped back to Java
        // null, while a missing key gives the empty string, which is kept.
        String nextPageUrl = mJsonObject.optString("navigator");
        if ("null".equals(nextPageUrl)) {
            nextPageUrl = null;
        }
        int length = items.length();
        for (int i = 0; i < length; i++) {
            JSONObject item = items.optJSONObject(i);
            Comment comment = JsonParseUtils.parseComment(item);
            comment.nextPageUrl = nextPageUrl;
            result.add(comment);
        }
    }

}
