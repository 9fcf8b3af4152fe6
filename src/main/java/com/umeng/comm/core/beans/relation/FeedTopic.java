/*
 * Links feeds to topics as feed_id and topic_id rows, and lists a feed's topics by joining the
 * topic table on topic_id. The Topic passed in supplies topic_id only at save time. Removal and
 * counting work on all rows of one feed.
 */
package com.umeng.comm.core.beans.relation;

import android.text.TextUtils;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.umeng.comm.core.beans.Topic;

import java.util.List;

@Table(name = "feed_topic")
class FeedTopic extends Model implements DBRelationOP<List<Topic>> {

    /**
     * A repeated feed and topic pair replaces the old row, so a topic is linked to a given feed at
     * most once.
     */
    @Column(name = "feed_id", uniqueGroups = {"group"}, onUniqueConflicts = {Column.ConflictAction.REPLACE})
    String feedId;
    @Column(name = "topic_id", uniqueGroups = {"group"}, onUniqueConflicts = {Column.ConflictAction.REPLACE})
    String topicId;
    /**
     * Not persisted. It is null on loaded or default-built instances, and saveEntity then writes
     * nothing.
     */
    Topic topic;

    protected FeedTopic() {
        super();
    }

    protected FeedTopic(String feedId, Topic topic) {
        this.feedId = feedId;
        this.topic = topic;
    }

    @Override
    public void saveEntity() {
        if (topic == null)
            return;
        this.topicId = topic.id;
        save();
    }

    @Override
    public void deleteById(String id) {
        if (TextUtils.isEmpty(id))
            return;
        new Delete().from(FeedTopic.class).where("feed_id=?", id).execute();
    }

    @Override
    public List<Topic> queryById(String id) {

        // Returns the full Topic rows, not the relation rows.
        return new Select().from(Topic.class)
                .innerJoin(FeedTopic.class)
                .on("topic._id=feed_topic.topic_id")
                .where("feed_topic.feed_id=?", id)
                .execute();
    }

    @Override
    public int queryCountById(String id) {
        if (TextUtils.isEmpty(id))
            return 0;
        return new Select().from(FeedTopic.class).where("feed_id=?", id).count();
    }

}
