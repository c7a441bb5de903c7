/*
 * Shows a two-row settings list (default definition with three choices, default decoding with two)
 * whose current choices are read from stored integer preferences when the screen is built. Tapping
 * a row only cycles its choice in memory. Every onPause writes all choices back through saveState.
 * After saving, changeDefinition compares the stored definition with the value read at start and,
 * if it changed, opens ActivityMain and finishes this screen.
 */
package com.elralio.focus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elralio.analysis.agent.ElralioAnalysisAgent;
import com.elralio.focus.adapter.SettingAdapter;
import com.elralio.focus.bean.SettingBean;
import com.elralio.focus.utils.DensityUtil;
import com.elralio.focus.utils.FontUtils;
import com.elralio.focus.utils.LayoutParamsSetter;
import com.elralio.focus.utils.LayoutUtils;
import com.elralio.adsdk.utils.SharedPrefreUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: ActivitySetting
 * @Description: 设置Activity
 * 
 */
@SuppressWarnings("deprecation")
public class ActivitySetting extends Activity implements AdapterView.OnItemClickListener {

	@ViewInject(R.id.setting_rl_parent)
	private RelativeLayout rl_parent;
	@ViewInject(R.id.setting_tv_title)
	private TextView tv_title;
	@ViewInject(R.id.setting_lv)
	private ListView lv;
	
	/**
	 * Holds the definition choice as it was when initView ran. Taps never update it, so it stays
	 * the baseline that changeDefinition checks for a change.
	 */
	private int definitionIndex = 0;	//记录初始的清晰度
	private Context mContext;
	/**
	 * List positions match ListView rows, because onItemClick indexes this list by row position.
	 * Each bean's id, not its position, picks the preference key in saveState.
	 */
	private List<SettingBean> mDataList;
	private SettingAdapter mAdapter;
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 保持屏幕常亮
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_setting);

		mContext = ActivitySetting.this;
		// Injection must follow setContentView, or the annotated fields find no views. initView
		// uses them straight away.
		ViewUtils.inject(ActivitySetting.this);

		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		ElralioAnalysisAgent.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Saving on every pause stores the taps however the screen is left. It may also start
		// ActivityMain and finish this activity.
		saveState();
		MobclickAgent.onPause(this);
		ElralioAnalysisAgent.onPause();
	}

	/**
	 * 初始化UI
	 */
	private void initView() {
		// The root panel gets the fixed size values 1200 and 600. Its setter is empty, so no
		// margins are added.
		LayoutUtils.setViewGetParams(mContext, rl_parent, false, 1200, false,
				600, new LayoutParamsSetter() {
					@Override
					public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {

					}
				});
		LayoutUtils.setViewGetParams(mContext, tv_title, true, LayoutParams.WRAP_CONTENT, true,
				LayoutParams.WRAP_CONTENT, new LayoutParamsSetter() {
					@Override
					public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
						RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParams;
						// Margins of 20 and 60 in 1080p design units are scaled to this screen by
						// DensityUtil.px41080p.
						params.topMargin = DensityUtil.px41080p(mContext, 20);
						params.leftMargin = DensityUtil
								.px41080p(mContext, 60);
						tv_title.setTextSize(FontUtils.getLargeFont(mContext));
					}
				});
		LayoutUtils.setViewGetParams(mContext, lv, false, 800, true, LayoutParams.WRAP_CONTENT, null);
		
		mDataList = new ArrayList<SettingBean>();
		SettingBean mBean1 = new SettingBean();
		mBean1.setId(0);
		mBean1.setTitle("默认清晰度");
		mBean1.setStateArray(new String[]{"标清","高清","超清"});
		// A missing key falls back to 0, so a first run shows the first choice. The value is also
		// kept as the baseline for changeDefinition.
		definitionIndex = SharedPrefreUtils.getInt(mContext, "setting_definition", 0);
		mBean1.setCurrentStateIndex(definitionIndex);
		mDataList.add(mBean1);
		
		SettingBean mBean2 = new SettingBean();
		mBean2.setId(1);
		mBean2.setTitle("默认解码");
		mBean2.setStateArray(new String[]{"软解","硬解"});
		// Decoding has no baseline field, so changing it is only saved and never triggers a
		// restart.
		mBean2.setCurrentStateIndex(SharedPrefreUtils.getInt(mContext, "setting_decoding", 0));
		mDataList.add(mBean2);
		
		mAdapter = new SettingAdapter(mContext, mDataList);
		lv.setAdapter(mAdapter);
		lv.setOnItemClickListener(this);
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Advances the tapped row to its next choice and wraps past the end. For example,
		// definition at 2 becomes 3, which reaches the array length of 3 and resets to 0.
		SettingBean bean = mDataList.get(position);
		int cIndex = bean.getCurrentStateIndex();
		cIndex++;
		if(cIndex >= bean.getStateArray().length){
			cIndex = 0;
		}
		bean.setCurrentStateIndex(cIndex);
		// Redraws the rows so the new choice text appears. Nothing is stored until saveState.
		mAdapter.notifyDataSetChanged();
	}
	
	/**保存当前选择的设置项*/
	private void saveState(){
		if(mDataList != null){
			String key = null;
			for (SettingBean bean : mDataList) {
				key = null;
				// Ids 0 to 3 each map to a key. Any other id leaves key null, and that bean is not
				// saved.
				switch (bean.getId()) {
				case 0:
					key = "setting_definition";
					break;
				case 1:
					key = "setting_decoding";
					break;
				case 2:
					key = "setting_browsing_mode";
					break;
				case 3:
					key = "setting_info_pushing";
					break;
				default:
					break;
				}
				if(key != null){
					SharedPrefreUtils.putInt(mContext, key, bean.getCurrentStateIndex());
				}
			}
		}
		// Runs after the loop has written the preferences, so the stored value it reads reflects
		// this session's taps.
		changeDefinition();	//切换清晰度
	}
	
	/**切换清晰度*/
	private void changeDefinition(){
		int current = SharedPrefreUtils.getInt(mContext, "setting_definition", 0);
		// For example, opened at 0, tapped once to 1, then paused: the stored 1 differs from the
		// baseline 0, so ActivityMain starts with fromType "definition" and this screen closes.
		if(definitionIndex != current){
			Intent intent = new Intent(mContext,ActivityMain.class);
			intent.putExtra("fromType", "definition");
			startActivity(intent);
			finish();
		}
	}
}
