/*
 * FlowLayout that turns a list of TagBean items into clickable TextView children with white text,
 * one per item. A tap reports the view and its TagBean to a single registered listener. setData
 * appends views and never removes existing ones, so calling it twice shows both lists.
 */
package com.elralio.focus.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.elralio.focus.R;
import com.elralio.focus.bean.TagBean;
import com.elralio.focus.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class TagListView extends FlowLayout {
  private List<TagBean> mDataList = new ArrayList<TagBean>();
  private OnItemsClickListener mListener;

  public TagListView(Context context, AttributeSet attributeSet,
                                int defStyle) {
    super(context, attributeSet, defStyle);
  }

  public TagListView(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
  }

  public TagListView(Context context) {
    super(context);
  }

  private void inflateView(final TagBean tag) {
    TextView tv = new TextView(getContext());
    tv.setText(tag.getTitle());
    tv.setFocusable(true);
    tv.setClickable(true);
    tv.setTextColor(Color.WHITE);
    LayoutParams p = new LayoutParams(
        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    // The margins are raw pixels (20 on the right, 15 below), while the padding is the result of
    // DensityUtil.px41080p with 12.
    p.setMargins(0, 0, 20, 15);
    int padding = DensityUtil.px41080p(getContext(), 12);
    tv.setPadding(padding, padding, padding, padding);
    tv.setBackgroundResource(R.drawable.tag_bg);
    tv.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View arg0) {
        // The listener is read at click time, so one set after setData still gets clicks; with
        // none set, clicks are ignored.
        if (mListener != null) {
          mListener.onClick(arg0, tag);
        }
      }
    });
    addView(tv, p);
  }

  public void setData(List<TagBean> dataList) {
    // A null or empty list returns early, keeping the previous mDataList and its views.
    if (dataList == null || dataList.isEmpty())
      return;
    mDataList = dataList;
    for (TagBean tag : mDataList) {
      inflateView(tag);
    }
  }

  public void setOnItemClickListener(OnItemsClickListener listener) {
    this.mListener = listener;
  }

  public interface OnItemsClickListener {
    public void onClick(View v, TagBean tag);
  }
}
