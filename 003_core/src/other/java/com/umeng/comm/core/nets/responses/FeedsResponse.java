/*
 * Parses a feed-list reply into result, with pinned feeds moved to the front, and into
 * resultWithoutTop, which holds only the regular feeds. Regular "items" are parsed first with the
 * shared FeedItemParser. Constants.FEEDTOPPARSE then picks which pinned arrays, "topic_top_items"
 * and/or "top_items", are parsed and prepended. When errCode is not NO_ERROR nothing is parsed and
 * both lists stay empty.
 */
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.constants.ErrorCode;
import com.umeng.comm.core.utils.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 此类用于解析feeds列表数据
 */
public class FeedsResponse extends AbsResponse<List<FeedItem>> {

    protected FeedItemResponse.FeedItemParser mItemParser = new FeedItemResponse.FeedItemParser();
    /**
     * Holds regular feeds only, in server order; pinned items are never added, so it differs from
     * result whenever pinned feeds exist.
     */
    public ArrayList<FeedItem> resultWithoutTop;

    public FeedsResponse(JSONObject jsonObject) {
        super(jsonObject);
        result = new ArrayList<FeedItem>();
        resultWithoutTop = new ArrayList<FeedItem>();
    }

    @Override
    protected void parseJsonObject() {
        if (errCode != ErrorCode.NO_ERROR){
            Log.w(TAG, "### 请求失败 : err_code = " + errCode + ", err_msg = " + errMsg);
            return ;
        }

        JSONArray itemsArray = mJsonObject.optJSONArray("items");

        // 首先解析出普通的feed数据
        if (isJsonArrayValid(itemsArray)) {
            int count = itemsArray.length();
            for (int i = 0; i < count; i++) {
                JSONObject jsonObject = itemsArray.optJSONObject(i);
                FeedItem feedItem = mItemParser.parseFeedItem(jsonObject);
                // Regular items are forced to isTop 0, because pinning is decided only by which
                // array an item came from.
                feedItem.isTop = 0;
                feedItem.nextPageUrl = nextPageUrl;
                result.add(feedItem);
                resultWithoutTop.add(feedItem);
            }
        }

        // Mode 0 prefers topic pins when that array exists and otherwise uses global pins. Mode 1
        // uses only global pins. Mode 2 applies both, and the global pins end up first. Example in
        // mode 2: items [A,B], topic_top_items [T] and top_items [P] give result [P,T,A,B].
        switch (Constants.FEEDTOPPARSE) {
            case 0:
                if (mJsonObject.optJSONArray("topic_top_items") != null) {
                    parseTopicTop(itemsArray);
                } else {
                    parseTop(itemsArray);
                }
                break;
            case 1:
                parseTop(itemsArray);
                break;
            case 2:
                parseTopicTop(itemsArray);
                parseTop(itemsArray);
            default:
                break;
        }
    }

    private void parseTopicTop(JSONArray itemsArray) {
        // The argument is replaced at once, so only the stored reply decides what is read.
        itemsArray = mJsonObject.optJSONArray("topic_top_items");
        if (isJsonArrayValid(itemsArray)) {
            int len = itemsArray.length();
            List<FeedItem> topItems = new ArrayList<FeedItem>();
            for (int i = 0; i < len; i++) {
                JSONObject jsonObject = itemsArray.optJSONObject(i);
                FeedItem feedItem = mItemParser.parseFeedItem(jsonObject);
                feedItem.isTop = 1;
                feedItem.nextPageUrl = nextPageUrl;
                topItems.add(feedItem);
            }
            // removeAll compares with FeedItem.equals and drops regular copies of a pinned feed
            // before the pinned versions are inserted at index 0, in their own array order.
            result.removeAll(topItems);
            result.addAll(0, topItems);
        }
    }

    private void parseTop(JSONArray itemsArray) {
        itemsArray = mJsonObject.optJSONArray("top_items");
        if (isJsonArrayValid(itemsArray)) {
            int len = itemsArray.length();
            List<FeedItem> topItems = new ArrayList<FeedItem>();
            for (int i = 0; i < len; i++) {
                JSONObject jsonObject = itemsArray.optJSONObject(i);
                FeedItem feedItem = mItemParser.parseFeedItem(jsonObject);
                feedItem.isTop = 1;
                feedItem.nextPageUrl = nextPageUrl;
                topItems.add(feedItem);
            }
            result.removeAll(topItems);
            result.addAll(0, topItems);
        }
    }
}
