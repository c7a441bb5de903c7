/*
 * Fetches an ad list from a server, caches it in the local database and downloads each ad's
 * images, then serves the ready ads one at a time for display, and reports user input and clicks.
 * Calling init either requests the ad JSON (no more than once per four hours) or goes straight to
 * the database. parseADJson replaces the stored ads when the server timestamp changes, and
 * getADDataFromDB then rebuilds the shared display queue and queues downloads for ads whose images
 * are not on disk. Download callbacks add ads to that same queue as their images finish, and
 * getAdImgLoading rotates through it.
 */
package com.elralio.adsdk;

import android.content.Context;
import android.provider.Settings;

import com.elralio.adsdk.bean.DownloadBean;
import com.elralio.adsdk.bean.GroupDownloadBean;
import com.elralio.adsdk.databases.AdImgInfo;
import com.elralio.adsdk.databases.DbHelper;
import com.elralio.adsdk.databases.utils.DBOperateUtils;
import com.elralio.adsdk.download.DownloadAgent4Image;
import com.elralio.adsdk.download.GroupDownloadCallback;
import com.elralio.adsdk.utils.LogUtils;
import com.elralio.adsdk.utils.NameUtils;
import com.elralio.adsdk.utils.NetWorkUtils;
import com.elralio.adsdk.utils.SharedPrefreUtils;
import com.elralio.adsdk.utils.StrUtils;
import com.elralio.adsdk.utils.UrlUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告管理类
 */
public class ElralioADManager {

	private Context mContext;
	/**
	 * The app, channel and version ids, together with uid, are passed to every URL builder in this
	 * class.
	 */
	private int aid = 0;
	private int cid = 0;
	private int vid = 0;
	/**
	 * Set in the constructor to the device's Settings.Secure.ANDROID_ID value.
	 */
	private String uid = "";
	private HttpUtils httpUtils;
	private AdImgInfo adImgInfoLoading;																	// 加载展示的广告
	private ArrayList<AdImgInfo> adImgInfosLoading = new ArrayList<AdImgInfo>();						// 正在加载展示的广告集
	/**
	 * A rotating counter for getAdImgLoading; it is reduced modulo the queue size when an ad is
	 * picked.
	 */
	private int loadingIndex = 0;																		// 广告展示下标

	/**
	 * 构造函数
	 * @param app_id APP验证ID
	 * @param channel_id 渠道ID
	 * @param versionCode 版本号
	 */
	public ElralioADManager(Context context, int app_id, int channel_id, int versionCode) {
		this.mContext = context;
		this.aid = app_id;
		this.cid = channel_id;
		this.vid = versionCode;
		uid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// The HttpUtils timeout is given in milliseconds, so 20 * 1000 is 20 seconds.
		httpUtils = new HttpUtils(20 * 1000);
	}

	/**
	 * 获取加载的一个展示广告
	 * @return 加载的一个展示广告
	 */
	public AdImgInfo getAdImgLoading() {
		// When the queue is empty, the ad returned last time comes back again, or null if none has
		// been picked yet.
		if (adImgInfosLoading != null && adImgInfosLoading.size() > 0) {
			// For example, with 3 queued ads, indexes 0, 1, 2 and 3 pick ads 0, 1, 2 and then 0
			// again.
			adImgInfoLoading = adImgInfosLoading.get(loadingIndex % adImgInfosLoading.size());
			// The counter is used once more at 1001 and then restarts at 0, which keeps it small.
			if (loadingIndex > 1000) {
				loadingIndex = 0;
			} else {
				loadingIndex++;
			}
		}
		return adImgInfoLoading;
	}

	/**
	 * 初始化广告，获取广告的Json，下载广告图片
	 */
	public void init() {
		initAD();
	}

