/*
 * Describes one ad as a database row. The xUtils annotations map the class to the AdImgInfo table
 * and each field to a column of the same name, and the id column comes from EntityBase.
 * DBOperateUtils writes whole lists of these with saveAllImgInfo, clears the table with
 * removeAllImgInfo, and reads rows back either all at once or by ad_id. The class only holds
 * values and checks none of them.
 */
package com.elralio.adsdk.databases;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

/**
 * The DbUtils calls in DBOperateUtils act on the table named here when they are given
 * AdImgInfo.class, so changing this name points them at a different table.
 */
@Table(name = "AdImgInfo")
public class AdImgInfo extends EntityBase {

    /**
     * ad_id is a column of its own, separate from the inherited id. findAdImgInfoByImgId matches
     * on it and takes the first row, and nothing here keeps it unique, so only one of several rows
     * that share an ad_id is returned.
     */
    @Column(column = "ad_id")
    private int ad_id;

    /**
     * The int columns default to 0 when never set, so a stored 0 looks the same as a value that
     * was never given.
     */
    @Column(column = "ad_style")
    private int ad_style;

    @Column(column = "ad_type")
    private int ad_type;

    @Column(column = "ad_input")
    private int ad_input;

    @Column(column = "ad_rate")
    private int ad_rate;

    /**
     * String columns stay null until they are set, and no field is checked for null or length
     * before it is saved.
     */
    @Column(column = "title")
    private String title;

    /**
     * Each image column has a matching _name column; the two are stored as independent values and
     * nothing here ties one to the other.
     */
    @Column(column = "big_ad_img")
    private String big_ad_img;

    @Column(column = "big_ad_img_name")
    private String big_ad_img_name;

    @Column(column = "small_ad_img")
    private String small_ad_img;

    @Column(column = "small_ad_img_name")
    private String small_ad_img_name;

    @Column(column = "detail_img")
    private String detail_img;

    @Column(column = "detail_img_name")
    private String detail_img_name;

    @Column(column = "ewm")
    private String ewm;

    /**
     * Links come in two numbered pairs, link1 and link2, and each pair is a url column plus a
     * caption column.
     */
    @Column(column = "link1_url")
    private String link1_url;

    @Column(column = "link1_caption")
    private String link1_caption;

    @Column(column = "link2_url")
    private String link2_url;

    @Column(column = "link2_caption")
    private String link2_caption;

    @Column(column = "sp_name")
    private String sp_name;

    @Column(column = "detail")
    private String detail;

    @Column(column = "logo")
    private String logo;

    /**
     * The accessors only read and write their field; none of them validates, trims or converts a
     * value.
     */
    public int getAd_id() {
        return ad_id;
    }

    public void setAd_id(int ad_id) {
        this.ad_id = ad_id;
    }

    public int getAd_style() {
        return ad_style;
    }

    public void setAd_style(int ad_style) {
        this.ad_style = ad_style;
    }

    public int getAd_type() {
        return ad_type;
    }

    public void setAd_type(int ad_type) {
        this.ad_type = ad_type;
    }

    public int getAd_input() {
        return ad_input;
    }

    public void setAd_input(int ad_input) {
        this.ad_input = ad_input;
    }

    public int getAd_rate() {
        return ad_rate;
    }

    public void setAd_rate(int ad_rate) {
        this.ad_rate = ad_rate;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBig_ad_img() {
        return big_ad_img;
    }

    public void setBig_ad_img(String big_ad_img) {
        this.big_ad_img = big_ad_img;
    }

    public String getBig_ad_img_name() {
        return big_ad_img_name;
    }

    public void setBig_ad_img_name(String big_ad_img_name) {
        this.big_ad_img_name = big_ad_img_name;
    }

    public String getSmall_ad_img() {
        return small_ad_img;
    }

    public void setSmall_ad_img(String small_ad_img) {
        this.small_ad_img = small_ad_img;
    }

    public String getSmall_ad_img_name() {
        return small_ad_img_name;
    }

    public void setSmall_ad_img_name(String small_ad_img_name) {
        this.small_ad_img_name = small_ad_img_name;
    }

    public String getDetail_img() {
        return detail_img;
    }

    public void setDetail_img(String detail_img) {
        this.detail_img = detail_img;
    }

    public String getDetail_img_name() {
        return detail_img_name;
    }

    public void setDetail_img_name(String detail_img_name) {
        this.detail_img_name = detail_img_name;
    }

    public String getEwm() {
        return ewm;
    }

    public void setEwm(String ewm) {
        this.ewm = ewm;
    }

    public String getLink1_url() {
        return link1_url;
    }

    public void setLink1_url(String link1_url) {
        this.link1_url = link1_url;
    }

    public String getLink1_caption() {
        return link1_caption;
    }

    public void setLink1_caption(String link1_caption) {
        this.link1_caption = link1_caption;
    }

    public String getLink2_url() {
        return link2_url;
    }

    public void setLink2_url(String link2_url) {
        this.link2_url = link2_url;
    }

    public String getLink2_caption() {
        return link2_caption;
    }

    public void setLink2_caption(String link2_caption) {
        this.link2_caption = link2_caption;
    }

    public String getSp_name() {
        return sp_name;
    }

    public void setSp_name(String sp_name) {
        this.sp_name = sp_name;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    /**
     * Prints every column field in declaration order, and null strings appear as the text null.
     * The inherited id is left out, so two rows that differ only in id print the same.
     */
    @Override
    public String toString() {
        return "AdImgInfo [ad_id=" + ad_id + ", ad_style=" + ad_style
                + ", ad_type=" + ad_type + ", ad_input=" + ad_input
                + ", ad_rate=" + ad_rate + ", title=" + title + ", big_ad_img="
                + big_ad_img + ", big_ad_img_name=" + big_ad_img_name
                + ", small_ad_img=" + small_ad_img + ", small_ad_img_name="
                + small_ad_img_name + ", detail_img=" + detail_img
                + ", detail_img_name=" + detail_img_name + ", ewm=" + ewm
                + ", link1_url=" + link1_url + ", link1_caption="
                + link1_caption + ", link2_url=" + link2_url
                + ", link2_caption=" + link2_caption + ", sp_name=" + sp_name
                + ", detail=" + detail + ", logo=" + logo + "]";
    }

}
