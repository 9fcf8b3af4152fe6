package com.umeng.comm.core.imageloader.strategy;

/**
 * 图片加载策略, 决定待加载队列的容量以及把哪些请求交给线程池
 */
public interface LoadStrategy {

    /**
     * 待加载队列的最大长度, 达到后从队列头部删除一批请求
     */
    public int getMaxQueueSize();

    /**
     * 队列满时一次从头部删除的请求数, 不大于getMaxQueueSize()
     */
    public int getTrimCount();

    /**
     * 从待加载队列中取出请求并交给线程池加载
     */
    public void dispatchRequests();
}
