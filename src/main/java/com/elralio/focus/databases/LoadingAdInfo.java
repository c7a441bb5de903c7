/*
 * Row of the LoadingAdInfo table for one ad image: its remote URL, a local path, a link URL, an
 * expiry, a timestamp, an ad id and a position. DBOperateUtils finds and deletes these rows by
 * position, reads timeStamp from the first row the query returns, and rewrites adImgPath on its
 * own once the row exists.
 */
package com.elralio.focus.databases;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "LoadingAdInfo")
public class LoadingAdInfo extends EntityBase {

    @Column(column = "timeStamp")
    private long timeStamp;
    @Column(column = "adImgUrl")
    private String adImgUrl;
    @Column(column = "expirationDate")
    private long expirationDate;
    /**
     * The only field that DBOperateUtils.updateLoadingAdInfoImagePath writes; the other fields
     * change only through a new save.
     */
    @Column(column = "adImgPath")
    private String adImgPath;
    @Column(column = "adLinkUrl")
    private String adLinkUrl;
    /**
     * Stored in column ad_id and reached through getAd_Id and setAd_Id.
     */
    @Column(column = "ad_id")
    private int ad_id;
    private String adImgSuffix;
	/**
	 * DBOperateUtils filters on this column with the number turned into text, e.g. position 2 is
	 * matched as "2".
	 */
	@Column(column = "position")
    private int position;

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getAdImgUrl() {
        return adImgUrl;
    }

    public void setAdImgUrl(String adImgUrl) {
        this.adImgUrl = adImgUrl;
    }

    public long getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(long expirationDate) {
        this.expirationDate = expirationDate;
    }

    public String getAdImgPath() {
        return adImgPath;
    }

    public void setAdImgPath(String adImgPath) {
        this.adImgPath = adImgPath;
    }

    public String getAdLinkUrl() {
        return adLinkUrl;
    }

    public void setAdLinkUrl(String adLinkUrl) {
        this.adLinkUrl = adLinkUrl;
    }

    public int getAd_Id() {
        return ad_id;
    }

    public void setAd_Id(int adId) {
        this.ad_id = adId;
    }

    public String getAdImgSuffix() {
        return adImgSuffix;
    }

    public void setAdImgSuffix(String suffix) {
        this.adImgSuffix = suffix;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

}
