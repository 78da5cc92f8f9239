/*
 * Describes a request for the training directory, read as TrainingRootResponse, with the user
 * token in the URL query.
 */
package com.zalbetra.app.request;

import android.content.Context;

import com.zalbetra.app.base.BaseRequest;

public class TrainingRootRequest extends BaseRequest<TrainingRootResponse> {

    public TrainingRootRequest(Context context) {
        super(context, 0);
    }

    @Override
    protected String onGetUrl() {
        // A missing token is written as the text null, so the URL ends in user_token=null.
        return String.format("https://api.host.example/api/training/directoryList?user_token=%s",
                getParams().get("user_token"));
    }
}
