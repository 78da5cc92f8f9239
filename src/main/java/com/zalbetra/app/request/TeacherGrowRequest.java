/*
 * Describes a request for the teacher-growth directory, read as TeacherGrowRootResponse, with a
 * fixed URL and no parameters in it.
 */
package com.zalbetra.app.request;

import android.content.Context;

import com.zalbetra.app.base.BaseRequest;

public class TeacherGrowRequest extends BaseRequest<TeacherGrowRootResponse> {

    public TeacherGrowRequest(Context context) {
        // Unlike the other requests here that pass 0, this one builds no query string.
        super(context, 0);
    }

    @Override
    protected String onGetUrl() {
        return String.format("https://api.host.example/api/teacher-growth/directory-list");
    }
}
