/*
 * Runs a RelationQuery as a command. The result list comes from the relation's own pair and bean
 * queries, not from the command's database argument.
 */
package com.umeng.comm.core.db.cmd;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.umeng.comm.core.beans.BaseBean;
import com.umeng.comm.core.db.relation.RelationQuery;

import java.util.List;

public class RelativeCommand<T extends BaseBean> extends DbCommand<T, List<T>> {

	protected RelationQuery<T> relation;
	
	/**
	 * relation.getHelper is called while the superclass is built, so a null relation throws before
	 * the field is set.
	 */
	public RelativeCommand(Context context,RelationQuery<T> relation) {
		super(relation.getHelper(context));
		this.relation = relation;
	}

	/**
	 * Uses the helper's context to run the relation, which picks its own helpers. The database
	 * parameter is not used.
	 */
	protected List<T> queryRelated(SQLiteDatabase database) {
		return relation.query(helper.getContext());
	}

	@Override
	protected List<T> executeOnDatabase(SQLiteDatabase database) {
		return queryRelated(database);
	}

}
