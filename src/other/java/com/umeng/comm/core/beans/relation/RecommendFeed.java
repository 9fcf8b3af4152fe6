/*
 * Stores the set of feed ids held in recommend_feed and reads the matching FeedItem rows back.
 * saveEntity writes one id inside a transaction. deleteById and queryCountById take one feed id,
 * while queryById returns every stored feed through a join with the feed table, earliest row
 * first.
 */
package com.umeng.comm.core.beans.relation;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import android.text.TextUtils;

import com.umeng.comm.core.beans.FeedItem;

import java.util.List;

/**
 * With a unique feed_id and REPLACE on conflict, saving the same feed again leaves a single row
 * for it.
 */
@Table(name = "recommend_feed")
class RecommendFeed extends Model implements DBRelationOP<List<FeedItem>> {

    @Column(
            name = "feed_id",
            uniqueGroups = {"group"},
            onUniqueConflicts = {Column.ConflictAction.REPLACE}
    )
    String feedId;

    protected RecommendFeed() {
    }

    protected RecommendFeed(String feedId) {
        this.feedId = feedId;
    }

    @Override
    public void saveEntity() {
        // Only a save() that returns normally is committed. If it throws, the exception is
        // printed, endTransaction discards the write, and no error reaches the caller.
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
        new Delete().from(RecommendFeed.class).where("feed_id=?", id).execute();
    }

    @Override
    public List<FeedItem> queryById(String id) {
        // The id is not part of the query: every recommended feed with a FeedItem row is returned,
        // ordered by this table's Id, so a feed saved later comes later in the list.
        return new Select().from(FeedItem.class).innerJoin(RecommendFeed.class)
                .on("feeditem._id=recommend_feed.feed_id")
                .orderBy("recommend_feed.Id ASC")
                .execute();
    }

    @Override
    public int queryCountById(String id) {
        if (TextUtils.isEmpty(id)) {
            return 0;
        }

        return new Select().from(RecommendFeed.class).where("feed_id=?", id).count();
    }

    /**
     * Arguments are ignored; this saves the row without the transaction used by saveEntity.
     */
    @Override
    public final long updateEntity(String primaryKeyValue, String[] foreignKeys,
            String[] externalEntityKeyValues) {
        return save();
    }
}
