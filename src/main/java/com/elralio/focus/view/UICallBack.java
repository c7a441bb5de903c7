/*
 * Lets a view signal its owner through a Handler message. CountDownView calls callBack when it
 * reaches 0, and the message is handled on the handler's thread.
 */
package com.elralio.focus.view;

import android.os.Handler;

/**
 * Sends the message what to the handler when called.
 */
public class UICallBack {
    private Handler handler;
    private int what;

    public UICallBack(Handler handler, int what) {
        this.handler = handler;
        this.what = what;
    }

    public void callBack() {
        handler.sendEmptyMessage(what);
    }
}
