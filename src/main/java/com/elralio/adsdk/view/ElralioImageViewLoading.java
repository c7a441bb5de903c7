/*
 * Displays the loading-screen ad inside an inflated layout with two image views. setDisplayUrl
 * fetches the current loading ad from ElralioADAgent and keeps it in adImgInfo. When an ad exists,
 * its small and big images are loaded from local storage and one of them is made visible.
 * Otherwise the small view shows the given URL. setDisplayBigUrl and setDisplaySmallUrl switch
 * views afterwards using that stored ad, so setDisplayUrl has to run first. startDetailActivity
 * and hasDetail both report on the same stored ad.
 */
package com.elralio.adsdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elralio.adsdk.ElralioADAgent;
import com.elralio.adsdk.IconHelper;
import com.elralio.adsdk.R;
import com.elralio.adsdk.databases.AdImgInfo;
import com.elralio.adsdk.utils.DensityUtil;
import com.elralio.adsdk.utils.NameUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

/**
 * Shows the loading ad: the stored small and big ad images when ElralioADAgent has one, otherwise a
 * default URL in a fixed 640x480 box scaled from 1080p.
 */
public class ElralioImageViewLoading extends LinearLayout {
    private Context mContext;
    /**
     * Set by each setDisplayUrl call and null until then. It stays null when the agent has no
     * loading ad, which sends every later call down the default branch.
     */
    private AdImgInfo adImgInfo;
    private BitmapUtils bitmapUtils;
    private BitmapDisplayConfig bigPicDisplayConfig;

    private ImageView adImageSmall;
    private ImageView adImageBig;

    private String urlDefault;
    /**
     * True while the small view carries the scaled 640x480 size, which lets changeDefault640480
     * skip redundant layout updates. It is cleared whenever an ad layout is applied.
     */
    private boolean isDefault640480 = false;

    public ElralioImageViewLoading(Context context) {
        super(context);
        init(context);
    }

    public ElralioImageViewLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        bitmapUtils = IconHelper.getInstance(context);
        // The same placeholder is used while loading and on failure, so a missing file or a bad
        // URL looks the same as a pending load.
        bitmapUtils.configDefaultLoadingImage(R.drawable.hitutut_ad_video_default);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.hitutut_ad_video_default);
        bigPicDisplayConfig = new BitmapDisplayConfig();
        // RGB_565 uses two bytes per pixel instead of four, and the max size caps decoding at the
        // screen size, which keeps large ad bitmaps smaller in memory.
        bigPicDisplayConfig.setBitmapConfig(Bitmap.Config.RGB_565);
        bigPicDisplayConfig.setBitmapMaxSize(BitmapCommonUtils.getScreenSize(context));

        LayoutInflater.from(mContext).inflate(R.layout.elralio_ad_imageview, this);
        adImageSmall = (ImageView) findViewById(R.id.elralio_ad_iv_image_small);
        adImageBig = (ImageView) findViewById(R.id.elralio_ad_iv_image_big);
    }

    public void setDisplayUrl(String url, boolean isFullScreen) {
        adImgInfo = ElralioADAgent.getAdImgLoading();
        this.urlDefault = url;
        if (adImgInfo != null) {
            // Both images are requested up front, so switching between big and small later needs
            // no new load.
            bitmapUtils.display(adImageSmall, NameUtils.getImagePathFromStorage(mContext, adImgInfo.getAd_id(), adImgInfo.getSmall_ad_img_name()), bigPicDisplayConfig);
            bitmapUtils.display(adImageBig, NameUtils.getImagePathFromStorage(mContext, adImgInfo.getAd_id(), adImgInfo.getBig_ad_img_name()), bigPicDisplayConfig);
            if (isFullScreen) {
                setDisplayBigUrl();
            } else {
                setDisplaySmallUrl();
            }
        } else {
            // With no stored ad, only the small view is used, and it is resized to the default box
            // before the URL is displayed.
            adImageSmall.setVisibility(View.VISIBLE);
            adImageBig.setVisibility(View.GONE);
            changeDefault640480();
            bitmapUtils.display(adImageSmall, urlDefault, bigPicDisplayConfig);
        }
    }

    public void setDisplayBigUrl() {
        if (adImgInfo != null) {
            changeADBig();
            adImageBig.setVisibility(View.VISIBLE);
            adImageSmall.setVisibility(View.GONE);
        } else {
            changeDefault640480();
            adImageSmall.setVisibility(View.VISIBLE);
            adImageBig.setVisibility(View.GONE);
        }
    }

    public void setDisplaySmallUrl() {
        if (adImgInfo != null) {
            changeADSmall();
            adImageSmall.setVisibility(View.VISIBLE);
            adImageBig.setVisibility(View.GONE);
        } else {
            changeDefault640480();
            adImageSmall.setVisibility(View.VISIBLE);
            adImageBig.setVisibility(View.GONE);
        }
    }

    /**
     * Resizes adImageSmall to fill its parent and clears the default flag, so a later fallback
     * re-applies the 640x480 size instead of skipping it.
     */
    private void changeADBig() {
        isDefault640480 = false;
        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) adImageSmall.getLayoutParams();
        p.width = LayoutParams.MATCH_PARENT;
        p.height = LayoutParams.MATCH_PARENT;
        adImageSmall.setLayoutParams(p);
    }

    private void changeADSmall() {
        isDefault640480 = false;
        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) adImageSmall.getLayoutParams();
        p.width = LayoutParams.MATCH_PARENT;
        p.height = LayoutParams.MATCH_PARENT;
        adImageSmall.setLayoutParams(p);
    }

    private void changeDefault640480() {
        if (!isDefault640480) {
            isDefault640480 = true;
            LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) adImageSmall.getLayoutParams();
            // px41080p converts a size given for a 1080p screen into this device's pixels, so the
            // box keeps its proportion across resolutions.
            p.width = DensityUtil.px41080p(mContext, 640f);
            p.height = DensityUtil.px41080p(mContext, 480f);
            adImageSmall.setLayoutParams(p);
        }
    }

    /**
     * Returns the stored ad's id when it is positive, otherwise 0. It starts nothing itself, so 0
     * means there is no detail target.
     */
    public int startDetailActivity() {
        if (adImgInfo != null && adImgInfo.getAd_id() > 0) {
            return adImgInfo.getAd_id();
        } else {
            return 0;
        }
    }

    /**
     * True whenever an ad was found on the last setDisplayUrl, even if its id is 0 or negative. It
     * can therefore be true while startDetailActivity returns 0.
     */
    public boolean hasDetail() {
        return (adImgInfo != null);
    }
}
