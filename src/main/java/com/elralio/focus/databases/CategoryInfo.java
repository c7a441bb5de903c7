/*
 * xUtils database entity for one category, mapped by its annotations to table CategoryInfo, with
 * columns named after the fields. DataLayerTest shows that parsing new category JSON replaces the
 * rows of that tab only.
 */
package com.elralio.focus.databases;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

/**
 * One row per category; tabId 0 holds the news categories, 1 the topics.
 */
@Table(name = "CategoryInfo")
public class CategoryInfo extends EntityBase {

    @Column(column = "cateId")
    private int cateId;
    @Column(column = "cateName")
    private String cateName;
    /**
     * Lookups such as findAllCategoryInfo take a tab and return only the rows with this value.
     */
    @Column(column = "tabId")
    private int tabId;

    public int getCateId() {
        return cateId;
    }

    public void setCateId(int cateId) {
        this.cateId = cateId;
    }

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public int getTabId() {
        return tabId;
    }

    public void setTabId(int tabId) {
        this.tabId = tabId;
    }
}
