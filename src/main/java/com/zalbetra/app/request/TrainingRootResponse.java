/*
 * Holds the training directory result as a single list of TrainingRootData entries, which Gson
 * fills from JSON.
 */
package com.zalbetra.app.request;

import com.google.gson.annotations.Expose;
import com.zalbetra.app.bean.TrainingRootData;

import java.io.Serializable;
import java.util.List;

public class TrainingRootResponse implements Serializable {

    /**
     * Stays null when the JSON has no list key.
     */
    @Expose
    private List<TrainingRootData> list;

    public List<TrainingRootData> getList() {
        return list;
    }

    public void setList(List<TrainingRootData> list) {
        this.list = list;
    }
}
