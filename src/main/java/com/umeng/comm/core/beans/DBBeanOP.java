/*
 * The single operation through which beans write themselves to the local database.
 */
package com.umeng.comm.core.beans;

/**
 * 该接口主要是定义了Bean操作数据库的方法
 *
 */
public interface DBBeanOP {
    
    public void saveEntity();
}
