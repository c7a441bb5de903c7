/*
 * Immutable description of one file to fetch, set only by the constructor. DownloadAgent4Custom
 * fetches the url and uses the name as the file name inside its target folder.
 */
package com.elralio.focus.bean;

/**
 * One download task: the file at url is saved under name in the group's folder.
 */
public class DownloadBean {

    private int id;
    private String url;
    private String name;

    public DownloadBean(int id, String url, String name) {
        this.id = id;
        this.url = url;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }
}
