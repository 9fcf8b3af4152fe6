package com.umeng.comm.core;

import com.umeng.comm.core.beans.Comment;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.SimpleResponse;

/**
 * 评论相关的操作接口
 */
public interface CommentApi {

    /**
     * 异步方式向服务器发送评论信息
     *
     * @param comment  评论实体
     * @param listener 结果回调
     */
    public void postComment(final Comment comment,
            Listeners.FetchListener<SimpleResponse> listener);

    /**
     * 删除评论
     *
     * @param feedId    Feed的ID
     * @param commentId 评论的ID
     * @param listener  删除结果的回调
     */
    public void deleteComment(String feedId, String commentId, Listeners.CommListener listener);

    /**
     * 标记某条评论为违规评论
     *
     * @param commentId 评论的ID
     * @param listener  标记结果的回调
     */
    public void spamComment(String commentId, final Listeners.CommListener listener);

}
