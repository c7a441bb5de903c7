/*
 * Lists the saved video history in a grid and reopens a chosen entry in ActivityMain. onCreate
 * injects the views, sizes them in initSize, then initData loads all VideoHistory rows from the
 * database; if there are none, an empty-state text replaces the grid. A click records an analytics
 * event and passes the entry's tab, category, vid and pid, with fromType "history", to
 * ActivityMain, then finishes this screen. onResume and onPause bracket the analytics sessions.
 */
package com.elralio.focus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elralio.analysis.agent.ElralioAnalysisAgent;
import com.elralio.focus.adapter.HistoryAdapter;
import com.elralio.focus.databases.VideoHistory;
import com.elralio.focus.databases.utils.DBOperateUtils;
import com.elralio.focus.utils.DensityUtil;
import com.elralio.focus.utils.FontUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ActivityHistory extends Activity {
    private Context mContext;

    private HistoryAdapter historyAdapter;

    /**
     * Backing list shared with the adapter. The click handler indexes it by grid position, so its
     * order must match the adapter's order.
     */
    private ArrayList<VideoHistory> videoHistories = new ArrayList<VideoHistory>();

    /**
     * Scratch layout-params references reused across the initSize steps. Each is cast to its
     * parent's params type, so the cast must match the view's container in the layout.
     */
    RelativeLayout.LayoutParams pRl = null;
    LinearLayout.LayoutParams pLl = null;

    @ViewInject(R.id.history_ll_top_title)
    private LinearLayout history_ll_top_title;

    @ViewInject(R.id.history_ll_top)
    private LinearLayout history_ll_top;
    @ViewInject(R.id.history_ll_top_right)
    private LinearLayout history_ll_top_right;
    @ViewInject(R.id.history_rl_center)
    private RelativeLayout history_rl_center;
    @ViewInject(R.id.history_rl_content)
    private RelativeLayout history_rl_content;
    @ViewInject(R.id.history_tv_title)
    private TextView history_tv_title;

    @ViewInject(R.id.history_gv)
    private GridView gridView;
    @ViewInject(R.id.history_tv_null)
    private TextView history_tv_null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_history);
        // Injection must follow setContentView, because the @ViewInject fields are looked up in
        // the inflated layout. It must also come before initSize, which dereferences those fields.
        ViewUtils.inject(this);
        mContext = this;
        initSize();
        initData();
    }

    private void initData() {
        List<VideoHistory> temp = DBOperateUtils.findAllVideoHistory(mContext);
        // A null result and an empty result both lead to the empty state. The adapter and click
        // listener are set only when there is at least one entry.
        if(temp != null && temp.size() > 0){
            videoHistories.addAll(temp);
            historyAdapter = new HistoryAdapter(mContext, videoHistories);
            gridView.setAdapter(historyAdapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    MobclickAgent.onEvent(mContext,"key_restore_history");
                    VideoHistory videoHistory = videoHistories.get(position);
                    Intent intent = new Intent(mContext, ActivityMain.class);
                    intent.putExtra("fromType", "history");
                    intent.putExtra("tabId",videoHistory.getTabId());
                    intent.putExtra("cateId",videoHistory.getCateId());
                    intent.putExtra("vid",videoHistory.getVid());
                    intent.putExtra("pid",videoHistory.getPid());
                    startActivity(intent);
                    // Finishing here takes the history list off the back stack, so pressing back
                    // from ActivityMain does not return to it.
                    finish();
                }
            });
        }else{
            history_tv_null.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng and Elralio session tracking must stay paired with the calls in onPause.
        MobclickAgent.onResume(this);
        ElralioAnalysisAgent.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        ElralioAnalysisAgent.onPause();
    }


    /**
     * Every size here is a 1080p pixel value converted by DensityUtil.px41080p, so the layout
     * keeps its proportions on other resolutions.
     */
    private void initSize() {
        pRl = (RelativeLayout.LayoutParams) history_ll_top.getLayoutParams();
        pRl.width = LayoutParams.MATCH_PARENT;
        pRl.height = DensityUtil.px41080p(mContext, 96f);
        history_ll_top.setLayoutParams(pRl);

        pLl = (LinearLayout.LayoutParams) history_ll_top_right.getLayoutParams();
        pLl.width = DensityUtil.px41080p(mContext, 148f);
        pLl.height = LayoutParams.MATCH_PARENT;
        history_ll_top_right.setLayoutParams(pLl);
        
        pLl = (LinearLayout.LayoutParams) history_ll_top_title.getLayoutParams();
        pLl.width = DensityUtil.px41080p(mContext,88f);
        pLl.height = LayoutParams.MATCH_PARENT;
        history_ll_top_title.setLayoutParams(pLl);


        history_rl_center.setPadding(0, 0, DensityUtil.px41080p(mContext, 60f), 0);
        pRl = (RelativeLayout.LayoutParams) history_rl_content.getLayoutParams();
        pRl.width = DensityUtil.px41080p(mContext, 1045f);
        pRl.height = DensityUtil.px41080p(mContext, 960f);
        history_rl_content.setLayoutParams(pRl);

        pRl = (RelativeLayout.LayoutParams) history_tv_title.getLayoutParams();
        pRl.width = LayoutParams.WRAP_CONTENT;
        pRl.height = LayoutParams.WRAP_CONTENT;
        pRl.leftMargin = DensityUtil.px41080p(mContext,40f);
        pRl.topMargin = DensityUtil.px41080p(mContext,10f);
        history_tv_title.setLayoutParams(pRl);
        history_tv_title.setTextSize(FontUtils.getLargeFont(mContext));

        pRl = (RelativeLayout.LayoutParams) gridView.getLayoutParams();
        pRl.width = LayoutParams.MATCH_PARENT;
        pRl.height = LayoutParams.MATCH_PARENT;
        int margin = DensityUtil.px41080p(mContext,40f);
        // The 20 is subtracted after scaling, so it is raw pixels. For example, if the scaled
        // margin is 40, the top and bottom margins become 20 while left and right stay 40.
        pRl.topMargin = margin - 20;
        pRl.bottomMargin = margin - 20;
        pRl.leftMargin = margin;
        pRl.rightMargin = margin;
        gridView.setLayoutParams(pRl);
        gridView.setHorizontalSpacing(DensityUtil.px41080p(mContext,25f));
        gridView.setVerticalSpacing(DensityUtil.px41080p(mContext,25f));
    }
}
