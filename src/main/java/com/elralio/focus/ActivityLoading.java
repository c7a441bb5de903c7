/*
 * Shows a startup splash screen and then opens ActivityMain after about three seconds. If a
 * stored, unexpired ad image exists, the screen shows it with a three-second countdown; otherwise
 * it zooms the default background. onCreate binds the views and calls initSize, which first runs
 * initLoadingAd. That call picks the mode by setting link and clearing isZoomBackground when a
 * cached ad image file exists. Both modes end with a FINISH_LOADING message to the shared handler,
 * either posted with a delay or handed to the CountDownView through a UICallBack. Selecting the ad
 * pauses the countdown and opens ActivityWebView, and new ad data is fetched in the background for
 * later launches.
 */
package com.elralio.focus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elralio.focus.bean.DownloadBean;
import com.elralio.focus.bean.GroupDownloadBean;
import com.elralio.focus.databases.LoadingAdInfo;
import com.elralio.focus.databases.utils.DBOperateUtils;
import com.elralio.focus.download.DownloadAgent4Custom;
import com.elralio.focus.download.DownloadCallback;
import com.elralio.focus.identification.DataRequstUtils;
import com.elralio.focus.utils.DensityUtil;
import com.elralio.focus.utils.FontUtils;
import com.elralio.focus.utils.JsonUtils;
import com.elralio.focus.utils.LogUtils;
import com.elralio.focus.utils.NetWorkUtils;
import com.elralio.focus.utils.RandomUtils;
import com.elralio.adsdk.utils.SharedPrefreUtils;
import com.elralio.focus.utils.StartServiceUtils;
import com.elralio.adsdk.utils.StorageUtils;
import com.elralio.adsdk.utils.ToastUtils;
import com.elralio.focus.view.CountDownView;
import com.elralio.focus.view.UICallBack;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.List;

/**
 * 带有广告的显示界面，Activity，包含两个类型广告，缩放和静态广告
 *
 */
@SuppressLint("NewApi")
public class ActivityLoading extends Activity {
    //进入应用程序主页的逻辑动作标号
    private static final int FINISH_LOADING = 0;
    //缩放背景图片的逻辑动作标号
    private static final int ZOOM_BACKGROUND = 1;
    //缩放动画
    private Animation mAnimZoom;
    //上下文对象
    private Context context;
    //复用的布局参数，用于设置各控件的宽高和边距
    RelativeLayout.LayoutParams prl;
    //背景布局
    private RelativeLayout rl_loading;
    //背景图片
    private ImageView iv_back;
    //背景下方的图片
    private ImageView iv_back_name;
    //包含产品及相关信息的背景多刊条
    private RelativeLayout rl_bottom;
    //市场二维码图标
    private ImageView iv_market;
    //底部tips信息显示底框
    private TextView tv_tips;
    //广告链接地址
    private String link = null;
    //标记是否启动下一个界面
    private boolean flagGo = false;
    //标记是否需要缩放动画，或打开倒计时
    private boolean isZoomBackground = true;
    //界面倒计时显示组件
    private CountDownView countDownView;
    //倒计时的回执函数，由其发送逻辑事件，将跳转到主界面
    private UICallBack uiCallBack;

