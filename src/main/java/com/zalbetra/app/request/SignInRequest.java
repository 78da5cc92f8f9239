/*
 * Describes a sign-in request with no typed result (Object), sent to a fixed URL.
 */
package com.zalbetra.app.request;

import android.content.Context;

import com.zalbetra.app.base.BaseRequest;

/**
 * Description:签到
 */

public class SignInRequest extends BaseRequest<Object> {

    public static final String USER_TOKEN = "user_token";

    public SignInRequest(Context context) {
        // Every request in this package that passes 1 here also returns a URL with no query
        // string.
        super(context, 1);
    }

    @Override
    protected String onGetUrl() {
        // String.format with no arguments returns this pattern unchanged, because the pattern
        // holds no % sign.
        return String.format("https://api.host.example/api/sign");
    }
}
