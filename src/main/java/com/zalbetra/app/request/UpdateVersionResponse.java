/*
 * Wraps a single UpdateData, which comes from this package, in a field named list that holds one
 * object.
 */
package com.zalbetra.app.request;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class UpdateVersionResponse implements Serializable {

    @Expose
    private UpdateData list;

    public UpdateData getList() {
        return list;
    }

    public void setList(UpdateData list) {
        this.list = list;
    }
}
