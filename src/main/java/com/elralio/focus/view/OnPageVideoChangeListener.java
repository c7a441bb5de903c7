/*
 * Callback contract for moving to a new video page, either with full details or by URL alone.
 */
package com.elralio.focus.view;

public interface OnPageVideoChangeListener {
	public void setNewVideoPage(String url, String img, long videoSum, String title, String intro, String source, int length, int tab);
	
	public void setNewSectionVideoPage(String url);
}
