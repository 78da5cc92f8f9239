/*
 * Describes a request for the video directory, read as TeethClassList, with the token, title and
 * order all placed in the URL query.
 */
package com.zalbetra.app.request;

import android.content.Context;

import com.zalbetra.app.base.BaseRequest;

public class TeethClassRequest extends BaseRequest<TeethClassList> {

    public TeethClassRequest(Context context) {
        super(context, 0);
    }

    @Override
    protected String onGetUrl() {
        // Each value is inserted as given, without URL encoding, and String.format writes a null
        // value as the text null, so a missing title gives title=null.
        return String.format(
                "https://api.host.example/api/video/directory-list?user_token=%s&title=%s&order=%s",
                getParams().get("user_token"), getParams().get("title"),
                getParams().get("order"));
    }
}
