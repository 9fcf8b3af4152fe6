/*
 * Contract for trimming an image cache, with an adjustable maximum entry count and trim size.
 */
package com.umeng.comm.core.imageloader.policy;

/**
 * 精简缓存数据的策略集合
 * 
 */
public interface CachePolicy {

    void trimCache();
    
    void setMaxCount(int count);
    
    int getMaxCount();
    
    void setTrimSize(int size);
    
    int getTrimSize();
    
    void reset();
    
}