    /**
     * 逻辑事件的开始点，UI线程
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 跳转下一个界面。
                case FINISH_LOADING:
                    // flagGo makes the jump one-shot, because the first FINISH_LOADING sets it and
                    // any later one is ignored. Without a network only the toast is shown, and
                    // since the flag stays set, the screen never advances on its own.
                    if (!flagGo) {
                        flagGo = true;
                        boolean connectFlag = NetWorkUtils.isNetworkConnected(context);
                        if (!connectFlag) {// 如果无网络，提示网络连接信息。
                            ToastUtils.showAnToast(context, "网络连接失败，请联网后重新登录");
                        } else {// 启动APP
                            Intent intent = new Intent(context, ActivityMain.class);
                            startActivity(intent);
                            // The fade pair replaces the default transition for this start.
                            // finish() then removes the splash, so Back from the main screen does
                            // not return here.
                            overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
                            finish();
                        }
                    }
                    break;
                // 缩放背景图片
                case ZOOM_BACKGROUND:
                    // The zoom runs on iv_back only in the default mode, 1500 ms before the jump
                    // is due.
                    mAnimZoom = AnimationUtils.loadAnimation(context, R.anim.activity_zoom_out);
                    iv_back.startAnimation(mAnimZoom);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * One entry is picked at random for tv_tips in initSize.
     */
    private String[] tips = {
            "全屏播放下，长按“方向右”或“方向左”可以快进或快退哦。",
            "全屏播放下，按“菜单”可弹出分类列表哦。便捷切换喜欢的新闻哦。",
            "全屏播放下，按“确认 / OK“键，可暂停当前播放的视频哦。",
            "网速卡了不要紧，先看看摘要吧。",
            "有问题，有建议，打开 关于—扫扫二维码 告诉星云吧！",
            "试试找找星云软件家族，找到有奖哦！",
            "新闻资讯一手掌握，常来看看，会有惊喜哦！",
            "看新闻接电话怎么办？按“菜单”键，可暂停播放。（非全屏播放模式）",
            "今日联播，最新最快的价值新闻资讯！",
            "新闻来源权威可靠，同步更新快速高效。"
    };
    /*
     * 生命周期函数，生命周期的开始，主要处理回调函数对象，监听器对象，获取布局控件对象等
     * 
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while the splash and countdown run.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        context = this;
        setContentView(R.layout.activity_loading);
        iv_back = (ImageView) findViewById(R.id.loading_iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click opens the ad page only when initLoadingAd found a cached image and set
                // link; otherwise the click does nothing.
                if (link != null && !link.isEmpty()) {
                    startWeb();
                }
            }
        });
        rl_loading = (RelativeLayout) findViewById(R.id.loading_rl_loading);
        iv_back = (ImageView) findViewById(R.id.loading_iv_back);
        iv_back_name = (ImageView) findViewById(R.id.loading_iv_back_name);
        rl_bottom = (RelativeLayout) findViewById(R.id.loading_rl_bottom);
        tv_tips = (TextView) findViewById(R.id.loading_tv_tips);
        iv_market = (ImageView) findViewById(R.id.loading_market);
        // Must run after every view above is bound, because it resizes them and decides between ad
        // mode and zoom mode.
        initSize();

        StartServiceUtils.startOtherService(context);
    }

    /**
     * 根据屏幕适配结果重新设置分辨率，主要设置缩放属性动画，静态属性的显示位置等
     */
    private void initSize() {
        //设置底部条完整通栏，和屏幕一样宽，高128；
        prl = (RelativeLayout.LayoutParams) rl_bottom.getLayoutParams();
        prl.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        // Sizes are given for a 1080p layout and scaled by DensityUtil to the actual screen.
        prl.height = DensityUtil.px41080p(context, 128);
        prl.bottomMargin = DensityUtil.px41080p(context, 40);
        rl_bottom.setLayoutParams(prl);

        //二维码图片高度设置100
        prl = (RelativeLayout.LayoutParams) iv_market.getLayoutParams();
        prl.height = DensityUtil.px41080p(context, 100);
        prl.leftMargin = DensityUtil.px41080p(context, 40);
        prl.topMargin = DensityUtil.px41080p(context, 10);
        iv_market.setLayoutParams(prl);

        // 底部提示文字，随机选取一条
        prl = (RelativeLayout.LayoutParams) tv_tips.getLayoutParams();
        prl.rightMargin = DensityUtil.px41080p(context, 120);
        prl.bottomMargin = DensityUtil.px41080p(context, 10);
        tv_tips.setLayoutParams(prl);
        // The modulo keeps the index inside the array whatever random value comes back; with ten
        // tips, 537 gives index 7.
        tv_tips.setText(tips[RandomUtils.getRandomNum(1000, 1) % tips.length]);
        tv_tips.setTextSize(FontUtils.getMiddleFont(context));

        // Must run before the isZoomBackground check, because it clears that flag when it shows a
        // cached ad image.
        initLoadingAd(context, iv_back);
        if (isZoomBackground) {//关于是否显示倒计时，以及缩放图片，取决于广告的置办。
            // In zoom mode the zoom starts at 1500 ms and the jump is queued at 3000 ms, while the
            // countdown container is hidden.
            handler.sendEmptyMessageDelayed(ZOOM_BACKGROUND, 1500);
            handler.sendEmptyMessageDelayed(FINISH_LOADING, 1500 * 2);
            rl_loading.setVisibility(View.GONE);
        } else {
            // In ad mode rl_loading becomes a 100 by 100 box, inset 100 from the top and right,
            // that hosts the countdown.
            prl = (RelativeLayout.LayoutParams) rl_loading.getLayoutParams();
            prl.width = DensityUtil.px41080p(context, 100);
            prl.height = DensityUtil.px41080p(context, 100);
            prl.rightMargin = DensityUtil.px41080p(context, 100);
            prl.topMargin = DensityUtil.px41080p(context, 100);
            rl_loading.setLayoutParams(prl);
            //设置 3 秒后，跳转主界面，适应静态广告
            uiCallBack = new UICallBack(handler, FINISH_LOADING);
            countDownView = new CountDownView(context);
            // The UICallBack carries FINISH_LOADING for the handler, and pausing the countdown in
            // startWeb holds back the jump.
            countDownView.startCountDown(3, uiCallBack);
            rl_loading.addView(countDownView);
        }
    }

