/*
 * Runs the main TV screen: a two-page pager of PageContentView lists beside one shared VideoView
 * with its title, intro, source and length. A page starts playback by calling setNewVideoPage or
 * setNewSectionVideoPage. setNewVideoPage records the calling page in mPlayTab. Completion,
 * errors, channel keys and intents are then routed back to that page. onCreate must set up the
 * views and player listeners before it builds the pages. handleIntent runs last, after the pager
 * and tab state exist.
 */
package com.elralio.focus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.elralio.analysis.agent.ElralioAnalysisAgent;
import com.elralio.focus.databases.VideoInfo;
import com.elralio.focus.utils.DensityUtil;
import com.elralio.focus.utils.FontUtils;
import com.elralio.focus.utils.FormatUtils;
import com.elralio.focus.view.ElralioViewPager;
import com.elralio.focus.view.OnPageVideoChangeListener;
import com.elralio.focus.view.PageContentView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * Main screen: the two tabs of category and video lists (PageContentView pages 0 and 1) and the
 * player that plays what the pages pick.
 */
public class ActivityMain extends Activity implements OnPageVideoChangeListener, View.OnClickListener {
    private Context mContext;

    @ViewInject(R.id.main_rl_top_title)
    private RelativeLayout main_rl_top_title;
    @ViewInject(R.id.main_tv_date)
    private TextView main_tv_date;
    @ViewInject(R.id.main_ib_setting)
    private View main_ib_setting;
    @ViewInject(R.id.main_ib_about)
    private View main_ib_about;
    @ViewInject(R.id.main_tv_tab_focus)
    private TextView main_tv_tab_focus;
    @ViewInject(R.id.main_tv_tab_topic)
    private TextView main_tv_tab_topic;
    @ViewInject(R.id.main_vp_content)
    private ElralioViewPager main_vp_content;
    @ViewInject(R.id.main_rl_center_video)
    private RelativeLayout main_rl_center_video;
    @ViewInject(R.id.player_video_view)
    private VideoView player_video_view;
    @ViewInject(R.id.player_iv_img)
    private ImageView player_iv_img;
    @ViewInject(R.id.main_tv_video_title)
    private TextView main_tv_video_title;
    @ViewInject(R.id.main_tv_video_des)
    private TextView main_tv_video_des;
    @ViewInject(R.id.main_tv_video_source)
    private TextView main_tv_video_source;
    @ViewInject(R.id.main_tv_video_length)
    private TextView main_tv_video_length;

    /**
     * Built once in onCreate and kept for the life of the activity. The index is the tab number, 0
     * or 1, which is also the tab value pages pass to setNewVideoPage and the value held in
     * mPlayTab.
     */
    private PageContentView[] pages = new PageContentView[2];
    // The tab whose page started the video now playing.
    private int mPlayTab = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on while this window is visible, so playback is not cut off by the
        // screen timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_main);
        // Fills the @ViewInject fields from the layout just set; initSize and initPlayer use those
        // fields, so this must come before both.
        ViewUtils.inject(this);
        mContext = this;
        initSize();
        initPlayer();

