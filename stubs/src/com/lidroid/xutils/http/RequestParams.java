// Stand-in for xUtils 2's RequestParams: only holds the request body entity.
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;

public class RequestParams {

    private HttpEntity bodyEntity;

    public void setBodyEntity(HttpEntity entity) {
        this.bodyEntity = entity;
    }

    public HttpEntity getBodyEntity() {
        return bodyEntity;
    }
}
