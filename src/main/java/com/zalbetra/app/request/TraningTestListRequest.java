/*
 * Describes a request for the test list of one training whose result is read as
 * TrainingTestListRsponse; the token and training id go in the URL query.
 */
package com.zalbetra.app.request;

import android.content.Context;

import com.zalbetra.app.base.BaseRequest;

import java.io.Serializable;

public class TraningTestListRequest extends BaseRequest<TrainingTestListRsponse> implements
        Serializable {

    public static final String USER_TOKEN = "user_token";
    public static final String TRAINING_ID = "training_id";

    public TraningTestListRequest(Context context) {
        super(context);
    }

    @Override
    protected String onGetUrl() {
        // Both keys are always written: token abc and training id 9 give
        // ...test-list?user_token=abc&training_id=9, and a missing value appears as the text null.
        return String.format("https://api.host.example/api/training/test-list?user_token=%s&training_id=%s",
                getParams().get(USER_TOKEN), getParams().get(TRAINING_ID));
    }

}
