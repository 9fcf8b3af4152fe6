/*
 * Links feeds to topics in the feed_topic table. The topic bean is held until saveEntity copies
 * its id into topic_id and saves. queryById joins the topic table to return every topic of a feed,
 * queryCountById counts those rows, and deleteById clears all topics of a feed at once.
 */
package com.umeng.comm.core.beans.relation;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import android.text.TextUtils;

import com.umeng.comm.core.beans.Topic;

import java.util.List;

@Table(name = "feed_topic")
class FeedTopic extends Model implements DBRelationOP<List<Topic>> {

    /**
     * The feed and topic ids form one unique group with REPLACE, so tagging a feed with the same
     * topic twice leaves a single row.
     */
    @Column(name = "feed_id", uniqueGroups = "group", onUniqueConflicts = Column.ConflictAction.REPLACE)
    String feedId;

    @Column(name = "topic_id", uniqueGroups = "group", onUniqueConflicts = Column.ConflictAction.REPLACE)
    String topicId;

    /**
     * Not stored as a column; it is null when the instance is read back or made with the empty
     * constructor.
     */
    Topic topic;

    protected FeedTopic() {
    }

    protected FeedTopic(String feed_id, Topic topic) {
        this.feedId = feed_id;
        this.topic = topic;
    }

    @Override
    public void saveEntity() {
        // With no topic there is no topic_id, so saving is skipped.
        if(topic == null) {
            return;
        }
        topicId = topic.id;
        super.save();
    }

    @Override
    public void deleteById(String feed_id) {
        if(TextUtils.isEmpty(feed_id)) {
            return;
        }
        new Delete().from(FeedTopic.class).where("feed_id=?", feed_id).execute();
    }

    @Override
    public List<Topic> queryById(String feedId) {
       return new Select().from(Topic.class).innerJoin(FeedTopic.class)
           .on("topic._id=feed_topic.topic_id")
           .where("feed_topic.feed_id=?", feedId).execute();
    }

    @Override
    public int queryCountById(String feedId) {
        if (TextUtils.isEmpty(feedId)) {
            return 0;
        }
        return new Select().from(FeedTopic.class).where("feed_id=?", feedId).count();
    }

    @Override
    public final long updateEntity(String selectClause, String[] selectColumns,
            String[] updateColumns) {
        return super.save();
    }
}
