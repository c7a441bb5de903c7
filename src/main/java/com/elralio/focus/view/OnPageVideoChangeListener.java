package com.elralio.focus.view;

public interface OnPageVideoChangeListener {
	/**
	 * vid is a String here, though VideoHistory stores it as int.
	 */
	public void setNewVideoPage(String vid, String title, long videoSum, String vCover, String intro, String vFrom, int updateTime, int order);
	
	public void setNewSectionVideoPage(String sample);
}
