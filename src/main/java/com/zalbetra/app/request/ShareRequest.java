/*
 * Reports a completed share to a fixed URL; USER_TOKEN names the token key, and the reply is read
 * as a CheckInBean.
 */
package com.zalbetra.app.request;

import android.content.Context;

import com.zalbetra.app.base.BaseRequest;
import com.zalbetra.app.bean.CheckInBean;

public class ShareRequest extends BaseRequest<CheckInBean> {

    public static final String USER_TOKEN = "user_token";

    public ShareRequest(Context context) {
        super(context, 1);
    }

    @Override
    protected String onGetUrl() {
        return String.format("https://app.medlearn.example/api/share-complete");
    }
}
