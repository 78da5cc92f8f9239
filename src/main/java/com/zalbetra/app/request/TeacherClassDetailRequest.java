/*
 * Describes a courseware-list request for one catalog whose result is read as
 * TrainingDetailResponse; every value travels in the URL query.
 */
package com.zalbetra.app.request;

import android.content.Context;
import android.text.TextUtils;

import com.zalbetra.app.base.BaseRequest;

import java.io.Serializable;

public class TeacherClassDetailRequest extends BaseRequest<TrainingDetailResponse> implements
        Serializable {

    /**
     * The key is catalog_id, whatever the constant's name.
     */
    public static final String TRAINING_ID = "catalog_id";
    public static final String USER_TOKEN = "user_token";

    public TeacherClassDetailRequest(Context context) {
        super(context);
    }

    @Override
    protected String onGetUrl() {
        // TextUtils.isEmpty is true for null or "", so the token is added only when present:
        // catalog_id 12 with token abc gives ...?catalog_id=12&user_token=abc, and without a token
        // ...?catalog_id=12.
        return !TextUtils.isEmpty(getParams().get(USER_TOKEN)) ? String.format(
                "https://api.host.example/api/professor/courseware-list?catalog_id=%s&user_token=%s",
                getParams().get(TRAINING_ID), getParams().get(USER_TOKEN)) : String.format(
                "https://api.host.example/api/professor/courseware-list?catalog_id=%s",
                getParams().get(TRAINING_ID));
    }
}
