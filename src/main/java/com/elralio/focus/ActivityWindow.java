/*
 * Builds a fixed-size popup panel with a title, today's date, a tip image and a column of text
 * lines. Each view is sized and positioned through LayoutUtils callbacks, with margins scaled by
 * DensityUtil.px41080p. initUI lays out the static views and then passes a hard-coded list of four
 * headlines to setData, which appends one TextView per item to ll_content. Only analytics runs on
 * resume and pause.
 */
package com.elralio.focus;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elralio.focus.utils.DensityUtil;
import com.elralio.focus.utils.FontUtils;
import com.elralio.focus.utils.FormatUtils;
import com.elralio.focus.utils.LayoutParamsSetter;
import com.elralio.focus.utils.LayoutUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: ActivityWindow
 * @Description: 顶部通知栏消息弹框
 */
public class ActivityWindow extends Activity {
	// 自定义弹框
	@ViewInject(R.id.window_ll_window)
	private LinearLayout ll_window;
	@ViewInject(R.id.window_tv_title)
	private TextView tv_title;
	@ViewInject(R.id.window_tv_date)
	private TextView tv_date;
	@ViewInject(R.id.window_iv_first)
	private ImageView iv_first_tip;
	@ViewInject(R.id.window_tv_first)
	private TextView tv_first_tip;
	@ViewInject(R.id.window_ll_content)
	private LinearLayout ll_content;
	@ViewInject(R.id.window_tv_timecount)
	private TextView tv_timecount;
	@ViewInject(R.id.window_tv_enter)
	private TextView tv_enter_button;

	// 全局变量
	private Context mContext;
	/**
	 * Shared by the setter callbacks. Each callback casts and overwrites it, so it ends up holding
	 * only the last view's parameters, and nothing reads it afterwards.
	 */
	private RelativeLayout.LayoutParams params;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before initUI, because initUI injects the annotated views from
		// it.
		setContentView(R.layout.activity_window);
		mContext = this;

		initUI(); // 初始化UI
		super.onCreate(savedInstanceState);
	}

	/**
	 * 初始化UI
	 */
	private void initUI() {
		// Binds the @ViewInject fields before any LayoutUtils call uses them.
		ViewUtils.inject(ActivityWindow.this);

		// 设置弹框
		LayoutUtils.setViewGetParams(mContext, ll_window, false, 900, false,
				500, null);
		LayoutUtils.setViewGetParams(mContext, tv_title, true, LayoutParams.WRAP_CONTENT, true,
				LayoutParams.WRAP_CONTENT, new LayoutParamsSetter() {
					@Override
					public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
						// The cast requires the title's parent to be a RelativeLayout; any other
						// parent type would throw ClassCastException. The same holds for the date
						// and tip setters.
						params = (RelativeLayout.LayoutParams) layoutParams;
						params.leftMargin = DensityUtil.px41080p(mContext, 30);
						params.topMargin = DensityUtil.px41080p(mContext, 20);
					}
				});
		tv_title.setTextSize(FontUtils.getLargeFont(mContext));
		LayoutUtils.setViewGetParams(mContext, tv_date, true, LayoutParams.WRAP_CONTENT, true,
				LayoutParams.WRAP_CONTENT, new LayoutParamsSetter() {
					@Override
					public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
						params = (RelativeLayout.LayoutParams) layoutParams;
						params.rightMargin = DensityUtil
								.px41080p(mContext, 30);
						params.topMargin = DensityUtil.px41080p(mContext, 20);
					}
				});
		tv_date.setTextSize(FontUtils.getMiddleFont(mContext));
		// The date is formatted once at creation and is not refreshed while the popup stays open.
		tv_date.setText(FormatUtils.getTodayDate2());

		LayoutUtils.setViewGetParams(mContext, iv_first_tip, false, 320, false,
				180, new LayoutParamsSetter() {
					@Override
					public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
						params = (RelativeLayout.LayoutParams) layoutParams;
						params.rightMargin = DensityUtil.px41080p(mContext, 65);
					}
				});
		// The left margin of 40 design units insets the whole column of lines added later by
		// setData.
		LayoutUtils.setViewGetParams(mContext, ll_content, true, LayoutParams.WRAP_CONTENT, true,
				LayoutParams.WRAP_CONTENT, new LayoutParamsSetter() {
					@Override
					public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
						params = (RelativeLayout.LayoutParams) layoutParams;
						params.leftMargin = DensityUtil.px41080p(mContext, 40);
					}
				});

		// These four strings are built in code and are the only content setData receives.
		List<String> dataList = new ArrayList<String>();
		dataList.add("阿里微博选拨成立音乐集团");
		dataList.add("1号店两创始人离职");
		dataList.add("沪指跌逾3%险守3800");
		dataList.add("iPhone 6s售价与iPhone 6接近");

		setData(dataList);
	}

	/**
	 * 根据数据设置弹框文字
	 */
	private void setData(List<String> data) {
		// With no lines to show, the popup is closed.
		if (data == null || data.isEmpty()) {
			finish();
		}

		// Each string becomes its own white single-line TextView, so a long headline stays on one
		// line. A bottom margin of 20 scaled units separates the lines.
		for (String item : data) {
			TextView tv_item = new TextView(mContext);
			tv_item.setText(item);
			tv_item.setTextColor(Color.WHITE);
			tv_item.setSingleLine();
			tv_item.setTextSize(FontUtils.getMiddleFont(mContext));

			LayoutUtils.addView(mContext, ll_content, tv_item, true, LayoutParams.WRAP_CONTENT, true,
					LayoutParams.WRAP_CONTENT, new LayoutParamsSetter() {
						@Override
						public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
							// The cast matches ll_content being a LinearLayout, which gives each
							// added line LinearLayout parameters.
							LinearLayout.LayoutParams lP = (LinearLayout.LayoutParams) layoutParams;
							lP.bottomMargin = DensityUtil.px41080p(mContext,
									20);
						}
					});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
