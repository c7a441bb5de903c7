/*
 * ViewPager that declines D-pad left and right key events. It reports them as unhandled without
 * passing them to the pager, while every other key goes through the normal ViewPager dispatch, so
 * remote arrow keys cannot flip pages.
 */
package com.elralio.focus.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;

public class ElralioViewPager extends ViewPager {

public ElralioViewPager(Context context) {
        super(context);
        }
public ElralioViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        }
@Override
public boolean dispatchKeyEvent(KeyEvent event) {
    int keyCode = event.getKeyCode();
    boolean ret = false; 
    switch (keyCode) {
        case KeyEvent.KEYCODE_DPAD_LEFT:
        	ret = false;
            break;
        case KeyEvent.KEYCODE_DPAD_RIGHT:
        	ret = false;
        	break;
        default:
        	ret = super.dispatchKeyEvent(event);
        	break;
    }
    return ret;
}
}
