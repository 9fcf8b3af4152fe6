/*
 * Groups feeds under a top id in the feed_top table. Rows are saved as given feed and top id pairs
 * and deleted by feed id. queryById and queryCountById look rows up by top id, returning the
 * joined FeedItem rows or their number.
 */
package com.umeng.comm.core.beans.relation;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import android.text.TextUtils;

import com.umeng.comm.core.beans.FeedItem;

import java.util.List;

@Table(name = "feed_top")
class FeedTop extends Model implements DBRelationOP<List<FeedItem>> {

    /**
     * Both ids form one unique group with REPLACE, so a feed can appear under several top ids but
     * only once under each.
     */
    @Column(name = "feed_id", uniqueGroups = "group", onUniqueConflicts = Column.ConflictAction.REPLACE)
    String feedId;

    @Column(name = "top_id", uniqueGroups = "group", onUniqueConflicts = Column.ConflictAction.REPLACE)
    String topId;

    protected FeedTop() {
    }

    protected FeedTop(String feed_id, String top_id) {
        this.feedId = feed_id;
        this.topId = top_id;
    }

    @Override
    public void saveEntity() {
        super.save();
    }

    @Override
    public void deleteById(String feed_id) {
        // An empty or null id deletes nothing; otherwise the feed is removed from every top id at
        // once.
        if (TextUtils.isEmpty(feed_id)) {
            return;
        }
        new Delete().from(FeedTop.class).where("feed_id=?", feed_id).execute();
    }

    /**
     * 类型V并不是FeedTop关联的V而是FeedItem
     */
    @Override
    public List<FeedItem> queryById(String topId) {
        return new Select().from(FeedItem.class).innerJoin(FeedTop.class)
                .on("feeditem._id = feed_top.feed_id").where("feed_top.top_id=?", topId)
                .execute();
    }

    @Override
    public int queryCountById(String top_id) {
        // An empty or null top id yields 0 without running a query.
        if (TextUtils.isEmpty(top_id)) {
            return 0;
        }
        return new Select().from(FeedTop.class).where("top_id=?", top_id).count();
    }

    @Override
    public final long updateEntity(String selectClause, String[] selectColumns,
            String[] updateColumns) {
        return super.save();
    }

}
