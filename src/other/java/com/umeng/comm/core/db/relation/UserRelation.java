/*
 * Resolves users through the feed-user link table, treating each pair's value as a user id. The
 * users are read from the user helper.
 */
package com.umeng.comm.core.db.relation;

import android.content.Context;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.db.DbHelper;
import com.umeng.comm.core.db.DbHelperFactory;
import com.umeng.comm.core.db.RelationDBHelper.RelativeKeyPair;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * @Description  用户表相关的关联查询
 *
 */
public class UserRelation extends AbsRelationQuery<CommUser> {

	@Override
	protected DbHelper<RelativeKeyPair> getPairHelper(Context context) {
		return DbHelperFactory.getFeedUserDbHelper(context);
	}

    public DbHelper<CommUser> getHelper(Context context) {
        return DbHelperFactory.getUserDbHelper(context);
    }
    
	/**
	 * For a pair whose value is "u1", the user query uses {"id": "u1"}.
	 */
	@Override
	protected Map<String, String> buildParams(RelativeKeyPair pair) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", pair.value);
		return params ;
	}
}
