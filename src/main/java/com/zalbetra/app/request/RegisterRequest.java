/*
 * Registration request at a fixed URL; the six key constants name the values a caller supplies,
 * none of which is placed in the URL, and the reply is untyped Object.
 */
package com.zalbetra.app.request;

import android.content.Context;

import com.zalbetra.app.base.BaseRequest;

import java.io.Serializable;

public class RegisterRequest extends BaseRequest<Object> implements Serializable {

    private static final long serialVersionUID = -2235087676345912322L;

    /**
     * 用户手机号码
     */
    public static final String MOBILE = "mobile";
    /**
     * 用户密码
     */
    public static final String PASSWORD = "password";
    /**
     * 验证码
     */
    public static final String SMSVCODE = "smsvcode";
    /**
     * 用户姓名
     */
    public static final String NAME = "name";
    /**
     * 用户职称
     */
    public static final String JOB = "job";
    /**
     * 用户单位归属
     */
    public static final String COMPANY = "company";


    /**
     * Passes 1, matching the other requests here whose parameters are not put into the URL.
     */
    public RegisterRequest(Context context) {
        super(context, 1);
    }

    @Override
    protected String onGetUrl() {
        return "https://app.medlearn.example/api/member/register";
    }

}
