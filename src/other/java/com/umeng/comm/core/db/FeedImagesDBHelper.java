/*
 * Maps image records to rows of feed_images and back. Each row holds the owning feed's id and
 * three URLs: thumbnail, middle and origin. There is no shared instance: FeedDBHelper creates one
 * and drives it through query, insert and delete commands keyed on feed_id. In both directions the
 * ImageItem's id field carries the feed id, not an image id.
 */
package com.umeng.comm.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.umeng.comm.core.beans.BaseBean;
import com.umeng.comm.core.beans.ImageItem;

public class FeedImagesDBHelper extends AbsDBHelper {

    protected FeedImagesDBHelper(Context context) {
        super(context);
        this.tableName = "feed_images";
    }

    public ContentValues buildContentValues(ImageItem bean) {
        ContentValues values = new ContentValues();
        values.put("feed_id", bean.id);
        values.put("thumbnail", bean.thumbnail);
        values.put("middle", bean.middleImageUrl);
        values.put("origin", bean.originImageUrl);
        return values;
    }

    /**
     * Unlike the comment and feed helpers, a missing column here is not caught; the exception
     * propagates to the caller.
     */
    protected ImageItem createFromCursor(Cursor cursor) {
        ImageItem image = new ImageItem();
        image.id = cursor.getString(cursor.getColumnIndexOrThrow("feed_id"));
        image.thumbnail = cursor.getString(cursor.getColumnIndexOrThrow("thumbnail"));
        image.middleImageUrl = cursor.getString(cursor.getColumnIndexOrThrow("middle"));
        image.originImageUrl = cursor.getString(cursor.getColumnIndexOrThrow("origin"));
        return image;
    }

    @Override
    protected BaseBean parseCursor(Cursor cursor) {
        return createFromCursor(cursor);
    }

    @Override
    public ContentValues toContentValues(BaseBean bean) {
       return  buildContentValues((ImageItem)bean);
    }

}
