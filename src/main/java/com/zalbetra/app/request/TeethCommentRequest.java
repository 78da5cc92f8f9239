/*
 * Describes a request that adds a video comment, with no typed result, sent to a fixed URL.
 */
package com.zalbetra.app.request;

import android.content.Context;

import com.zalbetra.app.base.BaseRequest;

public class TeethCommentRequest extends BaseRequest<Object> {

    public TeethCommentRequest(Context context) {
        super(context, 1);
    }

    @Override
    protected String onGetUrl() {
        return "https://api.host.example/api/video/comment-add";
    }
}
