/*
 * Binds a list of CategoryInfo rows to an adapter view, showing each category name, highlighting
 * one selected row and showing a marker icon on one playing row. A row view is inflated only when
 * no recycled view is offered, sized once through DensityUtil and FontUtils, and its children are
 * cached in a ViewHolder stored as the view's tag. setSelectPosition and setPalyPosition store a
 * row index and redraw, and getView compares each position with those two indices.
 */
package com.elralio.focus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elralio.focus.R;
import com.elralio.focus.databases.CategoryInfo;
import com.elralio.focus.utils.DensityUtil;
import com.elralio.focus.utils.FontUtils;

import java.util.ArrayList;

public class CategoryAdapter extends BaseAdapter {

	private ArrayList<CategoryInfo> list;

	private Context context;

	private LayoutInflater inflater;

	/**
	 * Index of the highlighted row; the initial -1 matches no position, so no row is highlighted
	 * until a caller sets one.
	 */
	private int selectPosition = -1;

	/**
	 * Index of the row whose iv_cate_playing icon is shown; -1 shows it on no row.
	 */
	private int palyPosition = -1;
	
	public CategoryAdapter(Context context, ArrayList<CategoryInfo> list) {
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	/**
	 * Redraws only when the index actually changes, so repeating the same value costs no list
	 * refresh.
	 */
	public void setSelectPosition(int selectPosition) {
		if (this.selectPosition != selectPosition) {
			this.selectPosition = selectPosition;
			notifyDataSetChanged();
		}
	}

	public void setPalyPosition(int palyPosition) {
		if (this.palyPosition != palyPosition) {
			this.palyPosition = palyPosition;
			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		// A null list reports zero rows, so the adapter view asks for no items.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it names a slot in the list rather than a particular
		// CategoryInfo.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final CategoryInfo categoryInfo = list.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.category_item, null);
			holder = new ViewHolder();

			holder.rl_cate_out = (RelativeLayout) convertView
					.findViewById(R.id.rl_cate_out);
			// Sizes are fixed once at inflation (height 102, margins 8, each passed through
			// DensityUtil.px41080p), and recycled views keep them.
			RelativeLayout.LayoutParams llParamRoot = (RelativeLayout.LayoutParams) holder.rl_cate_out
					.getLayoutParams();
			llParamRoot.width = RelativeLayout.LayoutParams.FILL_PARENT;
			llParamRoot.height = DensityUtil.px41080p(context, 102);
			llParamRoot.topMargin = DensityUtil.px41080p(context, 8);
			llParamRoot.bottomMargin = DensityUtil.px41080p(context, 8);

			holder.rl_cate_out.setLayoutParams(llParamRoot);

			holder.tv_cate_name = (TextView) convertView
					.findViewById(R.id.tv_cate_name);
			holder.tv_cate_name.setTextSize(FontUtils.getLargeFont(context));

			holder.iv_cate_playing = (ImageView) convertView
					.findViewById(R.id.iv_cate_playing);
			RelativeLayout.LayoutParams ivParam = (RelativeLayout.LayoutParams) holder.iv_cate_playing
					.getLayoutParams();
			ivParam.height = DensityUtil.px41080p(context, 32);
			ivParam.width = DensityUtil.px41080p(context, 32);
			ivParam.leftMargin = DensityUtil.px41080p(context, 5);

			holder.iv_cate_playing.setLayoutParams(ivParam);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The name is padded with one space on each side before display.
		holder.tv_cate_name.setText(" " + categoryInfo.getCateName() + " ");

		// Both branches set background, text colour and text background, so a recycled view that
		// was the selected row loses its highlight when rebound to another position.
		if (selectPosition == position) {
			holder.rl_cate_out.setBackgroundResource(R.drawable.cate_item_bg_pressed);
			holder.tv_cate_name.setTextColor(context.getResources().getColor(
					R.color.view_white));
			holder.tv_cate_name.setBackgroundResource(R.drawable.video_item_bg_normal);
		} else {
			holder.rl_cate_out.setBackgroundResource(R.drawable.cate_item_bg);
			holder.tv_cate_name.setTextColor(context.getResources().getColorStateList(
					R.color.text_listcate_selector));
			holder.tv_cate_name.setBackgroundResource(R.drawable.video_item_bg);
		}

		// Visibility is set in both branches because a recycled view still carries the icon state
		// of the row it last showed.
		if (palyPosition == position) {
			holder.iv_cate_playing.setVisibility(View.VISIBLE);
		} else {
			holder.iv_cate_playing.setVisibility(View.GONE);
		}

		return convertView;
	}

	private static class ViewHolder {
		RelativeLayout rl_cate_out;
		TextView tv_cate_name;
		ImageView iv_cate_playing;
	}
}
