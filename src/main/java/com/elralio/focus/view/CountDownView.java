/*
 * A white, centred TextView that counts whole seconds down on a Handler of the thread that created
 * it. startCountDown shows the start value and schedules tick, which lowers the count each second
 * and calls the UICallBack at 0. Pause and resume cancel and re-post that same tick.
 */
package com.elralio.focus.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.widget.TextView;

import com.elralio.focus.utils.FontUtils;

/**
 * Shows the seconds left, one less each second, and calls the UICallBack at 0.
 */
public class CountDownView extends TextView {
    private Handler handler = new Handler();
    private int mSeconds;
    private UICallBack mCallBack;

    private Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Decrements before showing: startCountDown(3) shows 3, then 2, 1 and 0 a second
            // apart, and calls back at 0 after three seconds.
            mSeconds--;
            setText(String.valueOf(mSeconds));
            if (mSeconds <= 0) {
                mCallBack.callBack();
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public CountDownView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(FontUtils.getLargeFont(context));
    }

    public void startCountDown(int seconds, UICallBack callBack) {
        mSeconds = seconds;
        mCallBack = callBack;
        setText(String.valueOf(mSeconds));
        // Drops any pending tick, so a restart does not run two chains at double speed.
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, 1000);
    }

    public void pauseCountDown() {
        handler.removeCallbacks(tick);
    }

    public void resumeCountDown() {
        handler.removeCallbacks(tick);
        // A finished count stays finished: at 0 no tick is posted, so the callback does not fire
        // twice.
        if (mSeconds > 0) {
            handler.postDelayed(tick, 1000);
        }
    }
}
