/*
 * Updates a single bean through helper.update. helper.update's boolean becomes the command result.
 */
package com.umeng.comm.core.db.cmd;

import android.database.sqlite.SQLiteDatabase;

import com.umeng.comm.core.beans.BaseBean;
import com.umeng.comm.core.db.DbHelper;

public   class UpdateCommand<T extends BaseBean> extends DbCommand<T,Boolean>{
	
    T bean;
   public UpdateCommand(DbHelper<T> helper,T bean) {
    	super(helper);
    	this.bean = bean;
    }
	
	/**
	 * Ignores the database argument; the helper performs the update.
	 */
	protected Boolean updateBean(SQLiteDatabase database) {
    	return helper.update(bean);
    }

	@Override
	protected Boolean executeOnDatabase(SQLiteDatabase database) {
		return updateBean(database);
	}
    
}
