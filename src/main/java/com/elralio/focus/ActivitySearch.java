/*
 * Shows a search screen with a hard-coded tag cloud; tapping a tag only shows a toast with its
 * title. onCreate hands off to initSize, which sets the content view, injects the views, scales
 * the header and content box from 1080p values, and then fills the tag list. onResume and onPause
 * bracket the analytics sessions.
 */
package com.elralio.focus;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elralio.analysis.agent.ElralioAnalysisAgent;
import com.elralio.focus.bean.TagBean;
import com.elralio.focus.utils.DensityUtil;
import com.elralio.adsdk.utils.ToastUtils;
import com.elralio.focus.view.TagListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ActivitySearch extends Activity {
    private Context mContext;

    RelativeLayout.LayoutParams pRl = null;
    LinearLayout.LayoutParams pLl = null;


    @ViewInject(R.id.search_lv_tag)
    private TagListView search_lv_tag;

    @ViewInject(R.id.search_ll_top_title)
    private LinearLayout search_ll_top_title;

    @ViewInject(R.id.search_ll_top)
    private LinearLayout search_ll_top;
    @ViewInject(R.id.search_ll_top_right)
    private LinearLayout search_ll_top_right;
    @ViewInject(R.id.search_rl_center)
    private RelativeLayout search_rl_center;
    @ViewInject(R.id.search_ll_content)
    private LinearLayout search_ll_content;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mContext = this;
        initSize();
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
        MobclickAgent.onPause(this);
        ElralioAnalysisAgent.onPause();
    }

    private void initSize() {
        // Layout and injection happen here rather than in onCreate, so initSize must run before
        // anything touches the injected fields.
        setContentView(R.layout.activity_search);
        ViewUtils.inject(this);

        pRl = (RelativeLayout.LayoutParams) search_ll_top.getLayoutParams();
        pRl.width = LayoutParams.MATCH_PARENT;
        pRl.height = DensityUtil.px41080p(mContext, 96f);
        search_ll_top.setLayoutParams(pRl);

        pLl = (LinearLayout.LayoutParams) search_ll_top_right.getLayoutParams();
        pLl.width = DensityUtil.px41080p(mContext, 324f);
        pLl.height = LayoutParams.MATCH_PARENT;
        search_ll_top_right.setLayoutParams(pLl);

        pLl = (LinearLayout.LayoutParams) search_ll_top_title.getLayoutParams();
        pLl.width = DensityUtil.px41080p(mContext,88f);
        pLl.height = LayoutParams.MATCH_PARENT;
        search_ll_top_title.setLayoutParams(pLl);


        search_rl_center.setPadding(0, 0, DensityUtil.px41080p(mContext, 60f), 0);

        pRl = (RelativeLayout.LayoutParams) search_ll_content.getLayoutParams();
        pRl.width = DensityUtil.px41080p(mContext, 1100f);
        pRl.height = DensityUtil.px41080p(mContext, 800f);
        search_ll_content.setLayoutParams(pRl);

        // Tags are filled only after the content container has been sized.
        initTags();

    }

    private void initTags() {
        // Ten fixed sample tags with nothing fetched, so changing them means editing this list.
        List<TagBean> tagList = new ArrayList<TagBean>();
        tagList.add(new TagBean("女排行注目礼"));
        tagList.add(new TagBean("拜仁国米今晚大战"));
        tagList.add(new TagBean("中超"));
        tagList.add(new TagBean("足联主席被撒钞票"));
        tagList.add(new TagBean("郜林扔鞋砸球迷"));
        tagList.add(new TagBean("德玛西亚杯"));
        tagList.add(new TagBean("lol英雄联盟"));
        tagList.add(new TagBean("中国女排险胜美国"));
        tagList.add(new TagBean("北京国安"));
        tagList.add(new TagBean("散打女王复出"));
        search_lv_tag.setData(tagList);
        search_lv_tag.setOnItemClickListener(new TagListView.OnItemsClickListener() {
            @Override
            public void onClick(View v, TagBean tag) {
                // No search is run; the click only shows the tag title back to the user.
                ToastUtils.showAnToast(mContext, tag.getTitle());
            }
        });
    }


}
