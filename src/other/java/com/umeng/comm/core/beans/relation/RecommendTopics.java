/*
 * Keeps a set of topic ids in recommend_topics and returns the matching Topic rows. saveEntity
 * writes one topic id inside a transaction. deleteById and queryCountById each act on one topic
 * id, and queryById returns the whole set joined to the topic table, in the order the rows were
 * saved.
 */
package com.umeng.comm.core.beans.relation;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import android.text.TextUtils;

import com.umeng.comm.core.beans.Topic;

import java.util.List;

/**
 * topic_id is unique with REPLACE, so a topic appears once; saving it again swaps in a new row.
 */
@Table(name = "recommend_topics")
class RecommendTopics extends Model implements DBRelationOP<List<Topic>> {

    @Column(
            name = "topic_id",
            uniqueGroups = {"group"},
            onUniqueConflicts = {Column.ConflictAction.REPLACE}
    )
    String topicId;

    protected RecommendTopics() {
    }

    protected RecommendTopics(String topicId) {
        this.topicId = topicId;
    }

    @Override
    public void saveEntity() {
        // save() commits only when it returns normally. An exception is printed and swallowed, and
        // endTransaction then rolls the write back.
        ActiveAndroid.beginTransaction();
        try {
            save();
            ActiveAndroid.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    @Override
    public void deleteById(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        new Delete().from(RecommendTopics.class).where("topic_id=?", id).execute();
    }

    @Override
    public List<Topic> queryById(String id) {
        // Every stored topic is returned whatever the id, ordered by row Id. Re-saving topic t1
        // after t2 replaces t1's row with a newer Id, giving the order t2, t1. Topic ids with no
        // Topic row are dropped by the inner join.
        return new Select().from(Topic.class).innerJoin(RecommendTopics.class)
                .on("topic._id=recommend_topics.topic_id")
                .orderBy("recommend_topics.Id ASC")
                .execute();
    }

    @Override
    public int queryCountById(String id) {
        if (TextUtils.isEmpty(id)) {
            return 0;
        }

        return new Select().from(RecommendTopics.class).where("topic_id=?", id).count();
    }

    /**
     * Does not read its arguments; the row is saved directly, without a transaction.
     */
    @Override
    public final long updateEntity(String primaryKeyValue, String[] foreignKeys,
            String[] externalEntityKeyValues) {
        return save();
    }
}
