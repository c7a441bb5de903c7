/*
 * Holds one download group: an integer id, the DownloadBean tasks in it and the DownloadCallback
 * for the group. It only carries these values and starts or runs nothing itself.
 */
package com.elralio.adsdk.bean;

import com.elralio.adsdk.download.DownloadCallback;

import java.util.ArrayList;
import java.util.List;

public class GroupDownloadBean {
    private List<DownloadBean> taskList;// 任务列表
    private DownloadCallback callback;// 回调接口
    private int id;

    /**
     * Leaves taskList and callback null and id zero until the setters fill them in.
     */
    public GroupDownloadBean() {

    }

    public GroupDownloadBean(int id, List<DownloadBean> taskList,
                             DownloadCallback callback) {
        super();
        this.id = id;
        this.callback = callback;
        this.taskList = taskList;
    }

    /**
     * Wraps the single bean in a new one-element ArrayList, so this object owns its list; the
     * other constructor keeps a reference to the caller's list instead.
     */
    public GroupDownloadBean(int id, DownloadBean bean, DownloadCallback callback) {
        super();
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
