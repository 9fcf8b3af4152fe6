/*
 * Links feeds to likes and, when saving, also records each like's creator through LikeCreator so
 * that reads can restore it. queryById joins likes by feed id and then fills in each like's
 * creator with one extra lookup. Rows can be removed for a whole feed, or with deletebyId for a
 * single feed and like pair.
 */
package com.umeng.comm.core.beans.relation;

import android.text.TextUtils;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Like;

import java.util.List;

@Table(name = "feed_like")
public class FeedLike extends Model implements DBRelationOP<List<Like>> {

    @Column(name = "feed_id", uniqueGroups = {"group"}, onUniqueConflicts = {Column.ConflictAction.REPLACE})
    String feedId;
    @Column(name = "like_id", uniqueGroups = {"group"}, onUniqueConflicts = {Column.ConflictAction.REPLACE})
    String likeId;
    /**
     * Not a column. It is kept only so saveEntity can read the like's id and creator.
     */
    Like like;

    protected FeedLike() {
        super();
    }

    protected FeedLike(String feedId) {
        this.feedId = feedId;
    }

    protected FeedLike(String feedId, Like like) {
        this.feedId = feedId;
        this.like = like;
    }

    @Override
    public void saveEntity() {
        // saveEntity must only be called on an instance built with a Like whose creator is set,
        // since both are read here without a check.
        likeId = like.id;
        save();
        // 同时保存喜欢创建者
        DBRelationOP<?> likeCreator = EntityRelationFactory.createLikeCreator(likeId,
                like.creator.id);
        likeCreator.saveEntity();
    }

    @Override
    public void deleteById(String id) {
        if (TextUtils.isEmpty(id))
            return;
        new Delete().from(FeedLike.class).where("feed_id=?", id).execute();
    }
    
    
    /**
     * Removes just one like from one feed and leaves the feed's other likes. If either id is null
     * or empty, it does nothing.
     */
    public void deletebyId(String feedId, String likeId){
        if(TextUtils.isEmpty(feedId)||TextUtils.isEmpty(likeId))
            return;
        new Delete().from(FeedLike.class).where("feed_id=? and like_id=?",feedId,likeId).execute();
    }

    @Override
    public List<Like> queryById(String id) {
        List<Like> likes = new Select().from(Like.class)
                .innerJoin(FeedLike.class)
                .on("like._id=feed_like.like_id")
                .where("feed_like.feed_id=?", id)
                .execute();
        DBRelationOP<CommUser> likeCreator = EntityRelationFactory.createLikeCreator();
        // One extra query runs per like, so 10 likes cost 11 queries. A like with no like_creator
        // row gets a null creator.
        for (Like like : likes) {
            like.creator = likeCreator.queryById(like.id);
        }
        return likes;
    }

    @Override
    public int queryCountById(String id) {
        if (TextUtils.isEmpty(id))
            return 0;
        return new Select().from(FeedLike.class).where("feed_id=?", id).count();
    }
    
}
