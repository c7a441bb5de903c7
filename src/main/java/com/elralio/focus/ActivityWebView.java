/*
 * Shows one web page full screen, loaded once in onCreate from an intent extra. The only input it
 * handles itself is the back key, which ends the activity with a result.
 */
package com.elralio.focus;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elralio.analysis.agent.ElralioAnalysisAgent;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

/**
 * Shows the page of the "url" extra. Back closes it with RESULT_OK, which the splash screen waits
 * for to resume its countdown.
 */
public class ActivityWebView extends Activity {

    @ViewInject(R.id.webview_wv)
    private WebView webview_wv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on while the page is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_webview);
        ViewUtils.inject(this);
        // Links open inside this view instead of a browser.
        webview_wv.setWebViewClient(new WebViewClient());
        webview_wv.loadUrl(getIntent().getStringExtra("url"));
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The result must be set before finish to reach the caller. Without this branch, the
            // default back handling would finish with RESULT_CANCELED.
            setResult(RESULT_OK);
            finish();
            return true;
        }
        // Every other key goes to the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
