/*
 * Feeds a list of VideoInfo items to an adapter view as rows showing a time value, a title, a
 * cover image loaded through Universal Image Loader, a status circle and a playing badge. The list
 * handed to the constructor is held and changed in place by setData, clearData, addDataNext and
 * addDataPre, each ending in notifyDataSetChanged. getView inflates a row only when no recycled
 * view is offered, sizes its children once through DensityUtil and FontUtils, and caches them in a
 * ViewHolder tag. On every call it then rebinds text, image and state from palyPosition,
 * selectPosition and the position itself.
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
import com.elralio.focus.databases.VideoInfo;
import com.elralio.focus.utils.DensityUtil;
import com.elralio.focus.utils.FontUtils;
import com.elralio.focus.utils.FormatUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class VideoAdapter extends BaseAdapter {

    /**
     * Replaced by the constructor argument, so the adapter shares and mutates the caller's list;
     * setData, clearData and addDataNext need it non-null even though getCount treats null as empty.
     */
    private ArrayList<VideoInfo> list = new ArrayList<VideoInfo>();

    private Context context;

    private LayoutInflater inflater;

    /**
     * -1 means nothing selected. getView only tests whether this is zero or more, not which row it
     * names, so any such value gives every row the video_item_bg background.
     */
    private int selectPosition = -1;

    /**
     * Built once in the constructor and reused for every cover load.
     */
    private DisplayImageOptions options;

    /**
     * Index of the row that shows the iv_palying badge and the state_circle_palying circle; -1
     * shows them on no row.
     */
    private int palyPosition = -1;

	public VideoAdapter(Context context, ArrayList<VideoInfo> list) {
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(this.context);

        // RGB_565 decodes at 2 bytes per pixel instead of 4 for ARGB_8888, halving cover bitmap
        // memory at the cost of alpha.
        options = new DisplayImageOptions.Builder()
                // 设置图片在下载期间显示的图片
                .showImageOnLoading(R.drawable.video_default)
                // 设置图片Uri为空或是错误的时候显示的图片
                .showImageForEmptyUri(R.drawable.video_default)
                // 设置图片加载/解码过程中错误时候显示的图片
                .showImageOnFail(R.drawable.video_default)
                // 设置下载的图片是否缓存在内存中
                .cacheInMemory(true)
                // 设置下载的图片是否缓存在SD卡中
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                // 设置图片以如何的编码方式解码
                .bitmapConfig(Bitmap.Config.RGB_565)
                // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .considerExifParams(true).build();
    }

    /**
     * Redraws only when the value changes; repeating the same index triggers no refresh.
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

    /**
     * Clears first and then appends, so passing the adapter's own list leaves it empty. Only one
     * notifyDataSetChanged runs, from addDataNext.
     */
    public void setData(ArrayList<VideoInfo> listData) {
        list.clear();
        addDataNext(listData);
    }

    /**
     * Because the list is shared, this also empties the caller's list.
     */
    public void clearData() {
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends at the end; ArrayList.addAll throws NullPointerException on a null argument, so
     * listData must not be null.
     */
    public void addDataNext(ArrayList<VideoInfo> listData) {
        list.addAll(listData);
        notifyDataSetChanged();
    }

    /**
     * Puts newer items at the top, ahead of the current rows.
     */
    public void addDataPre(ArrayList<VideoInfo> listData) {
        // Keeps listData's order at the front: [C, D] plus [A, B] gives [A, B, C, D]. palyPosition
        // and selectPosition are plain indices, so a palyPosition of 0 that named C now names A.
        list.addAll(0, listData);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it changes whenever rows are inserted ahead of an item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final VideoInfo videoInfo = list.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.video_item, null);
            holder = new ViewHolder();

            // The cast requires the layout to give rl_left LinearLayout params; width is 120
            // through px41080p and height fills the row.
            holder.rl_left = (RelativeLayout) convertView.findViewById(R.id.video_rl_left);
            LinearLayout.LayoutParams llParam1 = (LinearLayout.LayoutParams) holder.rl_left.getLayoutParams();
            llParam1.width = DensityUtil.px41080p(context, 120);
            llParam1.height = RelativeLayout.LayoutParams.FILL_PARENT;

            holder.rl_left.setLayoutParams(llParam1);

            holder.tv_time = (TextView) convertView.findViewById(R.id.video_tv_time);
            RelativeLayout.LayoutParams rlParam1 = (RelativeLayout.LayoutParams) holder.tv_time.getLayoutParams();
            rlParam1.width = RelativeLayout.LayoutParams.FILL_PARENT;
            rlParam1.height = RelativeLayout.LayoutParams.WRAP_CONTENT;

            holder.tv_time.setLayoutParams(rlParam1);
            holder.tv_time.setTextSize(FontUtils.getSmaillFont(context));

            holder.tv_top = (TextView) convertView.findViewById(R.id.video_tv_top);
            RelativeLayout.LayoutParams rlParam2 = (RelativeLayout.LayoutParams) holder.tv_top.getLayoutParams();
            rlParam2.width = RelativeLayout.LayoutParams.FILL_PARENT;
            rlParam2.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            holder.tv_top.setLayoutParams(rlParam2);
            holder.tv_top.setTextSize(FontUtils.getSmaillFont(context));

            holder.rl_tiao = (RelativeLayout) convertView.findViewById(R.id.video_rl_tiao);
            LinearLayout.LayoutParams llParam = (LinearLayout.LayoutParams) holder.rl_tiao.getLayoutParams();
            llParam.width = DensityUtil.px41080p(context, 40);
            llParam.height = RelativeLayout.LayoutParams.FILL_PARENT;

            holder.rl_tiao.setLayoutParams(llParam);

            holder.tv_tiao = (TextView) convertView.findViewById(R.id.video_tv_tiao);
            RelativeLayout.LayoutParams rParam2 = (RelativeLayout.LayoutParams) holder.tv_tiao.getLayoutParams();
            // This width is a raw 1 pixel, not passed through px41080p, so it stays one pixel on
            // every screen.
            rParam2.width = 1;
            rParam2.height = RelativeLayout.LayoutParams.FILL_PARENT;

            holder.tv_tiao.setLayoutParams(rParam2);

            holder.iv_circle = (ImageView) convertView
                    .findViewById(R.id.video_iv_circle);
            RelativeLayout.LayoutParams rParam1 = (RelativeLayout.LayoutParams) holder.iv_circle.getLayoutParams();
            rParam1.width = DensityUtil.px41080p(context, 15);
            rParam1.height = DensityUtil.px41080p(context, 15);

            holder.iv_circle.setLayoutParams(rParam1);


            holder.ll_content = (RelativeLayout) convertView
                    .findViewById(R.id.video_ll_content);
            // Content box height 180 with 15 on each side, all through px41080p.
            LinearLayout.LayoutParams prarm5 = (LinearLayout.LayoutParams) holder.ll_content.getLayoutParams();
            prarm5.width = LinearLayout.LayoutParams.FILL_PARENT;
            prarm5.height = DensityUtil.px41080p(context, 180);
            prarm5.leftMargin = DensityUtil.px41080p(context, 15);
            prarm5.rightMargin = DensityUtil.px41080p(context, 15);

            holder.ll_content.setLayoutParams(prarm5);


            holder.iv_info = (ImageView) convertView
                    .findViewById(R.id.video_iv_info);

            RelativeLayout.LayoutParams rParam3 = (RelativeLayout.LayoutParams) holder.iv_info.getLayoutParams();
            rParam3.width = RelativeLayout.LayoutParams.FILL_PARENT;
            rParam3.height = RelativeLayout.LayoutParams.FILL_PARENT;

            holder.iv_info.setLayoutParams(rParam3);

            holder.iv_palying = (ImageView) convertView
                    .findViewById(R.id.video_iv_palying);
            RelativeLayout.LayoutParams prarm3 = (RelativeLayout.LayoutParams) holder.iv_palying.getLayoutParams();
            prarm3.width = DensityUtil.px41080p(context, 170);
            prarm3.height = DensityUtil.px41080p(context, 60);
            prarm3.topMargin = DensityUtil.px41080p(context, 20);

            holder.iv_palying.setLayoutParams(prarm3);

            holder.tv_title = (TextView) convertView
                    .findViewById(R.id.video_tv_title);
            RelativeLayout.LayoutParams prarm4 = (RelativeLayout.LayoutParams) holder.tv_title.getLayoutParams();
            prarm4.width = RelativeLayout.LayoutParams.FILL_PARENT;
            prarm4.height = RelativeLayout.LayoutParams.WRAP_CONTENT;

            holder.tv_title.setLayoutParams(prarm4);
            holder.tv_title.setPadding(
                    DensityUtil.px41080p(context, 10),
                    DensityUtil.px41080p(context, 5),
                    DensityUtil.px41080p(context, 10),
                    DensityUtil.px41080p(context, 5));
            holder.tv_title.setTextSize(FontUtils.getSmaillFont(context));

            // The holder rides on the view so the branch below can skip every findViewById and
            // layout step on reuse.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 1000L makes the product a long, so an update time of 1,500,000,000 becomes
        // 1,500,000,000,000 without wrapping past the int limit.
        holder.tv_time.setText(FormatUtils.getTimeInterval(videoInfo
                .getUpdateTime() * 1000L));
        holder.tv_title.setText(videoInfo.getTitle());

        // Called on every bind, recycled views included; the options show video_default while
        // loading, so a reused row does not keep the previous item's cover.
        ImageLoader.getInstance().displayImage(videoInfo.getvCover(), holder.iv_info, options);

        // The playing row gets the badge, the playing circle and a focus request; the else branch
        // resets both views for rows reused from a playing position.
        if (palyPosition == position) {
            holder.iv_palying.setVisibility(View.VISIBLE);
            holder.iv_circle.setImageResource(R.drawable.state_circle_palying);

            convertView.requestFocus();
        } else {
            holder.iv_palying.setVisibility(View.GONE);
            holder.iv_circle.setImageResource(R.drawable.state_circle_normal);
        }

        // Depends only on whether selectPosition is zero or more, so every row takes the same
        // background and also requests focus while a selection is set.
        if (selectPosition >= 0) {

            holder.ll_content
                    .setBackgroundResource(R.drawable.video_item_bg);
            convertView.requestFocus();
        } else {
            holder.ll_content
                    .setBackgroundResource(R.drawable.video_item_bg_normal);
        }

        // tv_top appears only on the first row; other rows hide it explicitly because a recycled
        // view may have come from position 0.
        if (position == 0) {
            holder.tv_top.setVisibility(View.VISIBLE);
        } else {
            holder.tv_top.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Holds the child views found once at inflation; only tv_time, tv_title, iv_info, iv_circle,
     * iv_palying, ll_content and tv_top are rebound on each getView call.
     */
    private static class ViewHolder {
        RelativeLayout rl_left;
        TextView tv_time;
        TextView tv_top;
        RelativeLayout rl_tiao;
        TextView tv_tiao;
        ImageView iv_circle;
        RelativeLayout ll_content;
        ImageView iv_info;
        ImageView iv_palying;
        TextView tv_title;
    }
}
