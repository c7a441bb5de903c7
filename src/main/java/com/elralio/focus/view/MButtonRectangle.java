/*
 * A Button made focusable in its constructor, with no other behaviour. That constructor takes an
 * AttributeSet, as layout inflation supplies.
 */
package com.elralio.focus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The about screen's rectangular button; focusable so a TV remote can reach it.
 */
public class MButtonRectangle extends Button {

    public MButtonRectangle(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
    }
}
