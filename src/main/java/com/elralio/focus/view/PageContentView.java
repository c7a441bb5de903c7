/*
 * Drives one tab page of a video browser: a category list on the left and that category's video
 * list on the right, with playback handed to an OnPageVideoChangeListener. Categories and video
 * pages come from three layers: an in-memory map per category id, a local database, and signed
 * POST requests whose callbacks write back into those layers. A choice in either list, or a call
 * from outside (next, previous, go to category, go to history), updates the shared selected and
 * playing indexes and then calls getPlayUrls. That method resolves a playable address and calls
 * openVideo, which notifies the listener, saves history and reports the play.
 */
package com.elralio.focus.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elralio.analysis.agent.ElralioAnalysisAgent;
import com.elralio.focus.Constant;
import com.elralio.focus.ConstantReport;
import com.elralio.focus.R;
import com.elralio.focus.adapter.CategoryAdapter;
import com.elralio.focus.adapter.VideoAdapter;
import com.elralio.focus.databases.CategoryInfo;
import com.elralio.focus.databases.UrlInfo;
import com.elralio.focus.databases.VideoHistory;
import com.elralio.focus.databases.VideoInfo;
import com.elralio.focus.databases.utils.DBOperateUtils;
import com.elralio.focus.utils.DensityUtil;
import com.elralio.focus.utils.FontUtils;
import com.elralio.focus.utils.FormatUtils;
import com.elralio.focus.utils.JsonUtils;
import com.elralio.focus.utils.LogUtils;
import com.elralio.focus.utils.MD5Utils;
import com.elralio.focus.utils.NetWorkUtils;
import com.elralio.adsdk.utils.SharedPrefreUtils;
import com.elralio.adsdk.utils.ToastUtils;
import com.elralio.id.AppId;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.entity.StringEntity;

/**
 * Tracks two positions on each axis: "select" is the row the user is browsing, "play" is the row
 * whose video is playing. The two differ whenever the user browses a category other than the
 * playing one.
 */
public class PageContentView extends RelativeLayout {
	private Context mContext;
	private AppId appId = new AppId();
	private ArrayList<CategoryInfo> categoryInfos = new ArrayList<CategoryInfo>();
	private CategoryAdapter categoryAdapter;
	/**
	 * Index into categoryInfos of the category whose videos are shown in the right-hand list.
	 */
	private int mSelectPositionCate = 0;
	/**
	 * Index into categoryInfos of the category that owns the playing video; -1 after
	 * clearPlayState.
	 */
	private int mPlayPositionCate = 0;

	private ArrayList<VideoInfo> videoInfos = new ArrayList<VideoInfo>();
	/**
	 * Last row selected in the video list; -1 until a row is selected, which gates the deferred
	 * focus moves.
	 */
	private int mSelectPositionVideo = -1;
	/**
	 * Index of the playing video within the playing category's list; -1 means nothing is playing.
	 */
	private int mPlayPositionVideo = -1;
	/**
	 * Which entry of mUrlInfo's address list is playing; openVideo resets it to 0 and
	 * openNextUrlVideo advances it.
	 */
	private int mVideoUrlIndex = 0;
	private VideoAdapter videoAdapter;
	/**
	 * Sent as the count parameter of every paged list request.
	 */
	private int mPageSize = 20;
	/**
	 * In-memory page cache keyed by category id; the next-page and previous-page handlers grow
	 * these lists in place.
	 */
	private Map<Integer, ArrayList<VideoInfo>> mapListVideos = new HashMap<Integer, ArrayList<VideoInfo>>();
	/**
	 * Time of the last newer-items request per category; 0 forces the next visit to request again.
	 */
	private Map<Integer, Long> mapCatePreTime = new HashMap<Integer, Long>();
	/**
	 * Categories whose cached list was loaded around a history entry instead of the newest page.
	 */
	private Set<Integer> setCateHistory = new HashSet<Integer>();
	/**
	 * Appended after "&" to every query string, so it must hold a complete key=value pair.
	 */
	private String mUid = "";
	private HttpUtils httpUtils;
	private Handler focusHandler = new Handler();
	private int mTabPosition = 0;
	// 是否第一次初始化完成
	private boolean isInitCategoryFinish = false;
	private static final int MSG_CATEGORY_INIT_FINISH = 2;

