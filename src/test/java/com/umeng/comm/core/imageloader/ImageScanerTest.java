/*
 * Checks that ImageScaner lists gallery images from the media store. A content provider backed by
 * an in-memory SQLite table answers under the MediaStore authority and holds a JPEG, a GIF and a
 * PNG. The scanner's query, with its own projection, selection and sort order, runs against that
 * table. The test expects only the JPEG and PNG paths, newest first and as file URIs, both as the
 * task result and through the listener.
 */
package com.umeng.comm.core.imageloader;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import com.umeng.comm.TestHost;
import com.umeng.comm.core.imageloader.utils.ImageScaner;
import com.umeng.comm.core.listeners.Listeners;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImageScanerTest {

    /** A media provider holding three images in a table with the MediaStore columns. */
    public static class MediaProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path gives an in-memory database that lasts as long as the provider object.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, mime_type TEXT,"
                    + " datetaken INTEGER)");
            // datetaken sets the order: old.jpg is 1, anim.gif is 2 and new.png is 3.
            db.execSQL("INSERT INTO images (_data, mime_type, datetaken) VALUES"
                    + " ('/sdcard/old.jpg', 'image/jpeg', 1), ('/sdcard/anim.gif', 'image/gif', 2),"
                    + " ('/sdcard/new.png', 'image/png', 3)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args,
                String sortOrder) {
            // Passes the scanner's arguments to SQLite unchanged, so the filtering and ordering
            // are the scanner's own.
            return db.query("images", projection, selection, args, null, null, sortOrder);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The scanner only reads, so any write would throw here and fail the test.
            throw new UnsupportedOperationException();
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            throw new UnsupportedOperationException();
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            throw new UnsupportedOperationException();
        }
    }

    @Test
    public void listsJpegAndPngImagesNewestFirst() throws Exception {
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        final List<String> published = new ArrayList<String>();
        ImageScaner scaner = new ImageScaner(TestHost.context(),
                new Listeners.FetchListener<String>() {
                    public void onStart() {
                    }

                    public void onComplete(String path) {
                        published.add(path);
                    }
                });

        List<String> images = scaner.execute().get();
        // Runs the pending main-thread work so that the listener's calls are done before published
        // is checked.
        TestHost.idleMain();

        // new.png has the latest datetaken and old.jpg the earliest, and the GIF is left out by
        // its MIME type.
        List<String> expected = Arrays.asList("file:///sdcard/new.png", "file:///sdcard/old.jpg");
        assertEquals(expected, images);
        assertEquals(expected, published);
    }
}
