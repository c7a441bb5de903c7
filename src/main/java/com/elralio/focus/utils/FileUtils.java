/*
 * Helpers that read bundled asset text files and seed the local video database from them.
 * initDbCache reseeds once per value of AppId.VER_ID. It compares that value with the one saved in
 * shared preferences. On a mismatch it parses the category and topic list files plus one video
 * file per hard-coded id, replacing the stored rows for that id, and then records the new value.
 */
package com.elralio.focus.utils;

import android.content.Context;

import com.elralio.adsdk.utils.SharedPrefreUtils;
import com.elralio.focus.databases.VideoInfo;
import com.elralio.focus.databases.utils.DBOperateUtils;
import com.elralio.id.AppId;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class FileUtils {

	public static String readTextFromAssert(Context context, String filename) {
		try {
			InputStream is = context.getAssets().open(filename);
			// available() is taken as the whole asset length and filled by a single read, and the
			// bytes are then decoded as UTF-8.
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			return new String(buffer, "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}
	
	public static void initDbCache(Context context) {
		LogUtils.e("init db cache start=========================");
		AppId appId = new AppId();
		int intCate = SharedPrefreUtils.getInt(context, "dbChaheCode", 0);
		if (intCate != appId.VER_ID){
			LogUtils.e("init db category cache ......");
			String cateJson = FileUtils.readTextFromAssert(context, "cate.txt");
			JsonUtils.parseCateJson(cateJson, context, 0);
			
			int[] cateArray = new int[] {1, 2, 3, 4, 5, 6, 7};
			for (int i = 0; i < cateArray.length; i++) {
				LogUtils.e("init db category cache cateid = " + cateArray[i]);
				String temp = FileUtils.readTextFromAssert(context, "cate" + cateArray[i] + ".txt");
				ArrayList<VideoInfo> infos = JsonUtils.parseVideoJson(temp, context, 0, true);
				
				// Old rows for an id, such as 3 read from cate3.txt, are removed only when the
				// parse gives a non-empty list, so a bad file keeps the previous rows.
				if (infos != null && infos.size() > 0) {
					DBOperateUtils.removeAllVideoInfo(context, 0, cateArray[i]);
					DBOperateUtils.saveAllVideoInfo(context, infos);
				}
			}
			
			LogUtils.e("init db topic cache ......");
			String topicJson = FileUtils.readTextFromAssert(context, "topic.txt");
			JsonUtils.parseCateJson(topicJson, context, 1);
			
			int[] topicArray = new int[] {1003, 1004, 1002, 1005, 1006, 1008, 1009, 1012, 1001, 1010};
			for (int i = 0; i < topicArray.length; i++) {
				LogUtils.e("init db topic cache cateid = " + topicArray[i]);
				String temp = FileUtils.readTextFromAssert(context, "topic" + topicArray[i] + ".txt");
				ArrayList<VideoInfo> infos = JsonUtils.parseVideoJson(temp, context, 1, true);
				if (infos != null && infos.size() > 0) {
					DBOperateUtils.removeAllVideoInfo(context, 1, topicArray[i]);
					DBOperateUtils.saveAllVideoInfo(context, infos);
				}
			}
			
			// The version is saved only after both loops finish, so an exception partway through
			// leaves the old value and the next call reseeds.
			SharedPrefreUtils.putInt(context, "dbChaheCode", appId.VER_ID);
		}
		LogUtils.e("init db cache end=========================");
	}
	

}
