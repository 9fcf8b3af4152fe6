package com.umeng.comm.core.imageloader.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.umeng.comm.core.listeners.Listeners;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描sdcard上的图片
 * 
 */
public class ImageScaner extends AsyncTask<Void, String, List<String>> {
	/**
	 * 申请本地上下文句柄
	 */
	private Context mContext = null;
	/**
	 * Null unless the two-argument constructor is used; onProgressUpdate checks for null before
	 * calling it.
	 */
	private Listeners.FetchListener<String> mResultListener = null;

	/**
	 * 构造方法
	 * @param context 上下文句柄
	 */
	public ImageScaner(Context context) {
		mContext = context;
	}

	/**
	 * 构造方法
	 * @param context 上下文句柄
	 * @param listener 返回结果的监听器
	 */
	public ImageScaner(Context context,
			Listeners.FetchListener<String> listener) {
		mContext = context;
		mResultListener = listener;
	}

	@Override
	protected List<String> doInBackground(Void... params) {
		List<String> picResults = new ArrayList<String>();
		// 扫描指定类型的文件,返回Uri
		Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		// 获取ContentResolver对象
		ContentResolver contentResolver = mContext.getContentResolver();
		// 只查询jpg和png的图片
		StringBuilder selection = new StringBuilder();
		// Builds "mime_type=? or mime_type=?"; the two placeholders are bound in order to
		// "image/jpeg" and "image/png" in the query below.
		selection.append(MediaStore.Images.Media.MIME_TYPE).append("=?");
		selection.append(" or ");
		selection.append(MediaStore.Images.Media.MIME_TYPE).append("=?");
		Cursor cursor = null;
		try{
    		cursor = contentResolver.query(imageUri, null, 
    		        selection.toString(),
    		        new String[] { "image/jpeg", "image/png" }, MediaStore.Images.Media.DATE_TAKEN+" DESC");
            while (cursor.moveToNext()) {
                String filePath = cursor.getString(cursor
                        .getColumnIndex(MediaStore.Images.Media.DATA));
                filePath = convertPathToUri(filePath);
                picResults.add(filePath);
                publishProgress(filePath);
            }
		}catch (Exception e) {
            // Any exception during the query or the loop is printed, and the paths gathered before
            // it are still returned.
            e.printStackTrace();
        }finally{
            // Closes the cursor in every case, whether the loop finished or threw.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
		return picResults;
	}

	private String convertPathToUri(String filePath) {
		return "file://" + filePath;
	}

	@Override
	protected void onProgressUpdate(String... values) {
		if (mResultListener != null) {
			// Reads only values[0] because publishProgress is always called with a single path.
			mResultListener.onComplete(values[0]);
		}
	}

}
