/*
 * Holds the teacher-growth directory result as a single list of TeacherGrowRootData entries, which
 * Gson fills from JSON.
 */
package com.zalbetra.app.request;

import com.google.gson.annotations.Expose;
import com.zalbetra.app.bean.TeacherGrowRootData;

import java.io.Serializable;
import java.util.List;

public class TeacherGrowRootResponse implements Serializable {

    @Expose
    private List<TeacherGrowRootData> list;

    public List<TeacherGrowRootData> getList() {
        return list;
    }

    public void setList(List<TeacherGrowRootData> list) {
        this.list = list;
    }
}
