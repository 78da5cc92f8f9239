/*
 * Describes an info-list request for one teacher-growth entry whose result is read as
 * TrainingDetailResponse; the id and optional token go in the URL query.
 */
package com.zalbetra.app.request;

import android.content.Context;
import android.text.TextUtils;

import com.zalbetra.app.base.BaseRequest;

import java.io.Serializable;

public class TeacherGrowDetailRequest extends BaseRequest<TrainingDetailResponse> implements
        Serializable {

    public static final String TRAINING_ID = "teacher_growth_id";
    public static final String USER_TOKEN = "user_token";

    public TeacherGrowDetailRequest(Context context) {
        super(context);
    }

    @Override
    protected String onGetUrl() {
        // The token is appended only when TextUtils.isEmpty says it is neither null nor "": id 7
        // with token abc ends in ?teacher_growth_id=7&user_token=abc, and with no token it ends in
        // ?teacher_growth_id=7.
        return !TextUtils.isEmpty(getParams().get(USER_TOKEN)) ? String.format(
                "https://api.host.example/api/teacher-growth/info-list?teacher_growth_id=%s&user_token=%s",
                getParams().get(TRAINING_ID), getParams().get(USER_TOKEN)) : String.format(
                "https://api.host.example/api/teacher-growth/info-list?teacher_growth_id=%s",
                getParams().get(TRAINING_ID));
    }
}
