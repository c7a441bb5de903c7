/*
 * Feeds a list of SettingBean rows to a list view, one row per bean. Rows are recycled through a
 * holder kept in the view's tag. Text sizes are therefore set once per inflated row, and only the
 * texts are rewritten on reuse.
 */
package com.elralio.focus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elralio.focus.R;
import com.elralio.focus.bean.SettingBean;
import com.elralio.focus.utils.FontUtils;

import java.util.List;

/**
 * @ClassName: SettingAdapter
 * @Description: 设置列表的适配器，每行显示标题和当前状态
 */
public class SettingAdapter extends BaseAdapter {

	private Context mContext;
	private List<SettingBean> dataList;

	public SettingAdapter(Context mContext, List<SettingBean> dataList) {
		this.mContext = mContext;
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		// A null list reports 0 rows, so the list never asks getItem or getView for one.
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates and sizes a row only when the list offers no recycled view. Otherwise the
		// holder saved in the tag is reused.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.setting_item, null);
			holder = new ViewHolder();
			holder.tv_title = (TextView) convertView.findViewById(R.id.setting_item_tv_title);
			holder.tv_state = (TextView) convertView.findViewById(R.id.setting_item_tv_state);
			holder.tv_title.setTextSize(FontUtils.getMiddleFont(mContext));
			holder.tv_state.setTextSize(FontUtils.getMiddleFont(mContext));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SettingBean bean = dataList.get(position);
		holder.tv_title.setText(bean.getTitle());
		// The current index must lie inside stateArray. Index 1 of {"A", "B"} shows "B", and an
		// index outside the array throws here.
		holder.tv_state.setText(bean.getStateArray()[bean.getCurrentStateIndex()]);
		return convertView;
	}
}
