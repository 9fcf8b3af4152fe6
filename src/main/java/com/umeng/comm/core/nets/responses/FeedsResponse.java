/*
 * Decodes a page of feeds. It returns early, logging the error, when errCode differs from
 * ErrorCode.NO_ERROR. Otherwise each "items" entry goes through a FeedItemParser and receives the
 * page's navigator URL, which is also kept in mNavigatorUrl with a JSON null mapped to "".
 */
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.constants.ErrorCode;
import com.umeng.comm.core.utils.Log;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 请求消息返回的实体类，返回的事件是属于 {@link FeedsResponse }
 * */
public class FeedsResponse extends AbsResponse<List<FeedItem>> {

	public String mNavigatorUrl = "";
	FeedItemResponse.FeedItemParser parser;

	public FeedsResponse(JSONObject jsonObject) {
		super(jsonObject);
		this.result = new LinkedList<FeedItem>();
	}

	@Override
	protected void parseJsonObject() {
		// On this path result is not filled, mNavigatorUrl stays "", and parser is not created.
		if (errCode != ErrorCode.NO_ERROR) {
			Log.w(tag, "### 请求失败 : err_code = " + errCode + ", err_msg = " + errMsg);
			return;
		}
		// A fresh parser is created for each parse, so the field is null until this point.
		parser = new FeedItemResponse.FeedItemParser();
		Log.d(tag, "### 获取新的feeds : " + mJsonObject);
		JSONArray itemJson = mJsonObject.optJSONArray("items");
		mNavigatorUrl = mJsonObject.optString("navigator");
		if ("null".equals(mNavigatorUrl)) {
			mNavigatorUrl = "";
		}
		if (hasItems(itemJson)) {
			int length = itemJson.length();
			for (int i = 0; i < length; i++) {
				JSONObject jsonObject = itemJson.optJSONObject(i);
				// parseFeedItem is protected, so it is reachable here only because both classes
				// share a package.
				FeedItem feedItem = parser.parseFeedItem(jsonObject);
				feedItem.nextPageUrl = mNavigatorUrl;
				result.add(feedItem);
			}
		}
	}

}
