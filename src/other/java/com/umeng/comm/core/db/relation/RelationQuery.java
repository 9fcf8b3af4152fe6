package com.umeng.comm.core.db.relation;

import android.content.Context;

import com.umeng.comm.core.beans.BaseBean;
import com.umeng.comm.core.db.DbHelper;

import java.util.List;

/**
 * 对于中间表，通常需要两张主表关联查询，此类作为构造关联查询的基类
 * 
 * @param <T>
 */
public interface RelationQuery<T extends BaseBean> {

	/**
	 * 设置查询参数，无需查询参数时，不需要设置
	 * 
	 * @param key
	 * @param value
	 */
	public void addParam(String key, String value);

	/**
	 * 清除之前设置的查询参数
	 */
	public void clearParams();
	
	/**
	 * 执行查询
	 * 
	 * @return
	 */
	public List<T> query(Context context);

    /**
     * 获取查询结果对象的数据库操作类
     * 
     * @return
     */
    public DbHelper<T> getHelper(Context context);
}
