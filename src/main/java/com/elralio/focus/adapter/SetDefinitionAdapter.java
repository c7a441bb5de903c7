/*
 * Shows DefinitionBean names in rows of layout_set_definition_item, one TextView each, recycled
 * through a tagged ViewHolder. A null list from the caller leaves the empty default list in place,
 * so getCount returns 0. Each bind sets the row's name and picks its text color from the bean's
 * state.
 */
package com.elralio.focus.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elralio.focus.R;
import com.elralio.focus.bean.DefinitionBean;
import com.elralio.focus.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: SetDefinitionAdapter
 * @Description: 清晰度选择列表的适配器
 */
public class SetDefinitionAdapter extends BaseAdapter {

	private Context mContext;
	private List<DefinitionBean> dataList = new ArrayList<DefinitionBean>();

	public SetDefinitionAdapter(Context mContext, List<DefinitionBean> dataList) {
		if (dataList != null) {
			this.dataList = dataList;
		}
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.layout_set_definition_item, null);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.set_definition_item_title);
			// The text size is derived from 36 in 1080p design units by DensityUtil.px2dip41080p,
			// and is set only once per inflated view.
			viewHolder.tv_name.setTextSize(DensityUtil.px2dip41080p(mContext, 36));
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		DefinitionBean bean = dataList.get(position);
		viewHolder.tv_name.setText(bean.getName());
		// 选中、可用、不可用三种状态的文字颜色
		if(bean.isChoose()){
			// The chosen check comes first, so a bean that is both chosen and disabled still shows
			// the chosen color. Unchosen beans get white when enabled and a third color otherwise.
			viewHolder.tv_name.setTextColor(-13504);
		} else if (bean.isEnable()) {
			viewHolder.tv_name.setTextColor(Color.WHITE);
		} else {
			viewHolder.tv_name.setTextColor(-8813685);
		}
		return convertView;
	}

	private static class ViewHolder {
		TextView tv_name;
	}
}
