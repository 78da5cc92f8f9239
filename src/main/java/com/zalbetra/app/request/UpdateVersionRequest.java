/*
 * Describes an app-update check that places the version code in the URL query and reads its result
 * as UpdateVersionResponse.
 */
package com.zalbetra.app.request;

import android.content.Context;

import com.zalbetra.app.base.BaseRequest;

import java.io.Serializable;

public class UpdateVersionRequest extends BaseRequest<UpdateVersionResponse> implements
        Serializable {

    public static final String VERSION_CODE = "version_code";

    public UpdateVersionRequest(Context context) {
        super(context, 0);
    }

    @Override
    protected String onGetUrl() {
        // Version code 42 gives ...update?version_code=42; with no value set, the URL ends in
        // version_code=null.
        return String.format("https://api.host.example/api/app/update?version_code=%s",
                getParams().get(VERSION_CODE));
    }
}