	private Intent mIntent;
	private ListView list_category;
	private ListView list_video;
	private LinearLayout ll_list_loading;
	private ProgressBar pb_list_loading;
	private TextView tv_list_loading;
	/**
	 * Only used to set isInitCategoryFinish after the one-second delay sent from getCateDBData.
	 */
	private Handler optHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_CATEGORY_INIT_FINISH:
				isInitCategoryFinish = true;
				break;
			}
		};
	};

	/**
	 * Counts requests that are in flight while the loading overlay shows; the overlay hides only
	 * when the count returns to zero.
	 */
	private AtomicInteger loadCount = new AtomicInteger(0);

	/**
	 * The listener is stored before initData runs, because initData can reach openVideo
	 * synchronously when the list and the play address are both in the database.
	 */
	public PageContentView(Context context, int positon, Intent intent,
			OnPageVideoChangeListener pageVideoChangeListener) {
		super(context);
		mContext = context;
		mTabPosition = positon;
		mIntent = intent;
		httpUtils = new HttpUtils(10 * 1000);
		initUid();
		// Views must be inflated before initSize and the adapters, which look them up through
		// these fields.
		View view = inflate(context, R.layout.layout_pager, this);
		list_category = (ListView) view.findViewById(R.id.page_list_category);
		list_video = (ListView) view.findViewById(R.id.page_list_video);
		ll_list_loading = (LinearLayout) view
				.findViewById(R.id.page_ll_list_loading);
		pb_list_loading = (ProgressBar) view
				.findViewById(R.id.page_pb_list_loading);
		tv_list_loading = (TextView) view
				.findViewById(R.id.page_tv_list_loading);
		initSize();
		categoryAdapter = new CategoryAdapter(mContext, categoryInfos);
		list_category.setAdapter(categoryAdapter);
		videoAdapter = new VideoAdapter(mContext, videoInfos);
		list_video.setAdapter(videoAdapter);

		initListener();

		// Tab 0 and tab 1 send "up" from the category list to different tab headers. Up from the
		// video list points to itself, so pressing up at the top row keeps focus there.
		if (mTabPosition == 0) {
			list_category.setNextFocusUpId(R.id.main_tv_tab_focus);
			list_video.setNextFocusUpId(R.id.page_list_video);

		} else {
			list_category.setNextFocusUpId(R.id.main_tv_tab_topic);
			list_video.setNextFocusUpId(R.id.page_list_video);
		}
		this.pageVideoChangeListener = pageVideoChangeListener;
		initData();
	}

	private VideoInfo mVideoInfo;
	private UrlInfo mUrlInfo;

	private OnPageVideoChangeListener pageVideoChangeListener;

	public VideoInfo getmVideoInfo() {
		return mVideoInfo;
	}

	public UrlInfo getmUrlInfo() {
		return mUrlInfo;
	}

	/**
	 * Logs signed URLs for the two category endpoints and for first pages of category ids 1 to 7
	 * and 1001 to 1015.
	 */
	private void testVideolistData() {
		LogUtils.e("test cate url = "
				+ createUrl2Md5("http://list.video-service.example/cate", "cid="
						+ appId.CHANNEL_ID + "&vid=" + appId.VER_ID + "&"
						+ mUid));
		LogUtils.e("test topic url = "
				+ createUrl2Md5("http://list.video-service.example/cate/albums",
						"cid=" + appId.CHANNEL_ID + "&vid=" + appId.VER_ID
								+ "&" + mUid));

		for (int i = 1; i <= 7; i++) {
			LogUtils.e("test cate id = " + i + " url = "
					+ getJsonFirstPageUrlFromPid(i));
		}
		for (int i = 1001; i <= 1015; i++) {
			LogUtils.e("test topic id = " + i + " url = "
					+ getJsonFirstPageUrlFromPid(i));
		}
	}

	// 获取唯一Uid，没有则用android_id生成，用于所有url的uid参数
	private void initUid() {
		mUid = ElralioAnalysisAgent.getUid();
		// When the analysis agent has no uid, the device's ANDROID_ID is used and given the "uid="
		// key, so it can still be joined with "&".
		if (mUid == null) {
			mUid = "uid="
					+ Settings.Secure.getString(mContext.getContentResolver(),
							Settings.Secure.ANDROID_ID);
		}
	}

	/**
	 * Converts fixed sizes through DensityUtil.px41080p: a 260-unit-wide category column, 20 units
	 * of top padding on both lists, 40 of bottom padding on the video list, and a 72 by 72
	 * spinner.
	 */
	public void initSize() {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) list_category
				.getLayoutParams();
		params.width = DensityUtil.px41080p(mContext, 260);
		params.height = LayoutParams.MATCH_PARENT;
		list_category.setLayoutParams(params);
		list_category.setPadding(0, DensityUtil.px41080p(mContext, 20), 0, 0);

		RelativeLayout.LayoutParams videoParams = (RelativeLayout.LayoutParams) list_video
				.getLayoutParams();
		videoParams.width = LayoutParams.MATCH_PARENT;
		videoParams.height = LayoutParams.MATCH_PARENT;
		list_video.setLayoutParams(videoParams);
		list_video.setPadding(0, DensityUtil.px41080p(mContext, 20), 0,
				DensityUtil.px41080p(mContext, 40));

		LinearLayout.LayoutParams lparams = (LinearLayout.LayoutParams) pb_list_loading
				.getLayoutParams();
		lparams.width = DensityUtil.px41080p(mContext, 72);
		lparams.height = DensityUtil.px41080p(mContext, 72);
		pb_list_loading.setLayoutParams(lparams);

		tv_list_loading.setTextSize(FontUtils.getSmaillFont(mContext));
	}

	private void initListener() {
		list_category
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						// With focus, the ListView's own selection shows the browsed row, so the
						// adapter highlight is cleared with -1. Without focus, the adapter draws
						// the highlight on mSelectPositionCate.
						if (hasFocus) {
							changeCateFocusPosition();
							categoryAdapter.setSelectPosition(-1);
						} else {
							categoryAdapter
									.setSelectPosition(mSelectPositionCate);
						}
					}
				});
		list_category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Moving through categories only shows a list (memory, database or network through
				// getMemoryVideoData); it does not start playback.
				if (isInitCategoryFinish) {
					mSelectPositionCate = position;
					getMemoryVideoData(categoryInfos.get(position).getCateId(),
							false);

					// The play marker in the video list only belongs to the playing category; for
					// any other category it is hidden with -1.
					if (mSelectPositionCate != mPlayPositionCate) {
						videoAdapter.setPalyPosition(-1);
					} else {
						videoAdapter.setPalyPosition(mPlayPositionVideo);
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		list_category
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put(ConstantReport.KEY_CATEID, categoryInfos.get(position)
								.getCateId() + "");
						MobclickAgent.onEvent(mContext,
								ConstantReport.KEY_CLICK_CATEGORY, map);

						// A category click plays the first entry of the list bound to the video
						// adapter, unless that entry is already the current video.
						if (videoInfos != null && videoInfos.size() > 0) {
							if (isRepeatPlay(videoInfos.get(0))) {

							} else {
								mPlayPositionCate = position;
								categoryAdapter
										.setPalyPosition(mPlayPositionCate);
								mPlayPositionVideo = 0;
								videoAdapter
										.setPalyPosition(mPlayPositionVideo);
								mVideoInfo = videoInfos.get(mPlayPositionVideo);
								changeVideoFocusPosition();
								// Playaction 1 marks a user choice; automatic starts in this class
								// pass 0. The value goes to the address request and to the play
								// report's clicked parameter.
								getPlayUrls(mVideoInfo.getSid(), 1);
							}
						}
					}
				});

		list_video.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					changeVideoFocusPositionFirst();
					videoAdapter.setSelectPosition(mSelectPositionCate);
				} else {
					videoAdapter.setSelectPosition(-1);
				}
			}
		});
		list_video.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				mSelectPositionVideo = position;
				// Selecting the last row requests the page after that row's pid. The result is
				// appended by getVideoNextPageData.
				if (videoInfos != null
						&& (videoInfos.size() - 1) == position) {// 滑到底部请求分页
					getVideoNextPageData(
							categoryInfos.get(mSelectPositionCate).getCateId(),
							videoInfos.get(position).getPid());
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		list_video.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clicking the video that is already current (same vid) does nothing, so playback
				// is not restarted.
				if (isRepeatPlay(videoInfos.get(position))) {

				} else {
					mPlayPositionVideo = position;
					videoAdapter.setPalyPosition(mPlayPositionVideo);
					mVideoInfo = videoInfos.get(mPlayPositionVideo);

					// Playing from the video list makes the browsed category the playing one.
					mPlayPositionCate = mSelectPositionCate;
					categoryAdapter.setPalyPosition(mPlayPositionCate);
					getPlayUrls(mVideoInfo.getSid(), 1);

				}
			}
		});
	}

	/**
	 * Afterwards openNextVideo and openPreVideo see the playing category as different from the
	 * selected one and start again at index 0 of the selected category.
	 */
	public void clearPlayState() {
		mPlayPositionCate = -1;
		mPlayPositionVideo = -1;
		categoryAdapter.setPalyPosition(mPlayPositionCate);
		videoAdapter.setPalyPosition(mPlayPositionVideo);

	}

	private void changeCateFocusPosition() {
		if (mSelectPositionCate >= 0) {
			// Posted at the front of the queue so the move runs before other pending messages.
			// mSelectPositionCate is read when the runnable runs, not when it is posted.
			focusHandler.postAtFrontOfQueue(new Runnable() {

				@Override
				public void run() {
					list_category.setSelection(mSelectPositionCate);
				}
			});
		}
	}

	private void changeVideoFocusPosition() {
		// Runs only once some video row has been selected; it then moves the list selection to the
		// playing row.
		if (mSelectPositionVideo >= 0) {
			focusHandler.postAtFrontOfQueue(new Runnable() {

				@Override
				public void run() {
					list_video.setSelection(mPlayPositionVideo);
				}
			});
		}
	}

	private void changeVideoFocusPositionFirst() {
		if (mSelectPositionVideo >= 0) {
			focusHandler.postAtFrontOfQueue(new Runnable() {

				@Override
				public void run() {
					// Jumps to the playing row only when the browsed category is the playing one;
					// otherwise the list keeps its own position.
					if (mPlayPositionCate == mSelectPositionCate) {
						list_video.setSelection(mPlayPositionVideo);
					}

				}
			});
		}
	}

	private boolean isRepeatPlay(VideoInfo info) {
		// Identity is the vid; a null on either side counts as a different video.
		return info != null && mVideoInfo != null
				&& info.getVid() == mVideoInfo.getVid();
	}

	private void hideLoading() {
		// Decrement and read are two steps. With two requests open, the first completion leaves 1
		// and the overlay stays; the second brings it to 0 and hides it.
		loadCount.getAndDecrement();
		if (loadCount.get() == 0) {
			ll_list_loading.setVisibility(View.GONE);
		}
	}

	private void showLoading() {
		loadCount.getAndIncrement();
		ll_list_loading.setVisibility(View.VISIBLE);
	}

	private void initData() {
		// A missing connection only shows a toast; loading still goes ahead, and the database
		// paths can still fill the page.
		if (!NetWorkUtils.isNetworkConnected(mContext)) {
			ToastUtils.showAnToast(mContext, "网络连接失败，请联网后重新登录");
		}
		// Tab 0 shows the database first and refreshes in the background. Tab 1 fetches and shows
		// whenever the stored time is more than 14400000 ms (4 hours) away from now in either
		// direction.
		switch (mTabPosition) {
		case 0:
			LogUtils.e("读取本地新闻联播分类列表");
			getCateDBData();
			if (categoryInfos != null && categoryInfos.size() > 0) {
				LogUtils.e("读取本地新闻联播分类列表成功");
				// When the stored list is older than a day, the new one is fetched and stored but
				// not shown until the next start.
				if (Math.abs(SharedPrefreUtils.getLong(mContext,
						"key_main_cate_lasttime1") - System.currentTimeMillis())
						> Constant.GET_MAIN_CATE_TIMEINTERVAL) {
					LogUtils.e("获取服务器最新闻联播分类列表存储不展示，以备下次使用");
					getCateRemoteData(false);
				}
			} else {
				LogUtils.e("读取本地新闻联播分类列表失败");
				LogUtils.e("获取服务器最新闻联播分类列表失直接展示");
				getCateRemoteData(true);
			}

			break;
		case 1:
			if (Math.abs(SharedPrefreUtils.getLong(mContext,
					"key_main_topic_lasttime1") - System.currentTimeMillis()) > 14400000L) {
				LogUtils.e("获取服务器最新今日专题列分类列表存储并展示");
				getCateRemoteData(true);
			} else {
				LogUtils.e("读取本地今日专题分类列表");
				// If the database holds no topics, getCateDBData does nothing and no request
				// follows.
				getCateDBData();
			}
			break;
		}

	}

	/**
	 * 
	 * @param isShowDB
	 *            是否展示数据库缓存，此字段会决定联网后是否展示数据
	 */
	private void getCateRemoteData(final boolean isShowDB) {
		// Only the showing variant counts toward the loading overlay, so a background refresh
		// never shows the spinner.
		if (isShowDB) {
			showLoading();
		}
		String url = "";
		switch (mTabPosition) {
		case 0:// 头条联播
			url = createUrl2Md5("http://list.video-service.example/cate", "cid="
					+ appId.CHANNEL_ID + "&vid=" + appId.VER_ID + "&" + mUid);
			LogUtils.e(getClass(), "获取今日联播分类 url = " + url);
			break;
		case 1:// 今日专题
			url = createUrl2Md5("http://list.video-service.example/cate/albums",
					"cid=" + appId.CHANNEL_ID + "&vid=" + appId.VER_ID + "&"
							+ mUid);
			LogUtils.e(getClass(), "获取今日专题分类 url = " + url);
			break;
		default:
			break;

		}
		httpUtils.send(HttpRequest.HttpMethod.POST, url,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException httpException,
							String errorMsg) {
						LogUtils.e("获取网络分类/专题列表Json数据失败");
						LogUtils.e(getClass(), errorMsg);
						// When the list was meant to be shown, a failed request still falls back
						// to whatever the database holds.
						if (isShowDB) {
							getCateDBData();
							hideLoading();
						}
						// Category failures are reported as error 1 and topic failures as error 2.
						// Neither carries an id.
						switch (mTabPosition) {
						case 0:// 头条联播
							reportError(1, errorMsg);
							MobclickAgent.onEvent(mContext,
									"key_get_category_error");
							break;
						case 1:// 今日专题
							reportError(2, errorMsg);
							MobclickAgent.onEvent(mContext,
									"key_get_album_error");
							break;
						default:
							break;
						}

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.e("获取网络分类/专题列表Json数据成功");
						LogUtils.e(getClass(), responseInfo.result);
						// The parsed result is not used here; it is read back from the database by
						// getCateDBData, and only when isShowDB is true.
						JsonUtils.parseCateJson(responseInfo.result, mContext,
								mTabPosition);
						if (isShowDB) {
							getCateDBData();
							hideLoading();
						}
					}
				});
	}

	private void getCateDBData() {
		List<CategoryInfo> temp = DBOperateUtils.findAllCategoryInfo(mContext,
				mTabPosition);
		// An empty or missing database result leaves the current list and adapters untouched.
		if (temp != null && temp.size() > 0) {
			categoryInfos.clear();
			categoryInfos.addAll(temp);
			categoryAdapter.notifyDataSetChanged();

			// Each successful load re-arms the one-second timer that enables category selection
			// events.
			optHandler.sendEmptyMessageDelayed(MSG_CATEGORY_INIT_FINISH, 1000);

			// When launched with fromType "wk" on tab 0, a numeric palyUrl extra is taken as a
			// category id. A missing or non-numeric value gives -1, which gotoCategoryVideo treats
			// as unknown and answers by loading the first category.
			String formType = mIntent.getStringExtra("fromType");
			if (!TextUtils.isEmpty(formType) && formType.equalsIgnoreCase("wk")
					&& mTabPosition == 0) {
				String palyUrl = mIntent.getStringExtra("palyUrl");
				int cateId = -1;
				if (!TextUtils.isEmpty(palyUrl) && FormatUtils.isNumber(palyUrl)) {
					cateId = Integer.parseInt(palyUrl);
				}
				gotoCategoryVideo(cateId);
			} else {
				// A normal start loads the first category with isFirst true, so playback begins
				// automatically once videos exist.
				getMemoryVideoData(categoryInfos.get(0).getCateId(), true);
			}

		}
	}

	/**
	 * 应用首次启动没有内存缓存会从DBcache中读取
	 * 
	 * @param cateId
	 */
	private void getMemoryVideoData(final int cateId, final boolean isFirst) {
		// Three outcomes: a cached list is shown and maybe refreshed at the top; a history-based
		// list is refetched; or, with nothing cached, the list comes from the network or the
		// database depending on age.
		ArrayList<VideoInfo> mapList = mapListVideos.get(cateId);

		if (mapList != null && mapList.size() > 0) {
			LogUtils.e("获取MemoryCache map分类" + cateId + "的视频列表");
			if (setCateHistory.contains(cateId)) {
				// A list loaded around a history entry is only kept while its category is playing.
				// Otherwise it is dropped from the history set and replaced by a fresh first page.
				if (mPlayPositionCate != mSelectPositionCate) {// 历史记录非播放媒体重新请求一次并记录
					setCateHistory.remove(cateId);
					initVideoRemoteData(cateId, isFirst);
				} else {
					videoAdapter.setData(mapList);
				}
			} else {
				videoAdapter.setData(mapList);
				Long lastTime = mapCatePreTime.get(cateId);
				if (lastTime == null) {
					lastTime = 0L;
				}
				// Example: the last top refresh for category 5 was 1,200,000 ms ago, which is more
				// than 900000, so the time is stamped and items newer than the first row's pid are
				// requested.
				if ((Math.abs(System.currentTimeMillis() - lastTime) > 900000L)) {// 超过15分钟刷新上一页
					mapCatePreTime.put(cateId, System.currentTimeMillis());
					// 更换分类，下次请求上一页需在15分钟后
					getVideoPrePageData(cateId, mapList.get(0).getPid());
				}
			}
		} else {
			// Stamping here means the first cached visit within 15 minutes will not request newer
			// items again.
			mapCatePreTime.put(cateId, System.currentTimeMillis());
			// The per-category time stored under "cate" plus the id is compared with now. More
			// than 21600000 ms (6 hours) either way counts as stale.
			if (Math.abs(SharedPrefreUtils.getLong(mContext,
					"cate" + cateId)
					- System.currentTimeMillis()) > 21600000L) {
				LogUtils.e("分类id = " + cateId + "数据过期，重新请求新的数据");
				videoAdapter.clearData();
				initVideoRemoteData(cateId, isFirst);
			} else {
				showDBCacheData(cateId, isFirst);
			}
		}
	}

	/**
	 * Resets both category indexes to 0 and starts the first video with playaction 0 (automatic).
	 */
	private void firstPlayVideo() {
		LogUtils.e("第一次播放=============");
		mSelectPositionCate = 0;
		categoryAdapter.setSelectPosition(mSelectPositionCate);
		mPlayPositionCate = 0;
		categoryAdapter.setPalyPosition(mPlayPositionCate);
		if (videoInfos != null && videoInfos.size() > 0) {
			mPlayPositionVideo = 0;
			videoAdapter.setPalyPosition(mPlayPositionVideo);
			mVideoInfo = videoInfos.get(mPlayPositionVideo);
			getPlayUrls(mVideoInfo.getSid(), 0);
		}
	}

	private void showDBCacheData(int cateId, boolean isFirst) {
		LogUtils.e("分类id = " + cateId + "显示DBcache中数据");
		ArrayList<VideoInfo> getList = (ArrayList) DBOperateUtils
				.findNextPageVideos(mContext, mTabPosition, cateId);
		// Nothing happens when the database has no rows for this category.
		if (getList != null && getList.size() > 0) {
			mapListVideos.put(cateId, getList);
			// The list reaches the screen only if the user is still on this category, since this
			// also runs from a failed request's callback.
			if (categoryInfos.get(mSelectPositionCate).getCateId() == cateId) {

				videoAdapter.setData(getList);
				if (isFirst && mTabPosition == 0) {
					firstPlayVideo();
				}

				if (mTabPosition == 0) {// 今日首页做预加载，今日专题不预加载
					getVideoPrePageData(cateId, getList.get(0).getPid());
				}
			}

		}
	}

	/**
	 * 获取服务器最新数据，获取失败读取本地数据库显示
	 * 
	 * @param cateId
	 * @param isFirst
	 *            是否需要初始化之后开始播放
	 */
	private void initVideoRemoteData(final int cateId, final boolean isFirst) {
		showLoading();
		String url = getJsonFirstPageUrlFromPid(cateId);
		LogUtils.e("获取网络分类" + cateId + "的最新的视频列表\nurl = " + url);
		httpUtils.send(HttpRequest.HttpMethod.POST, url,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException httpException,
							String errorMsg) {

						LogUtils.e("获取网络分类" + cateId + "的最新的视频列表失败");
						LogUtils.e(getClass(), errorMsg);
						// Resetting to 0 makes the next cached visit request newer items straight
						// away.
						mapCatePreTime.put(cateId, 0L);
						showDBCacheData(cateId, isFirst);
						hideLoading();
						// 异常上报
						HashMap<String, String> map = new HashMap<String, String>();
						map.put(ConstantReport.KEY_CATEID, cateId + "");
						MobclickAgent.onEvent(mContext,
								"key_get_video_list_error", map);
						// Video list failures are reported as error 3 with the category id.
						reportError(3, cateId,
								errorMsg);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.e("获取网络分类" + cateId + "的最新的视频列表成功");
						LogUtils.e(getClass(), responseInfo.result);

						ArrayList<VideoInfo> getList = JsonUtils
								.parseVideoJson(responseInfo.result, mContext,
										mTabPosition, true);
						if (getList != null && getList.size() > 0) {
							DBOperateUtils.removeAllVideoInfo(mContext,
									mTabPosition, cateId);
							DBOperateUtils.saveAllVideoInfo(mContext, getList);
							mapListVideos.put(cateId, getList);
							if (categoryInfos.get(mSelectPositionCate)
									.getCateId() == cateId) {
								videoAdapter.setData(getList);
							}
							// Playback may start even when the user has moved to another category,
							// because only the adapter update is gated on the selection.
							if (isFirst && mTabPosition == 0) {
								firstPlayVideo();
							}
						}
						hideLoading();
					}
				});
	}

	/*
	 * 跳转到分类开始播放最新资讯，获取数据失败显示数据库缓存或内存缓存
	 */
	public void gotoCategoryVideo(final int cateId) {
		if (categoryInfos == null || categoryInfos.size() <= 0) {
			return;
		}

		int tempPosition = -1;
		for (int i = 0; i < categoryInfos.size(); i++) {
			if (categoryInfos.get(i).getCateId() == cateId) {
				tempPosition = i;
				break;
			}
		}
		if (tempPosition == -1) {
			getMemoryVideoData(categoryInfos.get(0).getCateId(), true);
			return;
		}
		mSelectPositionCate = tempPosition;
		mPlayPositionCate = mSelectPositionCate;
		categoryAdapter.setPalyPosition(mPlayPositionCate);
		if (list_category.isFocused()) {
			changeCateFocusPosition();
			categoryAdapter.setSelectPosition(-1);
		} else {
			categoryAdapter.setSelectPosition(mSelectPositionCate);
		}
		// With a cached list, the first item plays at once and no request is made.
		ArrayList<VideoInfo> mapList = mapListVideos.get(cateId);
		if (mapList != null && mapList.size() > 0) {
			LogUtils.e("获取本地map分类" + cateId + "的视频列表");
			videoAdapter.setData(mapList);
			mPlayPositionVideo = 0;
			if (mSelectPositionCate != mPlayPositionCate) {
				videoAdapter.setPalyPosition(-1);
			} else {
				videoAdapter.setPalyPosition(mPlayPositionVideo);
			}
			mVideoInfo = mapList.get(mPlayPositionVideo);
			getPlayUrls(mVideoInfo.getSid(), 0);
			return;
		}
		videoAdapter.clearData();
		// 记录请求时间，15分钟内不再请求上一页
		mapCatePreTime.put(cateId, System.currentTimeMillis());

		showLoading();
		String url = getJsonFirstPageUrlFromPid(cateId);
		LogUtils.e("获取网络分类" + cateId + "的视频列表\nurl = " + url);
		httpUtils.send(HttpRequest.HttpMethod.POST, url,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException httpException,
							String errorMsg) {

						LogUtils.e("获取网络分类" + cateId + "的视频列表失败");
						LogUtils.e(getClass(), errorMsg);
						hideLoading();
						ArrayList<VideoInfo> getList = (ArrayList) DBOperateUtils
								.findNextPageVideos(mContext, mTabPosition,
										cateId);
						// A failed request with an empty database leaves the list cleared and
						// playback unchanged.
						if (getList != null && getList.size() > 0) {
							mapListVideos.put(cateId, getList);
							if (categoryInfos.get(mSelectPositionCate)
									.getCateId() == cateId) {
								videoAdapter.setData(getList);
								mPlayPositionVideo = 0;
								// By the time a callback runs, the user may be browsing another
								// category, so the play marker is shown only when the two
								// positions still match.
								if (mSelectPositionCate != mPlayPositionCate) {
									videoAdapter.setPalyPosition(-1);
								} else {
									videoAdapter
											.setPalyPosition(mPlayPositionVideo);
								}
								mVideoInfo = getList.get(mPlayPositionVideo);
								getPlayUrls(mVideoInfo.getSid(), 0);
							}
						}

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.e("获取网络分类" + cateId + "的视频列表成功");
						LogUtils.e(getClass(), responseInfo.result);

						ArrayList<VideoInfo> getList = JsonUtils
								.parseVideoJson(responseInfo.result, mContext,
										mTabPosition, true);
						// Unlike the failure path, the first fetched item plays even if the user
						// has since moved to another category.
						if (getList != null && getList.size() > 0) {
							DBOperateUtils.removeAllVideoInfo(mContext,
									mTabPosition, cateId);
							DBOperateUtils.saveAllVideoInfo(mContext, getList);
							mapListVideos.put(cateId, getList);

							if (categoryInfos.get(mSelectPositionCate)
									.getCateId() == cateId) {
								videoAdapter.setData(getList);
							}
							mPlayPositionVideo = 0;
							if (mSelectPositionCate != mPlayPositionCate) {
								videoAdapter.setPalyPosition(-1);
							} else {
								videoAdapter
										.setPalyPosition(mPlayPositionVideo);
							}
							mVideoInfo = getList.get(mPlayPositionVideo);
							getPlayUrls(mVideoInfo.getSid(), 0);
						}
						hideLoading();
					}
				});
	}

	/**
	 * Loads the page of a category around a remembered item (pid) and plays its first entry.
	 * Falling back is tried in order: the in-memory list, then the database.
	 */
	public void gotoHistoryVideo(final int cateId, final int pid) {
		if (categoryInfos == null || categoryInfos.size() <= 0) {
			return;
		}
		int tempPosition = -1;
		for (int i = 0; i < categoryInfos.size(); i++) {
			if (categoryInfos.get(i).getCateId() == cateId) {
				tempPosition = i;
				break;
			}
		}
		// When the category no longer exists, the history for that tab and category is deleted and
		// the first category loads instead.
		if (tempPosition == -1) {
			ToastUtils.showAnToast(mContext, "该视频已不存在，看看其他视频吧");
			DBOperateUtils.removeVideoHistory(mContext, mTabPosition, cateId);
			getMemoryVideoData(categoryInfos.get(0).getCateId(), true);
			return;
		}
		mSelectPositionCate = tempPosition;
		mPlayPositionCate = mSelectPositionCate;
		categoryAdapter.setPalyPosition(mPlayPositionCate);
		if (list_category.isFocused()) {
			categoryAdapter.setSelectPosition(-1);
			changeCateFocusPosition();
		} else {
			categoryAdapter.setSelectPosition(mSelectPositionCate);
			changeCateFocusPosition();
		}
		videoAdapter.clearData();
		// 记录请求时间，15分钟内不再请求上一页
		mapCatePreTime.put(cateId, System.currentTimeMillis());

		showLoading();
		// The history URL adds self=1 to the next-page request for the given pid.
		String url = getJsonHistoryUrlFromPid(cateId, pid);
		LogUtils.e("获取网络分类" + cateId + "的视频列表\nurl = " + url);
		httpUtils.send(HttpRequest.HttpMethod.POST, url,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException httpException,
							String errorMsg) {

						LogUtils.e("获取网络分类" + cateId + "的视频列表失败");
						LogUtils.e(getClass(), errorMsg);
						hideLoading();
						ToastUtils.showAnToast(mContext, "视频获取异常，先看看其他视频吧");

						// 如果历史记录视频获取不到，找本地数据并播放
						ArrayList<VideoInfo> getList = (ArrayList) DBOperateUtils
								.findNextPageVideos(mContext, mTabPosition,
										cateId);
						if (getList != null && getList.size() > 0) {
							mapListVideos.put(cateId, getList);
							if (categoryInfos.get(mSelectPositionCate)
									.getCateId() == cateId) {
								videoAdapter.setData(getList);
								mPlayPositionVideo = 0;
								if (mSelectPositionCate != mPlayPositionCate) {
									videoAdapter.setPalyPosition(-1);
								} else {
									videoAdapter
											.setPalyPosition(mPlayPositionVideo);
								}
								mVideoInfo = getList.get(mPlayPositionVideo);
								getPlayUrls(mVideoInfo.getSid(), 0);
							}
						}

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.e("获取网络分类" + cateId + "的视频列表成功");
						LogUtils.e(getClass(), responseInfo.result);

						ArrayList<VideoInfo> getList = JsonUtils
								.parseVideoJson(responseInfo.result, mContext,
										mTabPosition, true);
						// The page is cached and marked as history but not written to the
						// database, so the stored first page is not replaced by it.
						if (getList != null && getList.size() > 0) {
							setCateHistory.add(cateId);
							mapListVideos.put(cateId, getList);

							if (categoryInfos.get(mSelectPositionCate)
									.getCateId() == cateId) {
								videoAdapter.setData(getList);
							}
							mPlayPositionVideo = 0;
							if (mSelectPositionCate != mPlayPositionCate) {
								videoAdapter.setPalyPosition(-1);
							} else {
								videoAdapter
										.setPalyPosition(mPlayPositionVideo);
							}
							mVideoInfo = getList.get(mPlayPositionVideo);
							getPlayUrls(mVideoInfo.getSid(), 0);
						} else {
							// An empty answer deletes the history entry before falling back, so
							// the same dead entry is not offered again.
							ToastUtils.showAnToast(mContext, "该视频已不存在，看看其他视频吧");
							DBOperateUtils.removeVideoHistory(mContext,
									mTabPosition, cateId);
							// 获取本地缓存数据
							ArrayList<VideoInfo> mapList = mapListVideos
									.get(cateId);
							if (mapList != null && mapList.size() > 0) {
								LogUtils.e("获取本地map分类" + cateId + "的视频列表");
								videoAdapter.setData(mapList);
								mPlayPositionVideo = 0;
								if (mSelectPositionCate != mPlayPositionCate) {
									videoAdapter.setPalyPosition(-1);
								} else {
									videoAdapter
											.setPalyPosition(mPlayPositionVideo);
								}
								mVideoInfo = mapList.get(mPlayPositionVideo);
								getPlayUrls(mVideoInfo.getSid(), 0);
							} else {
								ArrayList<VideoInfo> getListDB = (ArrayList) DBOperateUtils
										.findNextPageVideos(mContext,
												mTabPosition, cateId);
								if (getListDB != null && getListDB.size() > 0) {
									mapListVideos.put(cateId, getListDB);
									if (categoryInfos.get(mSelectPositionCate)
											.getCateId() == cateId) {
										videoAdapter.setData(getListDB);
										mPlayPositionVideo = 0;
										if (mSelectPositionCate != mPlayPositionCate) {
											videoAdapter.setPalyPosition(-1);
										} else {
											videoAdapter
													.setPalyPosition(mPlayPositionVideo);
										}
										mVideoInfo = getListDB
												.get(mPlayPositionVideo);
										getPlayUrls(mVideoInfo.getSid(), 0);
									}
								}
							}
						}
						hideLoading();
					}
				});
	}

	// 参数加时间戳，带签名盐做MD5后取第4~12位作为rand，盐不出现在url中
	private String createUrl2Md5(String rootUrl, String paramUrl) {

		// tm is the current time in whole seconds. For example, 12,345,678 ms gives tm=12345.
		String url = paramUrl + "&tm=" + System.currentTimeMillis() / 1000;

		String md5Str = MD5Utils.getMD5EncodedString(url + "&SIGN_SALT_PLACEHOLDER");

		String rand = "";
		// Takes the eight characters at indices 4 to 11. If the digest is empty or 12 characters
		// or fewer, rand stays empty, yet "&rand=" is still appended.
		if (!TextUtils.isEmpty(md5Str) && md5Str.length() > 12) {
			rand = md5Str.substring(4, 12);
		}

		return rootUrl + "?" + url + "&rand=" + rand;
	}

	// 分类列表

	private String getJsonFirstPageUrlFromPid(int cateId) {
		String childUrl = "cate=" + cateId + "&pid=&count=" + mPageSize
				+ "&cid=" + appId.CHANNEL_ID + "&vid=" + appId.VER_ID + "&"
				+ mUid;
		return createUrl2Md5("http://list.video-service.example/item/next", childUrl);
	}

	/**
	 * pid is the last loaded row's pid; the result is appended after it.
	 */
	private String getJsonNextPageUrlFromPid(int cateId, int pid) {
		String childUrl = "cate=" + cateId + "&pid=" + pid + "&count="
				+ mPageSize + "&cid=" + appId.CHANNEL_ID + "&vid="
				+ appId.VER_ID + "&" + mUid;
		return createUrl2Md5("http://list.video-service.example/item/next", childUrl);
	}

	private String getJsonHistoryUrlFromPid(int cateId, int pid) {
		String childUrl = "cate=" + cateId + "&pid=" + pid + "&count="
				+ mPageSize + "&cid=" + appId.CHANNEL_ID + "&vid="
				+ appId.VER_ID + "&" + mUid + "&self=1";
		return createUrl2Md5("http://list.video-service.example/item/next", childUrl);
	}

	/**
	 * Same parameters as the next-page URL, sent to the priv path.
	 */
	private String getJsonPrePageUrlFromPid20(int cateId, int pid) {
		String childUrl = "cate=" + cateId + "&pid=" + pid + "&count="
				+ mPageSize + "&cid=" + appId.CHANNEL_ID + "&vid="
				+ appId.VER_ID + "&" + mUid;
		return createUrl2Md5("http://list.video-service.example/item/priv", childUrl);
	}

	/**
	 * Requests items newer than pid. No count is sent, so the page size does not limit this call.
	 */
	private String getJsonPrePageUrlFromPid(int cateId, int pid) {
		String childUrl = "cate=" + cateId + "&pid=" + pid + "&cid="
				+ appId.CHANNEL_ID + "&vid=" + appId.VER_ID + "&" + mUid;
		return createUrl2Md5("http://list.video-service.example/item/new", childUrl);
	}

	/**
	 * 播放统计上报地址
	 * 
	 * @param cateId
	 * @param vid
	 * @param clicked
	 * @return
	 */
	private String getVidoePlayUrl(int cateId, int vid, int clicked) {
		// clicked carries the playaction given to getPlayUrls or openVideo.
		String childUrl = "cate=" + cateId + "&vid=" + vid + "&cid="
				+ appId.CHANNEL_ID + "&clicked=" + clicked + "&" + mUid;
		return createUrl2Md5("http://click.video-service.example/item",
				childUrl);
	}

	// 下分页
	private void getVideoNextPageData(final int cateId, int pid) {
		String url = getJsonNextPageUrlFromPid(cateId, pid);
		LogUtils.e(getClass(), "向下分页url=" + " " + url);
		httpUtils.send(HttpRequest.HttpMethod.POST, url,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException httpException,
							String errorMsg) {
						LogUtils.e("获取下一页网络分类" + cateId + "的视频列表失败");
						LogUtils.e(getClass(), errorMsg);
						// 异常上报
						HashMap<String, String> map = new HashMap<String, String>();
						map.put(ConstantReport.KEY_CATEID, cateId + "");
						MobclickAgent.onEvent(mContext,
								"key_get_video_list_error", map);
						reportError(3, cateId, errorMsg);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.e("获取下一页网络分类" + cateId + "的视频列表成功");
						LogUtils.e(getClass(), responseInfo.result);
						ArrayList<VideoInfo> getList = JsonUtils
								.parseVideoJson(responseInfo.result, mContext,
										mTabPosition, false);
						// New rows are appended to the cached list in place, and the database is
						// not touched. The adapter is told only if this category is on screen.
						if (getList != null && getList.size() > 0) {
							ArrayList<VideoInfo> temp = mapListVideos
									.get(cateId);
							if (temp == null) {
								mapListVideos.put(cateId, getList);
							} else {
								temp.addAll(getList);
								mapListVideos.put(cateId, temp);
							}
							if (categoryInfos.get(mSelectPositionCate)
									.getCateId() == cateId) {
								videoAdapter.addDataNext(getList);
							}
						}

					}
				});
	}

	// 上分页
	private void getVideoPrePageData(final int cateId, int pid) {
		String url = getJsonPrePageUrlFromPid(cateId, pid);
		LogUtils.e(getClass(), "向上分页url=" + " " + url);
		httpUtils.send(HttpRequest.HttpMethod.POST, url,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException httpException,
							String errorMsg) {
						LogUtils.e("获取上一页网络分类" + cateId + "的视频列表失败");
						LogUtils.e(getClass(), errorMsg);
						// A failure clears the stamp, so the next visit from getMemoryVideoData
						// tries again instead of waiting 15 minutes.
						mapCatePreTime.put(cateId, 0L);
						// 异常上报
						HashMap<String, String> map = new HashMap<String, String>();
						map.put(ConstantReport.KEY_CATEID, cateId + "");
						MobclickAgent.onEvent(mContext,
								"key_get_video_list_error", map);
						reportError(3, cateId, errorMsg);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.e("获取上一页网络分类" + cateId + "的视频列表成功");
						LogUtils.e(getClass(), responseInfo.result);
						ArrayList<VideoInfo> getList = JsonUtils
								.parseVideoJson(responseInfo.result, mContext,
										mTabPosition, true);
						if (getList != null && getList.size() > 0) {
							// Newer rows are saved without removing old ones, and are inserted at
							// the front of the cached list.
							DBOperateUtils.saveAllVideoInfo(mContext, getList);
							ArrayList<VideoInfo> temp = mapListVideos
									.get(cateId);
							if (temp == null) {
								mapListVideos.put(cateId, getList);
							} else {
								temp.addAll(0, getList);
								mapListVideos.put(cateId, temp);
							}
							// 新数据插在前面，播放位置随之后移
							if (mPlayPositionCate != -1
									&& categoryInfos.get(mPlayPositionCate)
											.getCateId() == cateId) {
								// Example: with video 3 playing and 5 new items inserted in front,
								// the same video is now at index 8.
								mPlayPositionVideo += getList.size();
							}

							if (categoryInfos.get(mSelectPositionCate)
									.getCateId() == cateId) {
								if (mSelectPositionCate == mPlayPositionCate) {
									videoAdapter
											.setPalyPosition(mPlayPositionVideo);
								}
								// The play marker is moved before the rows are added, so it points
								// at the shifted index once the new rows appear.
								videoAdapter.addDataPre(getList);
								ToastUtils.showAnToast(
										mContext,
										categoryInfos
												.get(mSelectPositionCate)
												.getCateName()
												+ "更新了"
												+ getList.size() + "个新视频");
							}
						}
					}
				});
	}

	/**
	 * 获取视频播放地址，先查本地数据库，没有再请求服务器
	 * 
	 * @param playaction
	 */
	protected void getPlayUrls(final String sid, final int playaction) {
		LogUtils.e("获取播放视频的url sid = " + sid);
		// A database entry counts only if its address list is non-null; otherwise the server is
		// asked.
		UrlInfo urlInfoTemp = DBOperateUtils.findUrlInfoBySid(mContext, sid);
		// 在本地数据中找
		if (urlInfoTemp != null && urlInfoTemp.getUrl(mContext) != null) {
			LogUtils.e("读取Db缓存url成功 sid = " + sid);
			mUrlInfo = urlInfoTemp;
			openVideo(playaction);
		} else {
			// 从服务器中获取最新数据
			LogUtils.e("读取Db缓存url失败 sid = " + sid);
			String paramUrl = "sid=" + sid + "&cid=" + appId.CHANNEL_ID
					+ "&vid=" + appId.VER_ID + "&playaction=" + playaction
					+ "&" + mUid;
			String url = createUrl2Md5("http://url.video-service.example/url",
					paramUrl);
			LogUtils.e("视频播放获取地址 url = " + url);
			httpUtils.send(HttpRequest.HttpMethod.POST, url,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException httpException,
								String errorMsg) {
							LogUtils.e("获取播放视频的url sid = " + sid + "失败");
							LogUtils.e(getClass(), errorMsg);
							// The failing video is reported before playback skips to the next video,
							// which in turn requests its own address.
							mUrlInfo = null;
							// The failure is reported as error 4 with the vid, and then the next
							// video is tried.
							if (mVideoInfo != null) {
								// 异常上报
								reportError(
										4,
										mVideoInfo.getVid(),
										errorMsg);
								HashMap<String, String> map = new HashMap<String, String>();
								map.put(ConstantReport.KEY_VID, mVideoInfo.getVid() + "");
								MobclickAgent.onEvent(mContext,
										"key_get_video_url_error", map);
							}
							// The same playaction is passed on, so an automatic start stays
							// automatic as it skips forward.
							openNextVideo(playaction);
						}

						@Override
						public void onSuccess(
								ResponseInfo<String> responseInfo) {
							LogUtils.e(getClass(), responseInfo.result);
							LogUtils.e("获取播放视频的url sid = " + sid + "成功");
							UrlInfo urlInfoTemp = JsonUtils.parseVideoUrlsJson(
									responseInfo.result, mContext, sid);
							// A response that parses to nothing, or to no address list, is
							// reported with the raw response as the error text.
							if (urlInfoTemp != null
									&& urlInfoTemp.getUrl(mContext) != null) {
								mUrlInfo = urlInfoTemp;
								openVideo(playaction);
							} else {// 服务器返回地址无效
								// 异常上报
								if (mVideoInfo != null) {
									reportError(
											4,
											mVideoInfo.getVid(),
											responseInfo.result);
								}

								openNextVideo(playaction);
							}

						}
					});
		}
	}

	/**
	 * Reopens the current video from its already resolved addresses with playaction 1; no new
	 * request is made.
	 */
	public void openDefinitionVideo() {
		openVideo(1);
	}

	private void openVideo(int playaction) {
		// Does nothing unless categories, videos and a current video all exist.
		if (categoryInfos != null && categoryInfos.size() > 0 && videoInfos != null
				&& videoInfos.size() > 0 && mVideoInfo != null) {
			mVideoUrlIndex = 0;
			// A null mUrlInfo, such as after a failed address request, skips to the next video
			// instead.
			if (mUrlInfo != null) {
				if (pageVideoChangeListener != null) {
					// Always starts from the first address. The subtitle is the update day
					// (updateTime is in seconds, so it is multiplied by 1000) followed by a space
					// and the source.
					pageVideoChangeListener.setNewVideoPage(mUrlInfo.getUrl(mContext)
							.get(0), mUrlInfo.getUrlImg(), 1000L,
							mVideoInfo.getTitle(), mVideoInfo.getIntro(),
							FormatUtils
									.formatDateDay(mVideoInfo.getUpdateTime()
											* 1000L)
									+ " " + mVideoInfo.getvFrom(), mVideoInfo.getvLength(),mTabPosition);
					// History and the play report are only written when a listener received the
					// video.
					savePlayHistory();
					videoPlayTimes(getVidoePlayUrl(mVideoInfo.getCateId(),
							mVideoInfo.getVid(), playaction));
				}
			} else {
				openNextVideo(playaction);
			}
		}
	}

	private void savePlayHistory() {
		// The category name comes from the playing category, so mPlayPositionCate must be a valid
		// index here.
		if (mVideoInfo != null && mPlayPositionCate >= 0) {
			CategoryInfo categoryInfo = categoryInfos.get(mPlayPositionCate);
			VideoHistory videoHistory = new VideoHistory();
			videoHistory.setTabId(mTabPosition);
			videoHistory.setVid(mVideoInfo.getVid());
			videoHistory.setPid(mVideoInfo.getPid());
			videoHistory.setSid(mVideoInfo.getSid());
			videoHistory.setCateId(mVideoInfo.getCateId());
			videoHistory.setvCount(mVideoInfo.getvCount());
			videoHistory.setvLength(mVideoInfo.getvLength());
			videoHistory.setvTime(mVideoInfo.getvTime());
			videoHistory.setTitle(mVideoInfo.getTitle());
			videoHistory.setvCover(mVideoInfo.getvCover());
			videoHistory.setIntro(mVideoInfo.getIntro());
			videoHistory.setvFrom(mVideoInfo.getvFrom());
			videoHistory.setUpdateTime(mVideoInfo.getUpdateTime());
			videoHistory.setLastUpdateTime(System.currentTimeMillis());
			videoHistory.setVideoSum(1L);
			videoHistory.setCateName(categoryInfo.getCateName());

			DBOperateUtils.saveVideoHistory(mContext, videoHistory);
		}
	}

	// 视频播放次数上报，无结果不做处理
	private void videoPlayTimes(String url) {
		LogUtils.e(getClass(), "提交视频播放次数" + url);

		// Fire-and-forget: both outcomes are only logged.
		httpUtils.send(HttpRequest.HttpMethod.POST, url,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException httpException,
							String errorMsg) {
						LogUtils.e("提交视频播放次数失败");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.e("提交视频播放次数成功");
						LogUtils.e(getClass(), responseInfo.result);
					}
				});
	}

	// 异常上报

	private void reportError(int err, String errorInfo) {
		// Ids are only appended for errors 3 to 5, so 0 never reaches the URL.
		reportError(err, 0, errorInfo);
	}

	public void reportError(int err, int id, String errorInfo) {
		String childUrl = "aid=" + appId.APP_ID + "&vid=" + appId.VER_ID
				+ "&cid=" + appId.CHANNEL_ID + "&" + mUid + "&" + "err=" + err;
		// err : 1-分类列表 2-专题列表 3-视频列表 4-视频播放地址，3~5附带id
		switch (err) {
		case 3:
		case 4:
		case 5:
			childUrl = childUrl + "&id=" + id;
			break;
		default:
			break;
		}
		LogUtils.e("childUrl = " + childUrl);
		String url = createUrl2Md5("http://error.video-service.example/video/",
				childUrl);
		LogUtils.e(getClass(), "上报错误的url = " + url);
		RequestParams params = new RequestParams();

		try {
			// The error text goes in the POST body. This StringEntity constructor uses ISO-8859-1.
			// If building it fails, the trace is printed and the report is still sent, with no
			// body.
			params.setBodyEntity(new StringEntity(errorInfo));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException httpException,
							String errorMsg) {
						LogUtils.e("上报错误失败");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.e("上报错误成功");
						LogUtils.e(getClass(), responseInfo.result);
					}
				});

	}

	public void openPreVideo(int playaction) {
		if (categoryInfos != null && categoryInfos.size() > 0 && videoInfos != null
				&& videoInfos.size() > 0) {

			// Within the playing category this steps back one item and stops at the first with a
			// toast. In another category it starts that category at index 0.
			if (mPlayPositionCate == mSelectPositionCate) {
				if (mPlayPositionVideo == -1 || mPlayPositionVideo == 0) {
					ToastUtils.showAnToast(mContext, "已经是第一个了");
					return;
				} else {
					mPlayPositionVideo--;
				}
			} else {
				mPlayPositionVideo = 0;
				mPlayPositionCate = mSelectPositionCate;
				categoryAdapter.setPalyPosition(mPlayPositionCate);
			}
			changeVideoFocusPosition();
			mVideoInfo = videoInfos.get(mPlayPositionVideo);
			videoAdapter.setPalyPosition(mPlayPositionVideo);
			getPlayUrls(mVideoInfo.getSid(), playaction);
		}
	}

	public void openNextVideo(int playaction) {
		if (categoryInfos != null && categoryInfos.size() > 0 && videoInfos != null
				&& videoInfos.size() > 0) {

			// Example: with 20 videos, playing index 19 wraps to 0, and index 5 goes to 6. After
			// clearPlayState, -1 also starts at 0.
			if (mPlayPositionCate == mSelectPositionCate) {
				if (mPlayPositionVideo == -1
						|| mPlayPositionVideo == videoInfos.size() - 1) {
					mPlayPositionVideo = 0;// 首或尾循环到0

				} else {
					mPlayPositionVideo++;
				}
			} else {
				mPlayPositionVideo = 0;
				mPlayPositionCate = mSelectPositionCate;
				categoryAdapter.setPalyPosition(mPlayPositionCate);

			}
			changeVideoFocusPosition();
			mVideoInfo = videoInfos.get(mPlayPositionVideo);
			videoAdapter.setPalyPosition(mPlayPositionVideo);
			getPlayUrls(mVideoInfo.getSid(), playaction);
		}
	}

	public void openNextUrlVideo() {// 该视频地址失效播放下一个地址
		if (categoryInfos != null && categoryInfos.size() > 0 && videoInfos != null
				&& videoInfos.size() > 0) {
			// Example: with three addresses, successive calls play index 1, then 2. The third call
			// reaches 3, resets to 0 and moves to the next video with playaction 0.
			mVideoUrlIndex++;
			if (mUrlInfo == null || mVideoUrlIndex >= mUrlInfo.getUrl(mContext).size()) {
				mVideoUrlIndex = 0;
				openNextVideo(0);
			} else {
				// Only the address changes; history and the play report are not written again.
				if (pageVideoChangeListener != null) {
					pageVideoChangeListener.setNewSectionVideoPage(mUrlInfo.getUrl(mContext).get(
							mVideoUrlIndex));
				}
			}
		}
	}

}
