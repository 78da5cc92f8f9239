/*
 * Describes a request for a video comment list whose result is parsed as an ArrayList of
 * CommentBean; the URL is fixed.
 */
package com.zalbetra.app.request;

import android.content.Context;

import com.zalbetra.app.base.BaseRequest;
import com.zalbetra.app.bean.CommentBean;

import java.util.ArrayList;

public class TeethCommentListRequest extends BaseRequest<ArrayList<CommentBean>> {

    public TeethCommentListRequest(Context context) {
        super(context, 1);
    }

    @Override
    protected String onGetUrl() {
        // No parameters go into this URL.
        return "https://api.host.example/api/video/comment-list";
    }
}
