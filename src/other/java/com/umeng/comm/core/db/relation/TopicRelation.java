/*
 * Resolves topics through the feed-topic link table, treating each pair's value as a topic id. The
 * topics are read from the topic helper.
 */
package com.umeng.comm.core.db.relation;

import android.content.Context;

import com.umeng.comm.core.beans.Topic;
import com.umeng.comm.core.db.DbHelper;
import com.umeng.comm.core.db.DbHelperFactory;
import com.umeng.comm.core.db.RelationDBHelper.RelativeKeyPair;

import java.util.HashMap;
import java.util.Map;

public class TopicRelation extends AbsRelationQuery<Topic> {

	@Override
	protected DbHelper<RelativeKeyPair> getPairHelper(Context context) {
		return DbHelperFactory.getFeedTopicDbHelper(context);
	}

    public DbHelper<Topic> getHelper(Context context) {
        return DbHelperFactory.getTopicDbHelper(context);
    }
    
	/**
	 * For a pair whose value is "t1", the topic query uses {"id": "t1"}.
	 */
	@Override
	protected Map<String, String> buildParams(RelativeKeyPair pair) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", pair.value);
		return params ;
	}
}
