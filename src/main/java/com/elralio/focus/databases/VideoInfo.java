/*
 * Plain record of one video row in the VideoInfo table, holding ids, counts, times, title, cover,
 * intro and source, read and written through getters and setters. DBOperateUtils selects and
 * removes these rows by tabId together with cateId, and sorts them by pid, largest first. toString
 * prints every field except the inherited id.
 */
package com.elralio.focus.databases;

import com.lidroid.xutils.db.annotation.Table;

@Table(name = "VideoInfo")
public class VideoInfo extends EntityBase {

    /**
     * Together with cateId this picks the set of rows that DBOperateUtils lists or clears for one
     * category.
     */
    private int tabId;
    private int vid;
    /**
     * Sort key of findNextPageVideos, largest value first.
     */
    private int pid;
    /**
     * UrlInfo rows are also keyed by a sid string, through DBOperateUtils.findUrlInfoBySid.
     */
    private String sid;
    private int cateId;
    private int vCount;
    private int vLength;
    private String vTime;
    private String title;
    private String vCover;
    private String intro;
    private String vFrom;
    private int updateTime;

    public int getVid() {
        return vid;
    }

    public void setVid(int vid) {
        this.vid = vid;
    }

    public int getTabId() {
        return tabId;
    }

    public void setTabId(int tabId) {
        this.tabId = tabId;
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

    @Override
    public String toString() {
        // Leaves out id, so two rows with equal fields print alike even when they are stored
        // apart.
        return "VideoInfo [tabId=" + tabId + ", vid=" + vid + ", pid=" + pid + ", sid=" + sid + ", cateId="
                + cateId + ", vCount=" + vCount + ", vLength=" + vLength
                + ", vTime=" + vTime + ", title=" + title + ", vCover="
                + vCover + ", intro=" + intro + ", vFrom=" + vFrom
                + ", updateTime=" + updateTime + "]";
    }
}
