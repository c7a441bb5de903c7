/*
 * An Android about screen that shows the app's version and offers three companion apps, each with
 * a button that downloads, installs or launches it. onCreate injects the annotated views and sizes
 * them, and onResume decides each button's state from whether the package is installed, whether
 * its APK sits in app storage and a saved "downloaded" flag. onClick acts on that state: a
 * download runs through DownloadAgent4Custom, whose callbacks post messages to the handler, which
 * updates the button on the UI thread and starts the install once the file is complete. The
 * button's view tag holds its APP_STATE, shared by onResume, onClick and the handler.
 */
package com.elralio.focus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elralio.analysis.agent.ElralioAnalysisAgent;
import com.elralio.focus.bean.DownloadBean;
import com.elralio.focus.bean.GroupDownloadBean;
import com.elralio.focus.download.DownloadAgent4Custom;
import com.elralio.focus.download.DownloadCallback;
import com.elralio.focus.utils.DensityUtil;
import com.elralio.focus.utils.FontUtils;
import com.elralio.focus.utils.InstallUtils;
import com.elralio.adsdk.utils.SharedPrefreUtils;
import com.elralio.adsdk.utils.StorageUtils;
import com.elralio.adsdk.utils.ToastUtils;
import com.elralio.focus.view.MButtonRectangle;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class ActivityAbout extends Activity implements View.OnClickListener {

	/**
	 * Package names for the three companion apps. Each also names the downloaded APK,
	 * appStoragePath + "/" + package + ".apk", so the download, install and cleanup code all find
	 * the same file.
	 */
	private static final String PKGNAME_HISPEED = "com.elralio.hispeed";
	private static final String PKGNAME_WEATHER = "com.elralio.weathertv";
	private static final String PKGNAME_ALBUM = "com.elralio.albumsxk";

	/**
	 * Message "what" codes, one per companion app, so the shared handler knows which button a
	 * download callback refers to.
	 */
	private static final int MSG_UPDATE_HISPEED_DOWNLOADING = 0;
	private static final int MSG_UPDATE_WEATHER_DOWNLOADING = 1;
	private static final int MSG_UPDATE_ALBUM_DOWNLOADING = 2;

	@ViewInject(R.id.about_ll_out)
	private LinearLayout about_ll_out;

	@ViewInject(R.id.about_ll_top)
	private LinearLayout about_ll_top;
	@ViewInject(R.id.about_iv_icon)
	private ImageView about_iv_icon;
	@ViewInject(R.id.about_tv_app_name)
	private TextView about_tv_app_name;
	@ViewInject(R.id.about_tv_version)
	private TextView about_tv_version;
	@ViewInject(R.id.about_tv_about_des)
	private TextView about_tv_about_des;
	@ViewInject(R.id.about_tv_elralio_home)
	private TextView about_tv_elralio_home;

	@ViewInject(R.id.about_ll_hispeed)
	private LinearLayout about_ll_hispeed;
	@ViewInject(R.id.about_iv_icon_hispeed)
	private ImageView about_iv_icon_hispeed;
	@ViewInject(R.id.about_tv_speedup)
	private TextView about_tv_speedup;
	@ViewInject(R.id.about_mbtn_speedup)
	private MButtonRectangle about_mbtn_speedup;

	@ViewInject(R.id.about_ll_weathertv)
	private LinearLayout about_ll_weathertv;
	@ViewInject(R.id.about_iv_icon_weathertv)
	private ImageView about_iv_icon_weathertv;
	@ViewInject(R.id.about_tv_weather)
	private TextView about_tv_weather;
	@ViewInject(R.id.about_mbtn_weather)
	private MButtonRectangle about_mbtn_weather;

	@ViewInject(R.id.about_ll_album)
	private LinearLayout about_ll_album;
	@ViewInject(R.id.about_iv_icon_album)
	private ImageView about_iv_icon_album;
	@ViewInject(R.id.about_tv_album)
	private TextView about_tv_album;
	@ViewInject(R.id.about_mbtn_album)
	private MButtonRectangle about_mbtn_album;

	@ViewInject(R.id.about_tv_feedback)
	private TextView about_tv_feedback;
	@ViewInject(R.id.about_iv_feedback)
	private ImageView about_iv_feedback;

	@ViewInject(R.id.about_tv_company)
	private TextView about_tv_company;
	@ViewInject(R.id.about_tv_company_home)
	private TextView about_tv_company_home;
	@ViewInject(R.id.about_tv_cooperation)
	private TextView about_tv_cooperation;

	/**
	 * The activity itself, kept so the anonymous download callbacks and the handler can reach a
	 * Context.
	 */
	private Context mContext;
	/**
	 * Absolute path of app storage, set in initSize. Downloads are written here and onResume looks
	 * here for leftover APKs.
	 */
	private String appStoragePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_about);
		// Must run after setContentView and before initSize, because initSize reads the injected
		// fields and would throw NullPointerException if they were still null.
		ViewUtils.inject(this);
		mContext = this;
		initSize();
	}

	private void initSize() {

		// Resolved before any click can happen, so every later path built from appStoragePath
		// points to the same directory.
		appStoragePath = StorageUtils.getAppStorage(mContext).getAbsolutePath();

		// The cast assumes the view's parent in activity_about is a RelativeLayout. Moving the
		// view under another layout type would throw ClassCastException here. The same holds for
		// every LinearLayout.LayoutParams cast below.
		pRl = (RelativeLayout.LayoutParams) about_ll_out.getLayoutParams();
		// Sizes are given as design pixel values and converted through DensityUtil.px41080p, so
		// the layout scales with the screen instead of using raw pixels.
		pRl.width = DensityUtil.px41080p(mContext, 1500);
		pRl.height = LayoutParams.WRAP_CONTENT;
		about_ll_out.setLayoutParams(pRl);

		pLl = (LinearLayout.LayoutParams) about_ll_top.getLayoutParams();
		pLl.width = LayoutParams.WRAP_CONTENT;
		pLl.height = DensityUtil.px41080p(mContext, 120);
		about_ll_top.setLayoutParams(pLl);

		pLl = (LinearLayout.LayoutParams) about_iv_icon.getLayoutParams();
		pLl.width = DensityUtil.px41080p(mContext, 80);
		pLl.height = DensityUtil.px41080p(mContext, 80);
		pLl.rightMargin = DensityUtil.px41080p(mContext, 20);
		about_iv_icon.setLayoutParams(pLl);

		about_tv_app_name.setTextSize(FontUtils.getMiddleFont(mContext));

		about_tv_version.setTextSize(FontUtils.getMiddleFont(mContext));
		// If getVersion returns its fallback, the text reads "（v1.0.0）".
		about_tv_version.setText("（v" + getVersion(mContext) + "）");

		about_tv_about_des.setTextSize(FontUtils.getMiddleFont(mContext));


		pRl = (RelativeLayout.LayoutParams) about_tv_elralio_home.getLayoutParams();
		pRl.leftMargin = DensityUtil.px41080p(mContext, 287);
		pRl.topMargin = DensityUtil.px41080p(mContext, 30);
		about_tv_elralio_home.setLayoutParams(pRl);
		about_tv_elralio_home.setTextSize(FontUtils.getSmaillFont(mContext));


		pRl = (RelativeLayout.LayoutParams) about_ll_hispeed.getLayoutParams();
		pRl.topMargin = DensityUtil.px41080p(mContext, 80);
		about_ll_hispeed.setLayoutParams(pRl);

		pLl = (LinearLayout.LayoutParams) about_iv_icon_hispeed.getLayoutParams();
		pLl.width = DensityUtil.px41080p(mContext, 70);
		pLl.height = DensityUtil.px41080p(mContext, 70);
		pLl.leftMargin = DensityUtil.px41080p(mContext, 120);
		about_iv_icon_hispeed.setLayoutParams(pLl);

		pLl = (LinearLayout.LayoutParams) about_tv_speedup.getLayoutParams();
		pLl.width = LayoutParams.WRAP_CONTENT;
		pLl.height = LayoutParams.WRAP_CONTENT;
		pLl.leftMargin = DensityUtil.px41080p(mContext, 40);
		about_tv_speedup.setLayoutParams(pLl);
		about_tv_speedup.setTextSize(FontUtils.getLargeFont(mContext));

		pLl = (LinearLayout.LayoutParams) about_mbtn_speedup.getLayoutParams();
		pLl.width = DensityUtil.px41080p(mContext, 160);
		pLl.height = DensityUtil.px41080p(mContext, 100);
		pLl.leftMargin = DensityUtil.px41080p(mContext, 40);
		about_mbtn_speedup.setLayoutParams(pLl);
		about_mbtn_speedup.setTextSize(FontUtils.getSmaillFont(mContext));
		// Only the three app buttons and the company link get this listener, so onClick handles
		// just those ids.
		about_mbtn_speedup.setOnClickListener(this);

		pLl = (LinearLayout.LayoutParams) about_iv_icon_weathertv.getLayoutParams();
		pLl.width = DensityUtil.px41080p(mContext, 70);
		pLl.height = DensityUtil.px41080p(mContext, 70);
		pLl.leftMargin = DensityUtil.px41080p(mContext, 120);
		about_iv_icon_weathertv.setLayoutParams(pLl);

		pLl = (LinearLayout.LayoutParams) about_tv_weather.getLayoutParams();
		pLl.width = LayoutParams.WRAP_CONTENT;
		pLl.height = LayoutParams.WRAP_CONTENT;
		pLl.leftMargin = DensityUtil.px41080p(mContext, 40);
		about_tv_weather.setLayoutParams(pLl);
		about_tv_weather.setTextSize(FontUtils.getLargeFont(mContext));

		pLl = (LinearLayout.LayoutParams) about_mbtn_weather.getLayoutParams();
		pLl.width = DensityUtil.px41080p(mContext, 160);
		pLl.height = DensityUtil.px41080p(mContext, 100);
		pLl.leftMargin = DensityUtil.px41080p(mContext, 40);
		about_mbtn_weather.setLayoutParams(pLl);
		about_mbtn_weather.setTextSize(FontUtils.getSmaillFont(mContext));
		about_mbtn_weather.setOnClickListener(this);

		pLl = (LinearLayout.LayoutParams) about_iv_icon_album.getLayoutParams();
		pLl.width = DensityUtil.px41080p(mContext, 70);
		pLl.height = DensityUtil.px41080p(mContext, 70);
		pLl.leftMargin = DensityUtil.px41080p(mContext, 120);
		about_iv_icon_album.setLayoutParams(pLl);

		pLl = (LinearLayout.LayoutParams) about_tv_album.getLayoutParams();
		pLl.width = LayoutParams.WRAP_CONTENT;
		pLl.height = LayoutParams.WRAP_CONTENT;
		pLl.leftMargin = DensityUtil.px41080p(mContext, 40);
		about_tv_album.setLayoutParams(pLl);
		about_tv_album.setTextSize(FontUtils.getLargeFont(mContext));

		pLl = (LinearLayout.LayoutParams) about_mbtn_album.getLayoutParams();
		pLl.width = DensityUtil.px41080p(mContext, 160);
		pLl.height = DensityUtil.px41080p(mContext, 100);
		pLl.leftMargin = DensityUtil.px41080p(mContext, 40);
		about_mbtn_album.setLayoutParams(pLl);
		about_mbtn_album.setTextSize(FontUtils.getSmaillFont(mContext));
		about_mbtn_album.setOnClickListener(this);


		pRl = (RelativeLayout.LayoutParams) about_tv_feedback.getLayoutParams();
		pRl.leftMargin = DensityUtil.px41080p(mContext, 550);
		about_tv_feedback.setLayoutParams(pRl);
		about_tv_feedback.setTextSize(FontUtils.getSmaillFont(mContext));

		pRl = (RelativeLayout.LayoutParams) about_iv_feedback.getLayoutParams();
		pRl.width = DensityUtil.px41080p(mContext, 180);
		pRl.height = DensityUtil.px41080p(mContext, 180);
		pRl.rightMargin = DensityUtil.px41080p(mContext, 330);
		about_iv_feedback.setLayoutParams(pRl);

		about_tv_company.setTextSize(FontUtils.getSmaillFont(mContext));
		about_tv_company_home.setTextSize(FontUtils.getSmaillFont(mContext));
		about_tv_company_home.setOnClickListener(this);
		about_tv_cooperation.setTextSize(FontUtils.getSmaillFont(mContext));

	}

	/**
	 * Scratch holders reused by initSize for each view's layout params. They carry no state
	 * between calls.
	 */
	RelativeLayout.LayoutParams pRl = null;
	LinearLayout.LayoutParams pLl = null;

	@Override
	protected void onResume() {

		// The tag is null on the first resume, and null is not STATE_LOADING, so the state is
		// computed then. A button whose download is running keeps its percentage display instead
		// of being reset.
		state = (APP_STATE) about_mbtn_speedup.getTag();
		if (state != APP_STATE.STATE_LOADING) {
			// Same path the download writes to and installApp reads from.
			File file_speed = new File(appStoragePath + "/" + PKGNAME_HISPEED + ".apk");
			// Once the package is installed, a leftover APK is no longer needed. It is deleted and
			// the flag is cleared so a later reinstall check does not treat a missing file as
			// complete.
			if (InstallUtils.isInstalled(mContext, PKGNAME_HISPEED)) {
				about_mbtn_speedup.setText("启动");
				about_mbtn_speedup.setTag(APP_STATE.STATE_START);
				if (file_speed.exists()) {
					SharedPrefreUtils.putBoolean(mContext, Constant.SP_HISPEED_DOWNLOADED, false);
					file_speed.delete();
					ToastUtils.showAnToast(mContext, "杰兔加速安装文件已经自动清除");
				}
			} else {
				// An existing file counts as installable only if onSucceed set the flag. A file
				// without the flag is treated as incomplete, deleted, and the button falls back to
				// download.
				if (file_speed.exists()) {
					if (SharedPrefreUtils.getBoolean(mContext, Constant.SP_HISPEED_DOWNLOADED, false)) {
						about_mbtn_speedup.setText("安装");
						about_mbtn_speedup.setTag(APP_STATE.STATE_INSTALL);
					} else {
						about_mbtn_speedup.setText("下载");
						about_mbtn_speedup.setTag(APP_STATE.STATE_DOWNLOAD);
						file_speed.delete();
					}
				} else {
					about_mbtn_speedup.setText("下载");
					about_mbtn_speedup.setTag(APP_STATE.STATE_DOWNLOAD);
				}
			}
		}

		// Same decision as above, for the second companion app, its own flag and its own APK path.
		state = (APP_STATE) about_mbtn_weather.getTag();
		if (state != APP_STATE.STATE_LOADING) {
			File file_weather = new File(appStoragePath + "/" + PKGNAME_WEATHER + ".apk");
			if (InstallUtils.isInstalled(mContext, PKGNAME_WEATHER)) {
				about_mbtn_weather.setText("启动");
				about_mbtn_weather.setTag(APP_STATE.STATE_START);
				if (file_weather.exists()) {
					SharedPrefreUtils.putBoolean(mContext, Constant.SP_WEATHERTV_DOWNLOADED, false);
					file_weather.delete();
					ToastUtils.showAnToast(mContext, "杰兔天气安装文件已经自动清除");
				}
			} else {
				if (file_weather.exists()) {
					if (SharedPrefreUtils.getBoolean(mContext, Constant.SP_WEATHERTV_DOWNLOADED, false)) {
						about_mbtn_weather.setText("安装");
						about_mbtn_weather.setTag(APP_STATE.STATE_INSTALL);
					} else {
						about_mbtn_weather.setText("下载");
						about_mbtn_weather.setTag(APP_STATE.STATE_DOWNLOAD);
						file_weather.delete();
					}
				} else {
					about_mbtn_weather.setText("下载");
					about_mbtn_weather.setTag(APP_STATE.STATE_DOWNLOAD);
				}
			}
		}

		// Same decision again, for the third companion app.
		state = (APP_STATE) about_mbtn_album.getTag();
		if (state != APP_STATE.STATE_LOADING) {
			File file_album = new File(appStoragePath + "/" + PKGNAME_ALBUM + ".apk");
			if (InstallUtils.isInstalled(mContext, PKGNAME_ALBUM)) {
				about_mbtn_album.setText("启动");
				about_mbtn_album.setTag(APP_STATE.STATE_START);
				if (file_album.exists()) {
					SharedPrefreUtils.putBoolean(mContext, Constant.SP_ALBUM_DOWNLOADED, false);
					file_album.delete();
					ToastUtils.showAnToast(mContext, "杰兔画报安装文件已经自动清除");
				}
			} else {
				if (file_album.exists()) {
					if (SharedPrefreUtils.getBoolean(mContext, Constant.SP_ALBUM_DOWNLOADED, false)) {
						about_mbtn_album.setText("安装");
						about_mbtn_album.setTag(APP_STATE.STATE_INSTALL);
					} else {
						about_mbtn_album.setText("下载");
						about_mbtn_album.setTag(APP_STATE.STATE_DOWNLOAD);
						file_album.delete();
					}
				} else {
					about_mbtn_album.setText("下载");
					about_mbtn_album.setTag(APP_STATE.STATE_DOWNLOAD);
				}
			}
		}

		// The button states are set before the superclass and analytics resume calls. The order
		// does not affect the result because none of these calls read the tags.
		super.onResume();
		MobclickAgent.onResume(this);
		ElralioAnalysisAgent.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the analytics onResume calls so each session is closed when the screen leaves
		// the foreground.
		MobclickAgent.onPause(this);
		ElralioAnalysisAgent.onPause();
	}


	/**
	 * 获取应用的版本号
	 *
	 * @param context
	 * @return String 版本号
	 */
	private String getVersion(Context context) {
		// Returned unchanged if the package lookup fails.
		String versionName = "1.0.0";
		try {
			// Flag 0 requests no extra package details. Only versionName is read.
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * Scratch value shared by onResume and onClick. Each branch reloads it from a view tag before
	 * reading it.
	 */
	private APP_STATE state;

	/**
	 * Button states kept in view tags. STATE_LOADING marks a running download: onClick matches no
	 * branch for it, so repeated presses do nothing, and onResume skips the button.
	 */
	private enum APP_STATE {
		STATE_DOWNLOAD, STATE_INSTALL, STATE_START, STATE_UPDATE, STATE_LOADING
	}

	// arg1 == 0: download progress in arg2; arg1 < 0: the download failed; otherwise it has finished
	private Handler handler = new Handler() {
		// The handler is created with the activity on the main thread, so download callbacks on
		// any thread end up updating the views here. Example: onLoading with percent 42 posts
		// (what, 0, 42), and the button shows "42%".
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_UPDATE_HISPEED_DOWNLOADING:
					if (msg.arg1 == 0) {
						about_mbtn_speedup.setText(msg.arg2 + "%");
					} else if (msg.arg1 < 0) {
						// A failure makes the button ready to download again. The partial file, if
						// one exists, is removed on the next onResume because the flag stays
						// false.
						about_mbtn_speedup.setTag(APP_STATE.STATE_DOWNLOAD);
						about_mbtn_speedup.setText("下载");
					} else {
						// On success the tag becomes STATE_INSTALL and installation starts at
						// once. The label is not set here; onResume relabels the button when the
						// screen returns.
						about_mbtn_speedup.setTag(APP_STATE.STATE_INSTALL);
						InstallUtils.installApp(mContext, appStoragePath + "/" + PKGNAME_HISPEED + ".apk");
					}
					break;
				case MSG_UPDATE_WEATHER_DOWNLOADING:
					if (msg.arg1 == 0) {
						about_mbtn_weather.setText(msg.arg2 + "%");
					} else if (msg.arg1 < 0) {
						about_mbtn_weather.setTag(APP_STATE.STATE_DOWNLOAD);
						about_mbtn_weather.setText("下载");
					} else {
						about_mbtn_weather.setTag(APP_STATE.STATE_INSTALL);
						InstallUtils.installApp(mContext, appStoragePath + "/" + PKGNAME_WEATHER + ".apk");
					}
					break;
				case MSG_UPDATE_ALBUM_DOWNLOADING:
					if (msg.arg1 == 0) {
						about_mbtn_album.setText(msg.arg2 + "%");
					} else if (msg.arg1 < 0) {
						about_mbtn_album.setTag(APP_STATE.STATE_DOWNLOAD);
						about_mbtn_album.setText("下载");
					} else {
						about_mbtn_album.setTag(APP_STATE.STATE_INSTALL);
						InstallUtils.installApp(mContext, appStoragePath + "/" + PKGNAME_ALBUM + ".apk");
					}
					break;
				default:
					break;
			}
		}

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.about_mbtn_speedup:
				// The tag was set by onResume or by the handler. A null tag or STATE_LOADING
				// matches no branch, so the click is ignored.
				state = (APP_STATE) v.getTag();
				if (state == APP_STATE.STATE_DOWNLOAD) {
					// Marked as loading before the download starts, so a second press cannot queue
					// a duplicate download and onResume leaves the button alone.
					about_mbtn_speedup.setTag(APP_STATE.STATE_LOADING);
					about_mbtn_speedup.setText("0%");

					// A new agent is made per click. Progress reaches the UI only through the
					// callback's handler messages.
					DownloadAgent4Custom dlAgent = new DownloadAgent4Custom(mContext);
					// The file name given here must match the path that onResume checks and
					// installApp opens, or the finished download would not be found.
					dlAgent.addNewDownload(new GroupDownloadBean(0,
							new DownloadBean(0, "http://www.apps.example/for_albums/hispeed.apk", PKGNAME_HISPEED + ".apk"),
							new DownloadCallback() {

								@Override
								public void onSucceed(String filePath) {
									// The flag is stored before the message is posted, so onResume
									// treats the file as complete even if the screen is left
									// before the install prompt.
									SharedPrefreUtils.putBoolean(mContext, Constant.SP_HISPEED_DOWNLOADED, true);
									handler.obtainMessage(MSG_UPDATE_HISPEED_DOWNLOADING, 1, 0).sendToTarget();
								}

								@Override
								public void onLoading(long total, long current, int percent) {
									// arg1 = 0 marks progress and arg2 carries the percent.
									handler.obtainMessage(MSG_UPDATE_HISPEED_DOWNLOADING, 0, percent).sendToTarget();
								}

								@Override
								public void onFailed(String failMessage) {
									// arg1 = -1 marks failure. The failure message is not passed
									// on.
									handler.obtainMessage(MSG_UPDATE_HISPEED_DOWNLOADING, -1, 0).sendToTarget();
								}


							}
					), appStoragePath);

				} else if (state == APP_STATE.STATE_INSTALL) {
					// Installs the APK kept from an earlier complete download, as confirmed by
					// onResume.
					InstallUtils.installApp(mContext,
							appStoragePath + "/" + PKGNAME_HISPEED + ".apk");

				} else if (state == APP_STATE.STATE_START) {
					// Reached only when onResume found the package installed.
					InstallUtils.startApp(mContext, PKGNAME_HISPEED);
				}
				break;
			case R.id.about_mbtn_weather:
				// Same download, install and start flow as the first button, with the second app's
				// message code, flag and file.
				state = (APP_STATE) v.getTag();
				if (state == APP_STATE.STATE_DOWNLOAD) {
					about_mbtn_weather.setTag(APP_STATE.STATE_LOADING);
					about_mbtn_weather.setText("0%");

					DownloadAgent4Custom dlAgent = new DownloadAgent4Custom(mContext);
					dlAgent.addNewDownload(new GroupDownloadBean(
									0,
									new DownloadBean(0, "http://www.apps.example/for_albums/WeatherTV.apk", PKGNAME_WEATHER + ".apk"),
									new DownloadCallback() {

										@Override
										public void onSucceed(String filePath) {
											SharedPrefreUtils.putBoolean(mContext, Constant.SP_WEATHERTV_DOWNLOADED, true);
											handler.obtainMessage(MSG_UPDATE_WEATHER_DOWNLOADING, 1, 0).sendToTarget();
										}

										@Override
										public void onLoading(long total, long current, int percent) {
											handler.obtainMessage(MSG_UPDATE_WEATHER_DOWNLOADING, 0, percent).sendToTarget();
										}

										@Override
										public void onFailed(String failMessage) {
											handler.obtainMessage(MSG_UPDATE_WEATHER_DOWNLOADING, -1, 0).sendToTarget();
										}


									}
							), appStoragePath);

				} else if (state == APP_STATE.STATE_INSTALL) {
					InstallUtils.installApp(mContext, appStoragePath + "/" + PKGNAME_WEATHER + ".apk");

				} else if (state == APP_STATE.STATE_START) {
					InstallUtils.startApp(mContext, PKGNAME_WEATHER);
				}
				break;
			case R.id.about_mbtn_album:
				// Same flow again for the third app.
				state = (APP_STATE) v.getTag();
				if (state == APP_STATE.STATE_DOWNLOAD) {
					about_mbtn_album.setTag(APP_STATE.STATE_LOADING);
					about_mbtn_album.setText("0%");

					DownloadAgent4Custom dlAgent = new DownloadAgent4Custom(mContext);
					dlAgent.addNewDownload(new GroupDownloadBean(
									0,
									new DownloadBean(0, "http://www.apps.example/for_albums/Albumsxk.apk", PKGNAME_ALBUM + ".apk"),
									new DownloadCallback() {

										@Override
										public void onSucceed(String filePath) {
											SharedPrefreUtils.putBoolean(mContext, Constant.SP_ALBUM_DOWNLOADED, true);
											handler.obtainMessage(MSG_UPDATE_ALBUM_DOWNLOADING, 1, 0).sendToTarget();
										}

										@Override
										public void onLoading(long total, long current, int percent) {
											handler.obtainMessage(MSG_UPDATE_ALBUM_DOWNLOADING, 0, percent).sendToTarget();
										}

										@Override
										public void onFailed(String failMessage) {
											handler.obtainMessage(MSG_UPDATE_ALBUM_DOWNLOADING, -1, 0).sendToTarget();
										}


									}
							), appStoragePath);
				} else if (state == APP_STATE.STATE_INSTALL) {
					InstallUtils.installApp(mContext,
							appStoragePath + "/" + PKGNAME_ALBUM + ".apk");

				} else if (state == APP_STATE.STATE_START) {
					InstallUtils.startApp(mContext, PKGNAME_ALBUM);
				}
				break;

			case R.id.about_tv_company_home:
				// Opens the company page in ActivityWebView, which receives the address through
				// the "url" extra.
				startActivity(new Intent(mContext, ActivityWebView.class).putExtra("url", "http://www.apps.example"));
				break;
		}
	}
}