	private void initAD() {
		if (!NetWorkUtils.isNetworkConnected(mContext)) {
			LogUtils.e("无网络读取");
			// Without a network, the display queue is built only from ads already stored and
			// images already on disk.
			getADDataFromDB();
		} else {
			String url = UrlUtils.getADUrl(aid, vid, cid, uid);
			LogUtils.e("url = " + url);
			// The absolute difference is taken, so a saved time that lies in the future also
			// counts as stale once it is more than four hours away.
			if (Math.abs(SharedPrefreUtils.getLong(mContext, Constant.ELRALIO_AD_KEY_URL_GET_TIMEINTERVAL) - System.currentTimeMillis()) > 14400000) { // 4 hours=14400000ms
				httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException httpException, String string) {
								LogUtils.e(getClass(), "获取服务器广告数据失败");
								getADDataFromDB();
							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								LogUtils.e(getClass(), "获取服务器广告数据成功");
								LogUtils.e(getClass(), responseInfo.result);
								// Parsing comes first so the new rows are already in the database
								// when getADDataFromDB reads them.
								parseADJson(responseInfo.result, mContext);
								getADDataFromDB();
							}
						});
			} else {
				getADDataFromDB();
			}
		}

	}

	/**
	 * 获取数据库中的广告数据进行处理和下载
	 */
	private void getADDataFromDB() {
		LogUtils.e("获取DB中广告数据");
		List<AdImgInfo> adImgInfosDB = DBOperateUtils.findAllAdImgInfoSort(mContext);
		// The display queue is built anew from the DB each time.
		adImgInfosLoading.clear();
		List<GroupDownloadBean> listGroupDownloadBeans = new ArrayList<GroupDownloadBean>();
		if (adImgInfosDB != null && adImgInfosDB.size() > 0) {
			for (AdImgInfo adImgInfo : adImgInfosDB) {
				// An ad whose images are already on disk needs no download; it is queued for
				// display only when its type is 2.
				if (NameUtils.isImgExistsOnDisks(mContext, adImgInfo.getAd_id(), adImgInfo)) {
					if (adImgInfo.getAd_type() == 2) {
						adImgInfosLoading.add(adImgInfo);
						LogUtils.e("广告 " + adImgInfo.getAd_id() + " 加入加载展示队列");
					}
					continue;
				}
				// At most three images are collected, one for each non-empty URL among big, small
				// and detail. Each keeps the fixed file name that parseADJson set for it.
				ArrayList<DownloadBean> dbs = new ArrayList<DownloadBean>();
				if (!StrUtils.isEmpty(adImgInfo.getBig_ad_img())) {
					DownloadBean db = new DownloadBean(adImgInfo.getAd_id(), adImgInfo.getBig_ad_img(), adImgInfo.getBig_ad_img_name());
					dbs.add(db);
				}
				if (!StrUtils.isEmpty(adImgInfo.getSmall_ad_img())) {
					DownloadBean db = new DownloadBean(adImgInfo.getAd_id(), adImgInfo.getSmall_ad_img(), adImgInfo.getSmall_ad_img_name());
					dbs.add(db);
				}
				if (!StrUtils.isEmpty(adImgInfo.getDetail_img())) {
					DownloadBean db = new DownloadBean(adImgInfo.getAd_id(), adImgInfo.getDetail_img(), adImgInfo.getDetail_img_name());
					dbs.add(db);
				}
				// The ad id serves as the group id, which onResult later uses to find the ad
				// again.
				GroupDownloadBean groupDownloadBean = new GroupDownloadBean(adImgInfo.getAd_id(), dbs, null);
				listGroupDownloadBeans.add(groupDownloadBean);
				LogUtils.e("广告 " + adImgInfo.getAd_id() + " 加入下载队列");
			}
		}
		// Downloads start only on Wi-Fi and only when at least one ad is missing images; otherwise
		// the queue holds only the ads that are already complete.
		if (NetWorkUtils.isNetworkConnected(mContext) && NetWorkUtils.isWifiAvailable(mContext) && listGroupDownloadBeans.size() > 0) {
			LogUtils.e("开启" + listGroupDownloadBeans.size() + "个广告下载任务");
			// Running downloads are stopped before the new group list is added.
			DownloadAgent4Image.getInstance(mContext).stopAll();
			DownloadAgent4Image.getInstance(mContext).addDownloadTask(listGroupDownloadBeans, new GroupDownloadCallback() {
				@Override
				public void onResult(int groupId) {
					// The ad is read again from the database by its group id, and only a type 2 ad
					// joins the display queue.
					AdImgInfo adImgInfo = DBOperateUtils.findAdImgInfoByImgId(mContext, groupId);
					LogUtils.e("广告 " + groupId + " 下载成功");
					if (adImgInfo != null) {
						if (adImgInfo.getAd_type() == 2) {
							adImgInfosLoading.add(adImgInfo);
							LogUtils.e("广告 " + adImgInfo.getAd_id() + " 加入加载展示队列");
						}
					}
				}

				@Override
				public void onFinish() {
					LogUtils.e("广告下载完成");
				}

				@Override
				public void onDiskState(boolean isDiskFull) {
					LogUtils.e("isDiskFull = " + isDiskFull);
				}
			});
		}
	}

	/**
	 * 解析广告json数据,并存入数据库中
	 * @param json json广告数据
	 * @param context 上下文
	 */
	public void parseADJson(String json, final Context context) {
		try {
			JSONObject jsonObjectMian = new JSONObject(json);
			int ad_timestamp = jsonObjectMian.getInt("timestamp");	// 广告时间戳
			// A timestamp equal to the saved one means the ad set has not changed, so the stored
			// rows and images are kept.
			if (ad_timestamp != SharedPrefreUtils.getInt(context, "elralio_ad_key_get_json_timestamp")) {
				List<AdImgInfo> adImgInfos = new ArrayList<AdImgInfo>();
				JSONArray jsonArray_img_list = jsonObjectMian.getJSONArray("ads");
				for (int j = 0; j < jsonArray_img_list.length(); j++) {
					JSONObject jsonObject_id = jsonArray_img_list.getJSONObject(j);
					AdImgInfo adImgInfo = new AdImgInfo();
					// id, style, type, rate and input are required: if one is missing, getInt
					// throws and the whole response is dropped with nothing saved.
					adImgInfo.setAd_id(jsonObject_id.getInt("id"));				// id
					adImgInfo.setAd_style(jsonObject_id.getInt("style"));		// 广告模式
					adImgInfo.setAd_type(jsonObject_id.getInt("type"));			// 广告类型
					adImgInfo.setAd_rate(jsonObject_id.getInt("rate"));			// 广告播放权重
					adImgInfo.setAd_input(jsonObject_id.getInt("input"));		// 是否激活广告入口
					if (!jsonObject_id.isNull("title")) {
						adImgInfo.setTitle(jsonObject_id.getString("title"));
					}
					if (!jsonObject_id.isNull("big_ad_img")) {
						adImgInfo.setBig_ad_img(jsonObject_id.getString("big_ad_img"));
					}
					// The file names depend only on the timestamp, so every ad in one response
					// gets the same three names. For example, timestamp 1234 gives
					// "h1234bigadimg.h".
					adImgInfo.setBig_ad_img_name("h"+ ad_timestamp + "bigadimg.h");
					if (!jsonObject_id.isNull("small_ad_img")) {
						adImgInfo.setSmall_ad_img(jsonObject_id.getString("small_ad_img"));
					}
					adImgInfo.setSmall_ad_img_name("h" + ad_timestamp + "smalladimg.h");
					if (!jsonObject_id.isNull("detail_img")) {
						adImgInfo.setDetail_img(jsonObject_id.getString("detail_img"));
					}
					adImgInfo.setDetail_img_name("h" + ad_timestamp + "detailimg.h");
					if (!jsonObject_id.isNull("ewm")) {
						adImgInfo.setEwm(jsonObject_id.getString("ewm"));
					}
					if (!jsonObject_id.isNull("link1_caption")) {
						adImgInfo.setLink1_caption(jsonObject_id.getString("link1_caption"));
					}
					if (!jsonObject_id.isNull("link1_url")) {
						adImgInfo.setLink1_url(jsonObject_id.getString("link1_url"));
					}
					if (!jsonObject_id.isNull("link2_caption")) {
						adImgInfo.setLink2_caption(jsonObject_id.getString("link2_caption"));
					}
					if (!jsonObject_id.isNull("link2_url")) {
						adImgInfo.setLink2_url(jsonObject_id.getString("link2_url"));
					}
					if (!jsonObject_id.isNull("sp_name")) {
						adImgInfo.setSp_name(jsonObject_id.getString("sp_name"));
					}
					if (!jsonObject_id.isNull("detail")) {
						adImgInfo.setDetail(jsonObject_id.getString("detail"));
					}
					if (!jsonObject_id.isNull("logo")) {
						adImgInfo.setLogo(jsonObject_id.getString("logo"));
					}
					LogUtils.e(adImgInfo.toString());
					adImgInfos.add(adImgInfo);
				}
				// Old rows are deleted before the new list is saved, so the table holds exactly
				// the latest response.
				DBOperateUtils.removeAllImgInfo(context);
				DBOperateUtils.saveAllImgInfo(context, adImgInfos);
				SharedPrefreUtils.putInt(context, "elralio_ad_key_get_json_timestamp", ad_timestamp);
				// The fetch time is recorded only after a successful parse. After a JSON error it
				// stays old, so the next init requests the ads again.
				SharedPrefreUtils.putLong(context, Constant.ELRALIO_AD_KEY_URL_GET_TIMEINTERVAL, System.currentTimeMillis());
				// Cleanup runs on a separate thread, so it may still be running while
				// getADDataFromDB reads the new rows.
				new Thread() {
					@Override
					public void run() {
						DbUtils dbUtils = DbHelper.getDbUtils(context);
						try {
							SqlInfo sqlInfo = new SqlInfo();
							// Selects the distinct album_id values in AlbumDLInfo that match no
							// ad_id in the new AdImgInfo table.
							String sql = "select album_id from AlbumDLInfo where album_id not in(select ad_id from AdImgInfo group by ad_id) group by album_id;";
							LogUtils.e(sql);
							sqlInfo.setSql(sql);
							List<DbModel> result = dbUtils.findDbModelAll(sqlInfo);
							for (DbModel m : result) {
								LogUtils.e("可以删除的专辑" + m.getInt("album_id"));
								// Each matching album is removed together with its files.
								DBOperateUtils.removeAlbumDLInfoWithFiles(context, m.getInt("album_id"));
							}
						} catch (DbException e) {
							e.printStackTrace();
						}
					}
				}.start();
			} else {
				// An unchanged timestamp still resets the four-hour wait.
				SharedPrefreUtils.putLong(context, Constant.ELRALIO_AD_KEY_URL_GET_TIMEINTERVAL, System.currentTimeMillis());
			}
		} catch (JSONException e) {
			// Any JSON error ends the parse and is only printed.
			e.printStackTrace();
		}
	}

	/**
	 * 上报输入广告
	 * @param text 输入文本
	 * @param adId 广告ID
	 */
	public void reportInputAd(String text, int adId) {
		// The input text is passed to the URL builder along with the app, version, channel and
		// device ids.
		String url = UrlUtils.getInputADUrl(aid, vid, cid, uid, text, adId);
		LogUtils.e("url = " + url);
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException httpException, String string) {
                LogUtils.e(getClass(), "输入上报失败");
				getADDataFromDB();
			}

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.e(getClass(), "输入上报成功");
				LogUtils.e(getClass(), responseInfo.result);
				// The report response is treated as an ad list and parsed just like the init
				// response, and the display queue is then rebuilt.
				parseADJson(responseInfo.result, mContext);
				getADDataFromDB();
			}
        });
	}

	/**
	 * 上报点击广告
	 * @param action 动作
	 * @param adId 广告ID
	 */
	public void reportClickAd(int action, int adId) {
		String url = UrlUtils.getClickADUrl(aid, vid, cid, uid, action, adId);
		LogUtils.e("url = " + url);
		// Click reports only log their result and leave the stored ads and the display queue
		// unchanged.
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException httpException, String string) {
				LogUtils.e(getClass(), "上报点击失败");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.e(getClass(), "上报点击成功");
				LogUtils.e(getClass(), responseInfo.result);
			}
		});
	}

}