    /**
     * 获取系统存储的广告图片配置文件，选择有效的图片展示，并将其新的服务器端广告下载下来
     *
     * @param context
     * @param iv      主界面的图片控件对象
     */
    private void initLoadingAd(final Context context, final ImageView iv) {
        long current_time = System.currentTimeMillis();
        // Only ads for position 0 are read, and only the first entry of the list is used.
        List<LoadingAdInfo> list = DBOperateUtils.findAllLoadingAdInfoListByPosition(context, 0);
        if (list != null && !list.isEmpty() && iv != null) {
            final LoadingAdInfo info = list.get(0);
            // Expiry is compared in seconds, so 5,000,123 ms becomes 5000, and the ad is used
            // while that is not greater than getExpirationDate().
            if (info != null && current_time / 1000 <= info.getExpirationDate()) {//先判断是否过期了，是则忽略之
                if (info.getAdImgPath() != null) {//提取广告图片，有，直接获取即可。
                    File img = new File(info.getAdImgPath());
                    // If the recorded file is gone, nothing is shown and no new download starts,
                    // so zoom mode stays in effect.
                    if (img.exists()) {
                        link = info.getAdLinkUrl();
                        iv_back.setBackground(Drawable.createFromPath(img.getAbsolutePath()));
                        iv_back_name.setVisibility(View.GONE);
                        isZoomBackground = false;
                    }
                } else if (info.getAdImgUrl() != null) {//下载广告图片
                    DownloadAgent4Custom agent = new DownloadAgent4Custom(context);
                    agent.addNewDownload(
                            new GroupDownloadBean(0,
                                    new DownloadBean(0,
                                            info.getAdImgUrl(),
                                            "ad" + info.getAd_Id() + System.currentTimeMillis() + "." + info.getAdImgSuffix()),
                                    new DownloadCallback() {
                                        @Override
                                        public void onSucceed(String filepath) {
                                            info.setAdImgPath(filepath);
                                            DBOperateUtils.updateLoadingAdInfoImagePath(context, info);
                                            LogUtils.e("成功");
                                        }

                                        @Override
                                        public void onLoading(long max, long count,
                                                              int progress) {
                                        }

                                        @Override
                                        public void onFailed(String errorString) {
                                            LogUtils.e("失败" + errorString);
                                        }
                                    }), StorageUtils.getAdStorage(context).getAbsolutePath());
                }
            }
        }
        // Refetches when no ads are stored or when the saved check time is more than 86,400,000 ms
        // (one day) away. Because of Math.abs, a clock set back by more than that span also
        // triggers a refetch.
        if (list == null || list.isEmpty() || Math.abs(current_time - SharedPrefreUtils.getLong(context, Constant.SP_LAST_CHECK_TIME_LOADING, 0L)) > 24 * 60 * 60 * 1000) {
            //联网获取广告配置
            if (NetWorkUtils.isNetworkAvailable(context)) {
                // The response is passed to JsonUtils.parseLoadingAdInfo with the context, and a
                // failed request is ignored, so this launch never waits on the network.
                new Thread(new Runnable() {
                    public void run() {
                        // 通过封装好的请求服务器方法，发送联网请求，获取服务器的配置文件
                        HttpUtils http = new HttpUtils();
                        String url = Constant.URL_UPDATE_SERVICE + DataRequstUtils.getRequestHeader("adlist");
                        http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
                            @Override
                            public void onFailure(HttpException exception, String arg1) {
                            }

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                String result = responseInfo.result; // 获得结果
                                LogUtils.e("##" + result);
                                JsonUtils.parseLoadingAdInfo(context, result);
                                LogUtils.e("解析 广告信息");
                            }
                        });
                    }
                }).start();
            }
        }
    }

    //监听遥控器按键，这里主要是监听 确认键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Enter and D-pad centre are always consumed, even without an ad link, so they never reach
        // the default key handling.
        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            if (link != null && !link.isEmpty()) {
                startWeb();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void startWeb() {
        // countDownView exists here, because link is only set in the same branch that turns on the
        // countdown mode.
        countDownView.pauseCountDown();
        Intent intent = new Intent(context, ActivityWebView.class);
        intent.putExtra("url", link);
        intent.putExtra("type", 1);
        // Request code 1 is the one matched in onActivityResult.
        startActivityForResult(intent, 1);
    }

    private void stopWeb() {
        countDownView.resumeCountDown();
    }

    //关闭界面时取消未执行的跳转和倒计时
    @Override
    protected void onDestroy() {
        // Drops any queued ZOOM_BACKGROUND and FINISH_LOADING messages, so a destroyed splash
        // cannot start ActivityMain.
        handler.removeCallbacksAndMessages(null);
        // The countdown view only exists in ad mode, hence the null check.
        if (countDownView != null) {
            countDownView.pauseCountDown();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            // Any result other than RESULT_OK leaves the countdown paused, so in ad mode the
            // splash then stays on screen.
            if (resultCode == RESULT_OK) {
                stopWeb();
            }
        }
    }
}
