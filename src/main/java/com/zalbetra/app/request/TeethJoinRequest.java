/*
 * Describes a video sign request whose result is read as VideoPlayBean; the user token and
 * operation id are both placed in the URL query.
 */
package com.zalbetra.app.request;

import android.content.Context;

import com.zalbetra.app.base.BaseRequest;
import com.zalbetra.app.bean.VideoPlayBean;

public class TeethJoinRequest extends BaseRequest<VideoPlayBean> {

    public TeethJoinRequest(Context context) {
        super(context, 0);
    }

    @Override
    protected String onGetUrl() {
        // A missing value is written as the text null, so with no operation_id the URL ends in
        // operation_id=null.
        return String.format(
                "https://api.host.example/api/video/sign?user_token=%s&operation_id=%s",
                getParams().get("user_token"), getParams().get("operation_id"));
    }
}
