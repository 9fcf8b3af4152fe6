/*
 * Turns the "items" array of a comment-list reply into Comment objects appended to result,
 * stamping each one with the inherited nextPageUrl so that every comment carries the link to the
 * following page.
 */
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.Comment;
import com.umeng.comm.core.nets.uitls.JsonObjectUtils;
import com.umeng.comm.core.utils.Log;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 评论请求响应类，主要用于解析评论列表数据
 * 
 */
public class CommentResponse extends AbsResponse<List<Comment>> {

    public CommentResponse(JSONObject jsonObject) {
        super(jsonObject);
        result = new LinkedList<Comment>();
    }

    @Override
    protected void parseJsonObject() {

    	JSONArray jsonArray = mJsonObject.optJSONArray("items");
    	
		// A missing or empty array leaves result as the empty LinkedList made in the constructor.
		if (jsonArray == null || jsonArray.length() == 0) {
			return ;
		}
		int commCount = jsonArray.length();
		for (int j = 0; j < commCount; j++) {
			JSONObject commObject = jsonArray.optJSONObject(j);
			Comment comment = JsonObjectUtils.jsonToComment(commObject);
			comment.nextPageUrl = nextPageUrl;
			Log.d("comment",nextPageUrl+"");
			result.add(comment);
		}
    }
}
