/*
 * Describes a show-list request whose result is read as ShowingRequestResp, with a fixed URL and
 * the value 1 passed to the base constructor.
 */
package com.zalbetra.app.request;

import android.content.Context;

import com.zalbetra.app.base.BaseRequest;

public class ShowingRequest extends BaseRequest<ShowingRequestResp> {

    /**
     * Parameter key names for callers to use; onGetUrl puts none of them into the URL.
     */
    public static final String KEYWORD = "keyword";
    public static final String PAGE = "page";
    public static final String TYPE = "type";
    public static final String LIMIT = "limit";
    public static final String USER_TOKEN = "user_token";

    public ShowingRequest(Context context) {
        super(context, 1);
    }

    @Override
    protected String onGetUrl() {
        return "https://api.host.example/api/show/list";
    }
}
