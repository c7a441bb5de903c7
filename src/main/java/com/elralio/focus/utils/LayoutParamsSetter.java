/*
 * Callback that lets callers adjust freshly sized layout params before LayoutUtils applies them.
 */
package com.elralio.focus.utils;

import android.view.ViewGroup;

public interface LayoutParamsSetter {
	public void setLayoutParams(ViewGroup.LayoutParams params);
}
