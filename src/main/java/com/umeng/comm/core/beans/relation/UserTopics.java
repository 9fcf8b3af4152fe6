/*
 * Tracks the topics linked to a user as user_id and topic_id rows, and lists them by joining the
 * topic table on topic_id. An instance can carry a Topic, used when saving, or just a topic id,
 * used to narrow a delete. Query and count always cover every row of one user.
 */
package com.umeng.comm.core.beans.relation;

import android.text.TextUtils;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.umeng.comm.core.beans.Topic;

import java.util.List;

/**
 * 用户与话题, 创建话题列表
 */
@Table(name = "user_topics")
class UserTopics extends Model implements DBRelationOP<List<Topic>> {

    @Column(name = "user_id", uniqueGroups = {"group"}, onUniqueConflicts = {Column.ConflictAction.REPLACE})
    String userId;
    @Column(name = "topic_id", uniqueGroups = {"group"}, onUniqueConflicts = {Column.ConflictAction.REPLACE})
    String topicId;
    /**
     * Not a column. Only the (userId, Topic) constructor sets it, so instances built from a topic
     * id alone are never saved.
     */
    Topic topic;

    public UserTopics() {
        super();
    }

    public UserTopics(String userId, Topic topic) {
        this.userId = userId;
        this.topic = topic;
    }

    public UserTopics(String userId, String topicId) {
        this.userId = userId;
        this.topicId = topicId;
    }

    @Override
    public void saveEntity() {
        if (this.topic == null)
            return;
        this.topicId = topic.id;
        save();
    }

    @Override
    public void deleteById(String id) {
        if (TextUtils.isEmpty(id))
            return;
        // If topicId is set, by the (userId, topicId) constructor or an earlier save, a topic_id
        // condition is chained on and only that pairing is removed. Otherwise all of the user's
        // topic rows are deleted.
        From from = new Delete().from(this.getClass()).where("user_id=?", id);
        if(!TextUtils.isEmpty(topicId)){
            from.where("topic_id=?", topicId);
        }
        from.execute();
    }

    @Override
    public List<Topic> queryById(String id) {
        return new Select().from(Topic.class)
                .innerJoin(UserTopics.class)
                .on("topic._id = user_topics.topic_id")
                .where("user_topics.user_id=?", id)
                .execute();
    }

    @Override
    public int queryCountById(String id) {
        if (TextUtils.isEmpty(id))
            return 0;
        // Counts the user's linked topics, and a null or empty id gives 0.
        return new Select().from(UserTopics.class).where("user_id=?", id).count();
    }

}
