/*
 * Binds a list of VideoHistory records to history_item rows. The top area holds a cover image,
 * title and length; the bottom area holds the category and time since the last update. When a row
 * is first inflated, its sizes, padding and text sizes are set and its views are cached in a
 * ViewHolder stored as the view's tag. Recycled rows only rebind text and image. Covers load
 * through Universal Image Loader's singleton with one shared option set that shows video_default
 * while loading, for an empty URL and on failure.
 */
package com.elralio.focus.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elralio.focus.R;
import com.elralio.focus.databases.VideoHistory;
import com.elralio.focus.utils.DensityUtil;
import com.elralio.focus.utils.FontUtils;
import com.elralio.focus.utils.FormatUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

/**
 * @ClassName: HistoryAdapter
 * @Description: 观看历史视频的适配器
 * 
 */
public class HistoryAdapter extends BaseAdapter {

	/**
	 * The constructor replaces this empty list with the caller's reference, even if that is null,
	 * so the caller's later changes appear after notifyDataSetChanged.
	 */
	private ArrayList<VideoHistory> list = new ArrayList<VideoHistory>();
	private Context context;
	private LayoutInflater inflater;
	private DisplayImageOptions options;

	public HistoryAdapter(Context context, ArrayList<VideoHistory> list) {
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
		
		// Built once and reused for every row. Memory and disk caching avoid refetching covers
		// while scrolling back, and RGB_565 stores two bytes per pixel instead of the four of
		// ARGB_8888.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.video_default)	//加载时的图片
		.showImageForEmptyUri(R.drawable.video_default)	//url为空时的图片
		.showImageOnFail(R.drawable.video_default)	//加载失败时的图片
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.considerExifParams(true)
		.build();
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so getItem and getView are never reached for it.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		VideoHistory mVideoHistory = list.get(position);
		if (convertView == null) {
			// Inflating with a null parent drops the item root's XML layout parameters. The
			// children's parameters, which are adjusted below, are kept.
			convertView = inflater.inflate(R.layout.history_item, null);
			holder = new ViewHolder();
			
			//上部分：图片、标题、时长
			holder.history_ll_top = (RelativeLayout) convertView
					.findViewById(R.id.history_ll_top);
			// The cast relies on the top area sitting inside a LinearLayout. Its height of 180
			// design units plus the bottom's 45 fixes the row height on every screen density.
			LinearLayout.LayoutParams llParams = (LinearLayout.LayoutParams) holder.history_ll_top
					.getLayoutParams();
			llParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			llParams.height = DensityUtil.px41080p(context, 180f);
			holder.history_ll_top.setLayoutParams(llParams);
			
			holder.iv_info = (ImageView) convertView
					.findViewById(R.id.history_iv_info);
			
			holder.history_tv_title = (TextView) convertView
					.findViewById(R.id.history_tv_title);
			RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) holder.history_tv_title
					.getLayoutParams();
			rlParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			rlParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			holder.history_tv_title.setLayoutParams(rlParams);
			// Padding of 10 horizontally and 5 vertically, in 1080p design units, keeps the title
			// off the card edges.
			holder.history_tv_title.setPadding(DensityUtil.px41080p(context, 10f),
					DensityUtil.px41080p(context, 5f),
					DensityUtil.px41080p(context, 10f),
					DensityUtil.px41080p(context, 5f));
			holder.history_tv_title.setTextSize(FontUtils.getSmaillFont(context));
			
			holder.history_tv_length = (TextView) convertView
					.findViewById(R.id.history_tv_length);
			RelativeLayout.LayoutParams rlParams1 = (RelativeLayout.LayoutParams) holder.history_tv_length
					.getLayoutParams();
			rlParams1.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			rlParams1.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			rlParams1.topMargin = DensityUtil.px41080p(context, 5f);
			rlParams1.rightMargin = DensityUtil.px41080p(context, 5f);
			holder.history_tv_length.setLayoutParams(rlParams1);
			holder.history_tv_length.setTextSize(FontUtils.getSmaillFont(context));

			//下部分：类别名、时间
			holder.history_ll_bottom = (RelativeLayout) convertView
					.findViewById(R.id.history_ll_bottom);
			LinearLayout.LayoutParams llParams1 = (LinearLayout.LayoutParams) holder.history_ll_bottom
					.getLayoutParams();
			llParams1.width = ViewGroup.LayoutParams.MATCH_PARENT;
			llParams1.height = DensityUtil.px41080p(context, 45f);
			holder.history_ll_bottom.setLayoutParams(llParams1);
			
			holder.history_tv_cate_name = (TextView) convertView
					.findViewById(R.id.history_tv_cate_name);
			RelativeLayout.LayoutParams rlParams2 = (RelativeLayout.LayoutParams) holder.history_tv_cate_name
					.getLayoutParams();
			rlParams2.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			rlParams2.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			rlParams2.leftMargin = DensityUtil.px41080p(context, 5f);
			holder.history_tv_cate_name.setLayoutParams(rlParams2);
			holder.history_tv_cate_name.setTextSize(FontUtils.getSmaillFont(context));
			
			holder.history_tv_time = (TextView) convertView
					.findViewById(R.id.history_tv_time);
			RelativeLayout.LayoutParams rlParams3 = (RelativeLayout.LayoutParams) holder.history_tv_time
					.getLayoutParams();
			rlParams3.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			rlParams3.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			rlParams3.rightMargin = DensityUtil.px41080p(context, 5f);
			holder.history_tv_time.setLayoutParams(rlParams3);
			holder.history_tv_time.setTextSize(FontUtils.getSmaillFont(context));
			
			// The tag lets recycled rows skip findViewById and the layout setup above.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Binding runs for new and recycled rows alike. Every field must therefore be set here, or
		// a reused row would keep the previous record's values.
		holder.history_tv_cate_name.setText(mVideoHistory.getCateName());
		
		
		holder.history_tv_title.setText(mVideoHistory.getTitle());
		// FormatUtils.formatVideoLength turns the stored length into display text, prefixed with
		// the length label.
		holder.history_tv_length.setText("时长 " + FormatUtils.formatVideoLength(mVideoHistory.getvLength()));
		
		// Shows the elapsed time since the record's last update, as computed by
		// FormatUtils.getTimeInterval from that timestamp.
		holder.history_tv_time.setText(FormatUtils.getTimeInterval(mVideoHistory.getLastUpdateTime()));
		
		String url = mVideoHistory.getvCover();
		
		// The loader sets the placeholder at once and fills the ImageView asynchronously. A null
		// or empty url gets the video_default image.
		ImageLoader.getInstance().displayImage(url, holder.iv_info, options);
		
		return convertView;
	}

	/**
	 * Static, so the cached holder keeps no reference to the adapter.
	 */
	private static class ViewHolder {
		RelativeLayout history_ll_top,history_ll_bottom;
		ImageView iv_info;
		TextView history_tv_title;
		TextView history_tv_length;
		TextView history_tv_cate_name;
		TextView history_tv_time;
	}
}
