package com.umeng.comm.core.beans.relation;

import com.umeng.comm.core.beans.DBBeanOP;

/**
 * Access to one relation table keyed by a single id. T is what queryById returns: one user or a
 * list.
 */
public interface DBRelationOP<T> extends DBBeanOP {

    /**
     * 根据id删除对应的记录
     * 
     * @param id
     */
    public void deleteById(String id);

    /**
     * 根据id查询对应的数据
     * 
     * @param id
     * @return
     */
    public T queryById(String id);
    
    /**
     * 根据id查询对应的数量
     * 
     * @param id
     * @return
     */
    public int queryCountById(String id);
}
