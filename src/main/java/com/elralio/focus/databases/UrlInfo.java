/*
 * Holds play addresses for one sid in three quality tiers, normal, high and super, plus an image
 * URL. Setters add to a tier, getters report an empty tier as null, and getUrl picks the first
 * non-empty tier in the order normal, high, super. DBOperateUtils stores these rows and looks them
 * up by sid.
 */
package com.elralio.focus.databases;

import android.content.Context;

import com.elralio.adsdk.utils.SharedPrefreUtils;
import com.lidroid.xutils.db.annotation.Table;

import java.util.ArrayList;

@Table(name = "UrlInfo")
public class UrlInfo extends EntityBase {

    private ArrayList<String> urlHigh = new ArrayList<String>();
    private ArrayList<String> urlNormal = new ArrayList<String>();
    private ArrayList<String> urlSuper = new ArrayList<String>();
    private String urlImg;
    String sid;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public ArrayList<String> getUrlHigh() {
        // Returns the live list itself when it has entries, so callers must check for null rather
        // than for an empty list.
        return urlHigh.size() > 0 ? urlHigh : null;
    }

    /**
     * Appends rather than replaces, so two calls leave two addresses in urlHigh.
     */
    public void setUrlHigh(String urlHigh) {
        this.urlHigh.add(urlHigh);
    }

    public ArrayList<String> getUrlNormal() {
        return urlNormal.size() > 0 ? urlNormal : null;
    }

    public void setUrlNormal(String urlNormal) {
        this.urlNormal.add(urlNormal);
    }


    public ArrayList<String> getUrlSuper() {
        return urlSuper.size() > 0 ? urlSuper : null;
    }

    public void setUrlSuper(String urlSuper) {
        this.urlSuper.add(urlSuper);
    }

    public String getUrlImg() {
        return urlImg;
    }

    public void setUrlImg(String urlImg) {
        this.urlImg = urlImg;
    }

    /**
     * E.g. with normal empty and both high and super filled, returns urlHigh; with all three
     * empty, returns null.
     */
    public ArrayList<String> getUrl() {
        if (getUrlNormal() != null) {
            return urlNormal;
        } else if (getUrlHigh() != null) {
            return urlHigh;
        } else if (getUrlSuper() != null) {
            return urlSuper;
        } else {
            return null;
        }
    }

    /**
     * Picks the tier that the saved "setting_definition" names (0 normal, 1 high, 2 super). When
     * that tier is empty, falls back to the order of getUrl().
     */
    public ArrayList<String> getUrl(Context context) {
        // An unset preference reads as 0, the normal tier; any value other than 1 or 2 also picks
        // normal.
        int definition = SharedPrefreUtils.getInt(context, "setting_definition", 0);
        ArrayList<String> urls = definition == 1 ? getUrlHigh()
                : definition == 2 ? getUrlSuper() : getUrlNormal();
        return urls != null ? urls : getUrl();
    }
}
