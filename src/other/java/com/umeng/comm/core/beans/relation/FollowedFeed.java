/*
 * Keeps an ordered list of feed ids in the followed_feed table and returns the matching FeedItem
 * rows. Each save runs in its own ActiveAndroid transaction, and deleteById drops one feed.
 * queryById lists the followed feeds in ascending order of the relation row's Id, which grows with
 * each inserted row.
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

@Table(name = "followed_feed")
class FollowedFeed extends Model implements DBRelationOP<List<FeedItem>> {

    /**
     * The only column is unique with REPLACE, so each feed id appears at most once and
     * queryCountById returns 0 or 1.
     */
    @Column(name = "feed_id", uniqueGroups = "group", onUniqueConflicts = Column.ConflictAction.REPLACE)
    String feedId;

    protected FollowedFeed() {
    }

    protected FollowedFeed(String feedId) {
        this.feedId = feedId;
    }

    @Override
    public void saveEntity() {
        // The transaction is marked successful only after save, so an exception from save is
        // printed and the transaction is ended without committing.
        ActiveAndroid.beginTransaction();
        try {
            super.save();
            ActiveAndroid.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ActiveAndroid.endTransaction();
        }

    }

    @Override
    public void deleteById(String feed_id) {
        if (TextUtils.isEmpty(feed_id)) {
            return;
        }
        new Delete().from(FollowedFeed.class).where("feed_id=?", feed_id).execute();
    }

    @Override
    public List<FeedItem> queryById(String id) {
        // The inner join keeps only followed ids whose FeedItem row exists, so a feed id saved
        // before its feed is stored is left out.
        return new Select().from(FeedItem.class)
                .innerJoin(FollowedFeed.class).on("feeditem._id=followed_feed.feed_id")
                .orderBy("followed_feed.Id ASC").execute();
    }

    @Override
    public int queryCountById(String feed_id) {
        // An empty or null id returns 0 without querying.
        if (TextUtils.isEmpty(feed_id)) {
            return 0;
        }
        return new Select().from(FollowedFeed.class).where("feed_id=?", feed_id).count();
    }

    @Override
    public final long updateEntity(String selectClause, String[] selectColumns,
            String[] updateColumns) {
        return super.save();
    }

}
