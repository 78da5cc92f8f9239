/*
 * Describes a request that adds a comment, with no typed result, sent to a fixed URL; the content,
 * id and token go only through the keys below.
 */
package com.zalbetra.app.request;

import android.content.Context;

import com.zalbetra.app.base.BaseRequest;

public class TeachPostCommentRequest extends BaseRequest<Object> {
    /**
     * Key names for the comment text, the target id and the user token; the URL below uses none of
     * them.
     */
    public static final String CONTENT = "content";
    public static final String ID = "id";
    public static final String USER_TOKEN = "user_token";

    public TeachPostCommentRequest(Context context) {
        super(context, 1);
    }

    @Override
    protected String onGetUrl() {
        return "https://api.host.example/api/teacher-growth/add-comment";
    }
}
