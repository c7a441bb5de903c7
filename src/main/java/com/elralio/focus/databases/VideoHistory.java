/*
 * Row type that the xUtils database layer maps to a table named VideoHistory. Each of its sixteen
 * private fields is bound by an @Column annotation to a column of the same name. Plain getters and
 * setters read and write those fields. The class has no behaviour beyond toString, so the code
 * that fills or queries these rows lives in its callers.
 */
package com.elralio.focus.databases;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

/**
 * The table name given here is the name used in the database, not the class name, so renaming the
 * class leaves stored rows reachable.
 */
@Table(name = "VideoHistory")
public class VideoHistory extends EntityBase {
	@Column(column = "tabId")
	private int tabId;
	@Column(column = "vid")
	private int vid;
	@Column(column = "pid")
	private int pid;
	/**
	 * Unlike vid and pid, sid is stored as text, so it is compared and sorted as a string.
	 */
	@Column(column = "sid")
	private String sid;
	@Column(column = "cateId")
	private int cateId;
	@Column(column = "vCount")
	private int vCount;
	@Column(column = "vLength")
	private int vLength;
	/**
	 * vTime is kept as a string column, whereas the two update-time fields below are numeric.
	 */
	@Column(column = "vTime")
	private String vTime;
	@Column(column = "title")
	private String title;
	@Column(column = "vCover")
	private String vCover;
	@Column(column = "intro")
	private String intro;
	@Column(column = "vFrom")
	private String vFrom;
	/**
	 * updateTime is an int column while lastUpdateTime is a long; values that need more than 32
	 * bits fit only in the latter.
	 */
	@Column(column = "updateTime")
	private int updateTime;
	@Column(column = "lastUpdateTime")
	private long lastUpdateTime;
	@Column(column = "videoSum")
	private long videoSum;
	@Column(column = "cateName")
	private String cateName;

	public int getTabId() {
		return tabId;
	}

	public void setTabId(int tabId) {
		this.tabId = tabId;
	}

	public int getVid() {
		return vid;
	}

	public void setVid(int vid) {
		this.vid = vid;
	}

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public int getCateId() {
		return cateId;
	}

	public void setCateId(int cateId) {
		this.cateId = cateId;
	}

	/**
	 * These accessors keep the lowercase v after get and set, as in getvCount, matching the field
	 * name rather than capitalising it.
	 */
	public int getvCount() {
		return vCount;
	}

	public void setvCount(int vCount) {
		this.vCount = vCount;
	}

	public int getvLength() {
		return vLength;
	}

	public void setvLength(int vLength) {
		this.vLength = vLength;
	}

	public String getvTime() {
		return vTime;
	}

	public void setvTime(String vTime) {
		this.vTime = vTime;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getvCover() {
		return vCover;
	}

	public void setvCover(String vCover) {
		this.vCover = vCover;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getvFrom() {
		return vFrom;
	}

	public void setvFrom(String vFrom) {
		this.vFrom = vFrom;
	}

	public int getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(int updateTime) {
		this.updateTime = updateTime;
	}

	public long getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void setLastUpdateTime(long lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public long getVideoSum() {
		return videoSum;
	}

	public void setVideoSum(long videoSum) {
		this.videoSum = videoSum;
	}

	public String getCateName() {
		return cateName;
	}

	public void setCateName(String cateName) {
		this.cateName = cateName;
	}

	/**
	 * Concatenates all sixteen fields in declaration order; null strings appear as the text null
	 * rather than throwing.
	 */
	@Override
	public String toString() {
		return "VideoHistory [tabId=" + tabId + ", vid=" + vid + ", pid="
				+ pid + ", sid=" + sid + ", cateId=" + cateId + ", vCount="
				+ vCount + ", vLength=" + vLength + ", vTime=" + vTime
				+ ", title=" + title + ", vCover=" + vCover + ", intro="
				+ intro + ", vFrom=" + vFrom + ", updateTime=" + updateTime
				+ ", lastUpdateTime=" + lastUpdateTime + ", videoSum="
				+ videoSum + ", cateName=" + cateName + "]";
	}

}
