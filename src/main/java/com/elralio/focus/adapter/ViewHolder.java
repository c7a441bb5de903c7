package com.elralio.focus.adapter;

import android.widget.TextView;

/**
 * @ClassName: ViewHolder
 * @Description: 列表条目的视图持有者（标题、状态）
 */
class ViewHolder {
	/**
	 * Inside HistoryAdapter and SetDefinitionAdapter, the name ViewHolder resolves to their own
	 * nested classes, not to this one.
	 */
	TextView tv_title;
	TextView tv_state;
	
}
