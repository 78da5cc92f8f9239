/*
 * Login request whose object also holds the parsed reply: status, message and a LoginBean data are
 * exposed fields, and update() copies them from another LoginRequest by reflection. onGetUrl
 * returns a fixed URL, and MOBILE, PASSWORD and DEVICE_TOKEN name the parameters a caller
 * supplies. Unlike the other requests here it extends JsonObjectRequest directly instead of
 * BaseRequest.
 */
package com.zalbetra.app.request;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.quavivex.android.lereader.library.api.JsonObjectRequest;
import com.quavivex.android.lereader.library.utils.LogUtil;
import com.zalbetra.app.bean.LoginBean;

import java.io.Serializable;
import java.lang.reflect.Field;

public class LoginRequest extends JsonObjectRequest implements Serializable {
    /**
     * 用户手机
     */
    public static final String MOBILE = "mobile";
    /**
     * 用户密码
     */
    public static final String PASSWORD = "password";
    /**
     * 推送设备码
     */
    public static final String DEVICE_TOKEN = "device_token";


    private static final long serialVersionUID = -9021495692859779516L;

    /**
     * 返回结果
     */
    @Expose
    protected String status;
    @Expose
    protected String message;

    @Expose
    protected LoginBean data;

    /**
     * Widens clone() to public and returns whatever the superclass clone produces.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    protected String onGetUrl() {
        // String.format with no arguments and no format specifiers returns the URL unchanged; no
        // parameters are put into it.
        return String.format("https://app.medlearn.example/api/member/login");
    }

    /**
     * Passes 1, as the other fixed-URL requests here do; every request that passes 0 builds its
     * query string in onGetUrl instead.
     */
    public LoginRequest(Context context) {
        super(context, 1);
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * getMsg and setMsg read and write the field named message.
     */
    public String getMsg() {
        return message;
    }

    public void setMsg(String msg) {
        this.message = msg;
    }

    public LoginBean getData() {
        return data;
    }

    public void setData(LoginBean data) {
        this.data = data;
    }

    public void update(Object t) {
        // isAssignableFrom accepts a LoginRequest or any subclass; any other object is ignored
        // without notice, and a null t throws NullPointerException at getClass().
        if (LoginRequest.class.isAssignableFrom(t.getClass())) {
            // getDeclaredFields lists only fields declared in LoginRequest itself, including the
            // static constants, never inherited ones; the Expose check below narrows the copy to
            // status, message and data.
            Field[] mFields = LoginRequest.class.getDeclaredFields();
            if (mFields != null) {
                try {
                    for (Field field : mFields) {
                        if (field.isAnnotationPresent(Expose.class)) {
                            // setAccessible lifts Java access checks so the copy does not depend
                            // on each field's modifier.
                            field.setAccessible(true);
                            // Copies references, not deep copies: afterwards both objects share
                            // the same LoginBean.
                            field.set(this, field.get(t));
                        }
                    }
                } catch (IllegalAccessException e) {
                    // An exception ends the loop, so fields after the failing one keep their old
                    // values; the error is only logged.
                    LogUtil.e(Tag, e.toString());
                }
            }
        }
    }

}
