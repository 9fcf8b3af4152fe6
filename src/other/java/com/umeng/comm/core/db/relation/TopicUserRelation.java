/*
 * Resolves topics through the topic-user link table, treating each pair's key, not its value, as
 * the topic id. The topics are read from the topic helper.
 */
package com.umeng.comm.core.db.relation;

import android.content.Context;

import com.umeng.comm.core.beans.Topic;
import com.umeng.comm.core.db.DbHelper;
import com.umeng.comm.core.db.DbHelperFactory;
import com.umeng.comm.core.db.RelationDBHelper.RelativeKeyPair;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * @Description 根据话题-用户关联记录查询话题
 *
 */
public class TopicUserRelation extends AbsRelationQuery<Topic> {

	@Override
	protected DbHelper<RelativeKeyPair> getPairHelper(Context context) {
		return DbHelperFactory.getTopicUserDbHelper(context);
	}

	
	/**
	 * For a pair whose key is "t1", the topic query uses {"id": "t1"}; the value side is ignored.
	 */
	@Override
	protected Map<String, String> buildParams(RelativeKeyPair pair) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", pair.key);
		return params ;
	}

	@Override
	public DbHelper<Topic> getHelper(Context context) {
		return DbHelperFactory.getTopicDbHelper(context);
	}

}
