/*
 * Holds one download group: an int id, a DownloadCallback and a list of DownloadBean tasks, filled
 * by a constructor or the setters and read back through the getters.
 */
package com.elralio.focus.bean;

import com.elralio.focus.download.DownloadCallback;

import java.util.ArrayList;
import java.util.List;

public class GroupDownloadBean {

    private int id;
    private DownloadCallback callback;
    private List<DownloadBean> taskList;

    /**
     * Leaves id at 0 and both taskList and callback null until the setters run.
     */
    public GroupDownloadBean() {
    }

    /**
     * Keeps a reference to the caller's list, not a copy, so later changes to that list show up in
     * getTaskList.
     */
    public GroupDownloadBean(int id, List<DownloadBean> list,
            DownloadCallback callback) {
        this.id = id;
        this.callback = callback;
        this.taskList = list;
    }

    /**
     * Wraps the single bean in a new one-element ArrayList, so one bean gives a task list of size
     * 1.
     */
    public GroupDownloadBean(int id, DownloadBean bean,
            DownloadCallback callback) {
        this.id = id;
        this.callback = callback;
        List<DownloadBean> mTaskList = new ArrayList<DownloadBean>();
        mTaskList.add(bean);
        this.taskList = mTaskList;
    }

    public List<DownloadBean> getTaskList() {
        return taskList;
    }

    public void setTaskList(List<DownloadBean> taskList) {
        this.taskList = taskList;
    }

    public DownloadCallback getCallback() {
        return callback;
    }

    public void setCallback(DownloadCallback callback) {
        this.callback = callback;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

}