        // The views and the player must be ready first: page 0 may start playing while it is
        // being built.
        for (int i = 0; i < pages.length; i++) {
            pages[i] = new PageContentView(mContext, i, getIntent(), this);
        }
        // The adapter hands out the prebuilt pages instead of creating views, so the pager only
        // attaches and detaches them, and each page keeps its list and play state while off
        // screen.
        main_vp_content.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages[position]);
                // Returning the page itself as the key lets isViewFromObject match it by identity.
                return pages[position];
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        showTab(0);
        handleIntent(getIntent(), false);
    }

    private void initSize() {
        main_rl_top_title.getLayoutParams().height = DensityUtil.px41080p(mContext, 96);
        main_tv_date.setTextSize(FontUtils.getMiddleFont(mContext));
        main_tv_tab_focus.setTextSize(FontUtils.getLargeFont(mContext));
        main_tv_tab_topic.setTextSize(FontUtils.getLargeFont(mContext));
        main_tv_date.setText(FormatUtils.getTodayDate());

        main_vp_content.getLayoutParams().width = DensityUtil.px41080p(mContext, 1000);
        main_rl_center_video.setPadding(DensityUtil.px41080p(mContext, 40), 0,
                DensityUtil.px41080p(mContext, 40), 0);
        player_video_view.getLayoutParams().height = DensityUtil.px41080p(mContext, 470);
        player_iv_img.getLayoutParams().height = DensityUtil.px41080p(mContext, 470);
        main_tv_video_title.setTextSize(FontUtils.getLargeFont(mContext));
        main_tv_video_source.setTextSize(FontUtils.getSmaillFont(mContext));
        main_tv_video_length.setTextSize(FontUtils.getSmaillFont(mContext));
        main_tv_video_des.setTextSize(FontUtils.getMiddleFont(mContext));

        main_ib_setting.setOnClickListener(this);
        main_ib_about.setOnClickListener(this);
        main_tv_tab_focus.setOnClickListener(this);
        main_tv_tab_topic.setOnClickListener(this);
        // Focus alone switches the page, so moving the remote's D-pad onto a tab shows its list
        // without a click. Any view other than the focus tab maps to page 1.
        View.OnFocusChangeListener tabFocus = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showTab(v == main_tv_tab_focus ? 0 : 1);
                }
            }
        };
        main_tv_tab_focus.setOnFocusChangeListener(tabFocus);
        main_tv_tab_topic.setOnFocusChangeListener(tabFocus);
    }

    private void initPlayer() {
        player_video_view.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The cover that setNewVideoPage shows is hidden only once the new source is
                // prepared, so it fills the gap while the stream loads.
                player_iv_img.setVisibility(View.GONE);
            }
        });
        player_video_view.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Completion advances the page that started the video, not the page currently
                // shown in the pager. The argument here is 0, while the channel keys pass 1.
                pages[mPlayTab].openNextVideo(0);
            }
        });
        player_video_view.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Reports against the video the playing page holds. With none held, the reports
                // are skipped, but the page is still asked for another address.
                PageContentView page = pages[mPlayTab];
                VideoInfo videoInfo = page.getmVideoInfo();
                if (videoInfo != null) {
                    page.reportError(5, videoInfo.getVid(), what + "/" + extra);
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put(ConstantReport.KEY_VID, videoInfo.getVid() + "");
                    MobclickAgent.onEvent(mContext, ConstantReport.KEY_VIDEO_PLAY_ERROR, map);
                }
                // The next address of the same video, then the next video.
                page.openNextUrlVideo();
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener, and the page is not advanced twice.
                return true;
            }
        });
    }

    /**
     * Keeps the pager position and the selected state of both tab labels in step; every tab change
     * in this class goes through here.
     */
    private void showTab(int position) {
        main_vp_content.setCurrentItem(position);
        main_tv_tab_focus.setSelected(position == 0);
        main_tv_tab_topic.setSelected(position == 1);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the new extras instead of the launch ones.
        setIntent(intent);
        handleIntent(intent, true);
    }

    /**
     * At start, page 0 reads fromType "wk" itself; the other types are handled here.
     */
    private void handleIntent(Intent intent, boolean isNew) {
        String fromType = intent.getStringExtra("fromType");
        if ("history".equalsIgnoreCase(fromType)) {
            // tabId indexes pages directly, so it must be 0 or 1. When absent, tabId defaults to
            // 0, cateId to -1 and pid to 0.
            int tab = intent.getIntExtra("tabId", 0);
            showTab(tab);
            pages[tab].gotoHistoryVideo(intent.getIntExtra("cateId", -1), intent.getIntExtra("pid", 0));
        } else if ("definition".equalsIgnoreCase(fromType)) {
            pages[mPlayTab].openDefinitionVideo();
        } else if (isNew && "wk".equalsIgnoreCase(fromType)) {
            // Only a numeric value becomes a category id: "12" gives gotoCategoryVideo(12), while
            // null, "" or anything FormatUtils.isNumber rejects gives -1.
            String palyUrl = intent.getStringExtra("palyUrl");
            showTab(0);
            pages[0].gotoCategoryVideo(palyUrl != null && palyUrl.length() > 0
                    && FormatUtils.isNumber(palyUrl) ? Integer.parseInt(palyUrl) : -1);
        }
    }

    @Override
    public void setNewVideoPage(String url, String img, long videoSum, String title, String intro,
            String source, int length, int tab) {
        // From here on, completion, errors, channel keys and definition intents go to this tab's
        // page. The null check below matters while onCreate is still building the pages, since
        // page 0 may call in before pages[1] exists. For tab 1 the other index is 0; for tab 0 it
        // is 1.
        mPlayTab = tab;
        // Only one page marks a video as playing.
        if (pages[1 - tab] != null) {
            pages[1 - tab].clearPlayState();
        }
        main_tv_video_title.setText(title);
        main_tv_video_des.setText(intro);
        main_tv_video_source.setText(source);
        main_tv_video_length.setText(FormatUtils.formatVideoLength(length));
        // The video's image shows until the video starts.
        player_iv_img.setVisibility(View.VISIBLE);
        // Loads the cover through the ImageLoader that FocusApplication initialises.
        ImageLoader.getInstance().displayImage(img, player_iv_img);
        play(url);
        MobclickAgent.onEvent(mContext, ConstantReport.KEY_VIDEO_PLAY_COUNT);
    }

    @Override
    public void setNewSectionVideoPage(String url) {
        // Switches only the stream: the title, intro, cover and mPlayTab stay as the last
        // setNewVideoPage set them, and no play is counted.
        play(url);
    }

    private void play(String url) {
        // setVideoURI replaces any current source. VideoView holds the start until the new source
        // is prepared, and then onPrepared hides the cover.
        player_video_view.setVideoURI(Uri.parse(url));
        player_video_view.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_ib_setting:
                startActivity(new Intent(mContext, ActivitySetting.class));
                break;
            case R.id.main_ib_about:
                startActivity(new Intent(mContext, ActivityAbout.class));
                break;
            case R.id.main_tv_tab_focus:
                showTab(0);
                break;
            case R.id.main_tv_tab_topic:
                showTab(1);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_CHANNEL_UP:
                // Channel keys step through the playing page's list even while the other tab is
                // shown. Both keys are consumed so the system does not act on them.
                pages[mPlayTab].openPreVideo(1);
                return true;
            case KeyEvent.KEYCODE_CHANNEL_DOWN:
                pages[mPlayTab].openNextVideo(1);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each analytics session start here is paired with the end in onPause.
        MobclickAgent.onResume(this);
        ElralioAnalysisAgent.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        ElralioAnalysisAgent.onPause();
    }
}
