/*
 * Logout request at a fixed URL; TOKEN names the parameter key a caller sets, and the reply is
 * untyped Object.
 */
package com.zalbetra.app.request;

import android.content.Context;

import com.zalbetra.app.base.BaseRequest;

public class LogoutRequest extends BaseRequest<Object> {
    /**
     * 用户Token
     */
    public static final String TOKEN = "token";

    public LogoutRequest(Context context) {
        super(context, 1);
    }

    @Override
    protected String onGetUrl() {
        return "https://app.medlearn.example/apishopmall.php?s=/JmwApp/User/logout";
    }

}
