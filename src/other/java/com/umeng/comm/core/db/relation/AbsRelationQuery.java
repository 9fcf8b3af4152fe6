/*
 * Two-step lookup through a link table. First, rows of a pair table matching queryParams are read.
 * Then, for each pair, the bean table is queried with params built from that pair, and all results
 * are concatenated. Subclasses supply the pair helper, the bean helper (getHelper) and the
 * pair-to-params mapping.
 */
package com.umeng.comm.core.db.relation;

import android.content.Context;

import com.umeng.comm.core.beans.BaseBean;
import com.umeng.comm.core.db.DbHelper;
import com.umeng.comm.core.db.RelationDBHelper.RelativeKeyPair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

abstract class AbsRelationQuery<T extends BaseBean> implements RelationQuery<T> {

	/**
	 * Parameters stay set across query calls until clearParams is called.
	 */
	Map<String, String> queryParams = new HashMap<String, String>();
	
	@Override
	public void addParam(String key, String value) {
		queryParams.put(key, value);
	}
	
	@Override
	public void clearParams() {
		queryParams.clear();
	}
	
    /**
     * Queries the pair table with a null selection, then resolves the pairs to beans.
     */
    @Override
    public final List<T> query(Context context) {
        return queryPairs(context, getPairHelper(context).query(queryParams,
                null));
    }

	/**
	 * 遍历pairsDb中的所有对象，根据其code来查询数据库中的对象
	 * 
	 * @param context
	 * @param pairsDb
	 *            pair对象数据库
	 * @return
	 */
	protected final List<T> queryPairs(Context context,
			List<RelativeKeyPair> pairsDb) {
		// One bean query runs per pair, and the results are appended in pair order. No duplicates
		// are removed: if pairs (f1, t1) and (f2, t1) both map to id t1, t1's bean appears twice.
		DbHelper<T> beanDb = getHelper(context);
		List<T> beans = new ArrayList<T>();
		for (RelativeKeyPair pair : pairsDb) {
			beans.addAll(beanDb.query(buildParams(pair), null));
		}
		return beans;
	}
	
	/**
	 * The helper for the link table whose rows drive the second step.
	 */
	protected abstract DbHelper<RelativeKeyPair> getPairHelper(Context context);
	/**
	 * Turns one link row into the params for the bean-table query.
	 */
	protected abstract Map<String, String> buildParams(RelativeKeyPair pair);
}
