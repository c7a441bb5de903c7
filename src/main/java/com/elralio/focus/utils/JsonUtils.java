/*
 * Parses server JSON for categories, video lists, playback URLs and loading-screen ads into
 * database beans, stores them through DBOperateUtils and records refresh times with
 * SharedPrefreUtils. Most parse errors are caught, logged and turned into a no-op or a null
 * result. Ad parsing also clears the ad image folder and starts downloads whose callbacks write
 * each saved file path back to its database row.
 */
package com.elralio.focus.utils;

import android.content.Context;

import com.elralio.adsdk.utils.SharedPrefreUtils;
import com.elralio.adsdk.utils.StorageUtils;
import com.elralio.focus.Constant;
import com.elralio.focus.bean.DownloadBean;
import com.elralio.focus.bean.GroupDownloadBean;
import com.elralio.focus.databases.CategoryInfo;
import com.elralio.focus.databases.LoadingAdInfo;
import com.elralio.focus.databases.UrlInfo;
import com.elralio.focus.databases.VideoInfo;
import com.elralio.focus.databases.utils.DBOperateUtils;
import com.elralio.focus.download.DownloadAgent4Custom;
import com.elralio.focus.download.DownloadCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils
{
	public static void parseCateJson(String json, Context context, int tab)
	{

		try
		{
			// The body must be a top-level array of objects whose id is a numeric string; only
			// JSONException is caught, so a non-numeric id propagates a NumberFormatException and
			// leaves the stored categories untouched.
			JSONArray jsonArray = new JSONArray(json);
			List<CategoryInfo> categoryInfos = new ArrayList<CategoryInfo>();
			for (int i = 0; i < jsonArray.length(); i++)
			{
				CategoryInfo categoryInfo = new CategoryInfo();
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				categoryInfo.setCateId(Integer.parseInt(jsonObject.getString("id")));
				categoryInfo.setCateName(jsonObject.getString("name"));
				categoryInfo.setTabId(tab);
				categoryInfos.add(categoryInfo);
			}
			// The tab's stored categories are replaced only after the whole array has parsed. The
			// refresh time is written only on success, under the key PageContentView reads.
			DBOperateUtils.removeAllCategoryInfo(context, tab);
			DBOperateUtils.saveAllCategoryInfo(context, categoryInfos);
			SharedPrefreUtils.putLong(context, tab == 0 ? "key_main_cate_lasttime1"
					: "key_main_topic_lasttime1", System.currentTimeMillis());
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			LogUtils.e("解析分类json数据失败");
		}
	}

	/**
	 * Numeric fields arrive as strings. Any failure returns null, while an empty "items" array
	 * returns an empty list. isRefresh is false only for next pages (older items); otherwise, when
	 * items parsed, the category's refresh time is recorded under "cate" + cateId.
	 */
	public static ArrayList<VideoInfo> parseVideoJson(String json, Context context, int tab, boolean isRefresh)
	{
		try
		{
			// Catching Exception as well means one malformed number discards the whole page and
			// returns null instead of a partial list.
			JSONObject jsonObject0 = new JSONObject(json);
			JSONArray jsonArray = jsonObject0.getJSONArray("items");
			ArrayList<VideoInfo> list = new ArrayList<VideoInfo>();
			for (int i = 0; i < jsonArray.length(); i++)
			{
				VideoInfo videoInfo = new VideoInfo();
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				videoInfo.setvFrom(jsonObject.getString("from"));
				videoInfo.setVid(Integer.parseInt(jsonObject.getString("vid")));
				videoInfo.setPid(Integer.parseInt(jsonObject.getString("pid")));
				videoInfo.setTabId(tab);
				videoInfo.setSid(jsonObject.getString("sid"));
				videoInfo.setCateId(Integer.parseInt(jsonObject.getString("cate_id")));
				videoInfo.setvCount(Integer.parseInt(jsonObject.getString("count")));
				videoInfo.setvLength(Integer.parseInt(jsonObject.getString("duration")));
				videoInfo.setvTime(jsonObject.getString("video_time"));
				videoInfo.setUpdateTime(Integer.parseInt(jsonObject.getString("update_time")));
				videoInfo.setTitle(jsonObject.getString("title"));
				videoInfo.setvCover(jsonObject.getString("cover"));
				videoInfo.setIntro(jsonObject.getString("intro"));
				LogUtils.e(videoInfo.toString());
				list.add(videoInfo);
			}
			if (isRefresh && list.size() > 0)
			{
				// The key comes from the first item's cate_id, so a first item with cate_id 12
				// writes cate12.
				SharedPrefreUtils.putLong(context, "cate" + list.get(0).getCateId(), System.currentTimeMillis());
			}
			return  list;
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			LogUtils.e("解析分类对应视频列表json数据失败");
		}catch (Exception e)
		{
			e.printStackTrace();
			LogUtils.e("解析分类对应视频列表json数据失败");
		}
		return null;
	}

	public static UrlInfo parseVideoUrlsJson(String json, Context context, String sid)
	{
		UrlInfo urlInfo = null;
		try
		{
			// Each quality array is optional: a missing or null key skips it, and each element is
			// passed to its setter in array order.
			JSONObject jsonObject = new JSONObject(json);
			urlInfo = new UrlInfo();
			urlInfo.setSid(sid);
			if (!jsonObject.isNull("high"))
			{
				JSONArray jsonArrayHigh = jsonObject.getJSONArray("high");
				for (int i = 0; i < jsonArrayHigh.length(); i++)
				{
					urlInfo.setUrlHigh(jsonArrayHigh.getString(i));
				}
			}
			if (!jsonObject.isNull("normal"))
			{
				JSONArray jsonArrayNormal = jsonObject.getJSONArray("normal");
				for (int i = 0; i < jsonArrayNormal.length(); i++)
				{
					urlInfo.setUrlNormal(jsonArrayNormal.getString(i));
				}
			}
			if (!jsonObject.isNull("super"))
			{
				JSONArray jsonArraySuper = jsonObject.getJSONArray("super");
				for (int i = 0; i < jsonArraySuper.length(); i++)
				{
					urlInfo.setUrlSuper(jsonArraySuper.getString(i));
				}
			}
			// img is required; if it is absent a JSONException is thrown before saving, so nothing
			// is stored and null is returned.
			urlInfo.setUrlImg(jsonObject.getString("img"));
			DBOperateUtils.saveUrlInfo(context, urlInfo);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			LogUtils.e("解析视频播放的url失败");
			urlInfo = null;
		}
		return urlInfo;
	}


	public static void parseLoadingAdInfo(Context context, String json)
	{
		LogUtils.e(json);
		// Null or empty input returns before the check time is written; any other input records
		// it, even if parsing then fails.
		if(json == null || json.isEmpty())
			return;
		SharedPrefreUtils.putLong(context, Constant.SP_LAST_CHECK_TIME_LOADING, System.currentTimeMillis());
		try
		{
			JSONObject jo = new JSONObject(json);
			long timestamp = jo.getLong("timestamp");

			// An unchanged timestamp means the stored ads are current, so nothing is replaced or
			// downloaded.
			if (DBOperateUtils.findLoadingAdInfoTimeStamp(context) == timestamp)
			{
				return;
			}
			JSONArray ja = jo.getJSONArray("list");

			if (ja != null && ja.length() > 0)
			{
				List<LoadingAdInfo> list = new ArrayList<LoadingAdInfo>();
				int count = ja.length();
				// Each image of each list entry becomes one LoadingAdInfo carrying that entry's
				// pos and end_time and the top-level timestamp; two entries of three images give
				// six rows.
				for (int i = 0; i < count; i++)
				{
					JSONObject joi = ja.getJSONObject(i);
					int position = joi.getInt("pos");
					long endtime = joi.getLong("end_time");
					JSONArray jai = joi.getJSONArray("images");
					if (jai != null && jai.length() > 0)
					{
						int counti = jai.length();
						for (int j = 0; j < counti; j++)
						{
							JSONObject joj = jai.getJSONObject(j);
							if (joj != null)
							{
								LoadingAdInfo info = new LoadingAdInfo();
								info.setAd_Id(joj.getInt("id"));
								info.setAdImgSuffix(joj.getString("suffix"));
								info.setAdImgUrl(joj.getString("url"));
								info.setAdLinkUrl(joj.getString("link"));
								info.setExpirationDate(endtime);
								info.setPosition(position);
								info.setTimeStamp(timestamp);
								list.add(info);
							}
						}
					}
				}
				// Only position 0 rows are removed before the whole list, with any positions it
				// holds, is saved.
				DBOperateUtils.removeLoadingAdInfoByPosition(context,0);
				DBOperateUtils.saveAllLoadingAdInfo(context, list);

				//删除开屏广告存储文件夹下的文件
				StorageUtils.deleteFiles(StorageUtils.getAdStorage(context));
				// Downloads use the rows read back from the database and cover position 0 only;
				// each file name adds the current time so names differ between runs, and onFailed
				// does nothing, so a failed download leaves the row's image path as it was.
				List<LoadingAdInfo> adList = DBOperateUtils.findAllLoadingAdInfoListByPosition(context, 0);
				if (adList != null && !adList.isEmpty())
				{
					for (final LoadingAdInfo ad : adList)
					{
						DownloadAgent4Custom agent = new DownloadAgent4Custom(context);
						agent.addNewDownload(new GroupDownloadBean(0, new DownloadBean(0, ad.getAdImgUrl(),
								"ad" + ad.getAd_Id() + System.currentTimeMillis() + "."
										+ ad.getAdImgSuffix()), new DownloadCallback()
						{

							@Override
							public void onSucceed(String downloadPath)
							{
								ad.setAdImgPath(downloadPath);
								DBOperateUtils.updateLoadingAdInfoImagePath(context, ad);
							}

							@Override
							public void onLoading(long total, long current, int percent)
							{
							}

							@Override
							public void onFailed(String failMessage)
							{
							}
						}),StorageUtils.getAdStorage(context).getAbsolutePath());
					}
				}
				LogUtils.e("存储 图片信息");
				list.removeAll(list);
			}
		}
		catch (JSONException e)
		{
			// A JSON error anywhere in parsing leaves the stored ads untouched, since database
			// changes start only after the whole list is built.
			e.printStackTrace();
		}
	}
}
