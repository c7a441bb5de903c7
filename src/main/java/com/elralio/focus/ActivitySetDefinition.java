/*
 * Shows a three-option video definition picker as a popup that closes itself after a period with
 * no key presses. onCreate reads the saved choice and the DefinitionUrl extra, and finishes at
 * once if that extra is absent. initView builds the options, enabling each one only if the URL set
 * offers that definition. Picking an enabled option saves it; if it differs from the value read at
 * start, ActivityMain is reopened with fromType "definition". Every close path goes through exit,
 * which cancels the pending auto-close message.
 */
package com.elralio.focus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.elralio.analysis.agent.ElralioAnalysisAgent;
import com.elralio.focus.adapter.SetDefinitionAdapter;
import com.elralio.focus.bean.DefinitionBean;
import com.elralio.focus.bean.DefinitionUrl;
import com.elralio.focus.utils.DensityUtil;
import com.elralio.adsdk.utils.SharedPrefreUtils;
import com.elralio.adsdk.utils.ToastUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ActivitySetDefinition extends Activity {
    private Context mContext;

    @ViewInject(R.id.set_ifinition_rl_parent)
    private RelativeLayout set_ifinition_rl_parent;
    @ViewInject(R.id.set_ifinition_lv)
    private ListView set_ifinition_lv;

    private ArrayList<DefinitionBean> definitionBeans = new ArrayList<DefinitionBean>(3);
    private SetDefinitionAdapter setDefinitionAdapter;
    private DefinitionUrl definitionUrl;
    /**
     * The choice is read once in onCreate. changeDefinition compares it with the newly saved value
     * to detect a real change.
     */
    private int definitionIndex;
    /**
     * Idle timeout in milliseconds: 5000 ms without a key press triggers exit.
     */
    private long exitTime = 5000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_set_definition);
        mContext = this;
        ViewUtils.inject(this);
        definitionIndex = SharedPrefreUtils.getInt(mContext,"setting_definition",0);
        definitionUrl = (DefinitionUrl) getIntent().getSerializableExtra("url");
        // Returning early skips initView, so no auto-close message is ever queued for an activity
        // that is already finishing.
        if(definitionUrl == null){
            finish();
            return;
        }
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
        MobclickAgent.onPause(this);
        ElralioAnalysisAgent.onPause();
    }


    private void initView() {
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) set_ifinition_rl_parent.getLayoutParams();
        p.height = LayoutParams.WRAP_CONTENT;
        p.width = DensityUtil.px41080p(mContext,200f);
        p.topMargin = DensityUtil.px41080p(mContext, 198f);
        p.rightMargin = DensityUtil.px41080p(mContext, 60f);
        set_ifinition_rl_parent.setLayoutParams(p);

        // Ids 0, 1 and 2 are the values stored under setting_definition. They also equal the list
        // positions, because the beans are added in id order.
        DefinitionBean definitionBean = new DefinitionBean();
        definitionBean.setId(0);
        definitionBean.setName("标清");
        // The chosen flag marks the saved option, while the enabled flag comes from DefinitionUrl.
        // The saved option can therefore show as chosen yet disabled.
        definitionBean.setChoose(definitionIndex == definitionBean.getId());
        definitionBean.setEnable(definitionUrl.isNormal());
        definitionBeans.add(definitionBean);

        definitionBean = new DefinitionBean();
        definitionBean.setId(1);
        definitionBean.setName("高清");
        definitionBean.setChoose(definitionIndex == definitionBean.getId());
        definitionBean.setEnable(definitionUrl.isHigh());
        definitionBeans.add(definitionBean);

        definitionBean = new DefinitionBean();
        definitionBean.setId(2);
        definitionBean.setName("超清");
        definitionBean.setChoose(definitionIndex == definitionBean.getId());
        definitionBean.setEnable(definitionUrl.isSuper());
        definitionBeans.add(definitionBean);

        setDefinitionAdapter = new SetDefinitionAdapter(mContext, definitionBeans);
        set_ifinition_lv.setAdapter(setDefinitionAdapter);
        set_ifinition_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DefinitionBean definitionBean = definitionBeans.get(position);
                // A disabled option shows a toast and leaves the popup open; the idle timer still
                // closes it later.
                if (!definitionBean.isEnable()) {
                    ToastUtils.showAnToast(mContext,"该视频暂不支持"+definitionBean.getName()+"播放，请切换其他清晰度试试吧！");
                } else {
                    // Saved before changeDefinition runs, so its comparison reads the new value.
                    SharedPrefreUtils.putInt(mContext,"setting_definition",definitionBean.getId());
                    changeDefinition(definitionBean.getName());
                }
            }
        });
        set_ifinition_lv.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Any key event restarts the countdown by dropping the pending message and queuing
                // a new one. Returning false lets the list still handle the key.
                handler.removeMessages(0);
                handler.sendEmptyMessageDelayed(0, exitTime);
                return false;
            }
        });
        set_ifinition_lv.requestFocus();
        // Starts the first countdown, so with no key press the popup closes after exitTime.
        handler.sendEmptyMessageDelayed(0, exitTime);
    }

    // Closes the popup once no key has been pressed for exitTime
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what 0 is used, both for the timeout message and in removeMessages.
            switch (msg.what) {
                case 0:
                    exit();
                    break;
            }

        }
    };

    private void changeDefinition(String name) {
        // For example, if 0 was saved at open and the user picks 1, then 0 != 1, so the toast
        // shows and ActivityMain restarts. Picking 0 again only closes the popup.
        if(definitionIndex != SharedPrefreUtils.getInt(mContext,"setting_definition",0)){
            ToastUtils.showAnToast(mContext,"正在为您切换至" + name + "视频源播放");
            Intent intent = new Intent(mContext, ActivityMain.class);
            intent.putExtra("fromType", "definition");
            startActivity(intent);
        }
        exit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean f = false;
        switch (keyCode) {
            // Back closes through exit so the timer is cancelled and the popup animation runs;
            // returning true consumes the key.
            case KeyEvent.KEYCODE_BACK:
                exit();
                f = true;
                break;
            default:
                f = super.onKeyDown(keyCode, event);
                break;
        }
        return f;
    }

    private void exit() {
        // Removing the queued message first stops the timeout from calling exit again after a
        // manual close.
        handler.removeMessages(0);
        this.finish();
        overridePendingTransition(R.anim.activity_popup_in, R.anim.activity_popup_out);
    }

}
