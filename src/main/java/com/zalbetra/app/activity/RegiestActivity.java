/*
 * Drives one screen that registers a new account, resets a password or files an appeal, chosen by
 * the "type" intent extra, with each mode verified by an SMS code. initView reads the extra and
 * hides the rows that mode does not use. Click handlers validate the form and send requests
 * through sendRequest, with this activity as the callback. Results come back to processSuccess or
 * processFail, which match on the request URI to pick the follow-up. The validators write trimmed
 * field text into shared fields that the request builders then read, so a validator must run
 * before the values it fills are sent.
 */
package com.zalbetra.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavivex.android.lereader.library.api.ApiRequest;
import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.zalbetra.app.R;
import com.zalbetra.app.base.BaseActivity;
import com.zalbetra.app.request.AppealRequest;
import com.zalbetra.app.request.FindPasswordRequest;
import com.zalbetra.app.request.GetSmsCodeRequest;
import com.zalbetra.app.request.ProtocalData;
import com.zalbetra.app.request.RegisterProtocalRequest;
import com.zalbetra.app.request.RegisterProtocalResponse;
import com.zalbetra.app.request.RegisterRequest;
import com.zalbetra.app.util.Helper;
import com.zalbetra.app.util.PhoneNumUtil;
import com.zalbetra.app.util.Utils;
import com.zalbetra.app.widget.SuvCustomDialog;

/**
 * 注册界面, type=regist注册 forget=找回密码 appeal=申诉
 */
public class RegiestActivity extends BaseActivity implements IProcessCallback, View.OnClickListener {

    /**
     * Message code for one countdown tick; each tick posts the next one a second later while time
     * remains.
     */
    private static final int RUN_TIME = 8801;// 需要倒计时间
    private static final int RESET_COUNT = 8802;
    private View title_back;
    private TextView title_name;
    private EditText edt_act_login_username;
    private TextView txv_sms_button;
    private EditText edt_act_valie_code;
    private EditText edt_company;
    private EditText edt_name;
    private EditText edt_position;
    private EditText edt_act_login_pass_word;
    private EditText edt_act_pass_word_again;
    private TextView txv_regist_button;
    private TextView text_proctrol;
    /**
     * The agreement checkbox; its tag "1" means agreed and "0" means not agreed, and it starts
     * agreed, so registration goes ahead unless the user taps it off.
     */
    private ImageView check;
    private SuvCustomDialog dialog;

    private View view_protocal_layout;

    /**
     * Seconds left on the SMS button countdown; the SMS success path and each tick decrement it,
     * and the handler puts it back to 60 once it reaches 0.
     */
    private int currentTime = 60;
    /**
     * Comparisons are written as "literal".equals(type), so a missing extra leaves null here
     * without a crash, the default "注册" labels show, and the action button does nothing.
     */
    private String type = "";
    /**
     * Stays empty until the protocol request succeeds; while empty, tapping the agreement text
     * opens nothing.
     */
    private String protocal = ""; // 注册协议网址
    @Override
    public int getLayoutResourceId() {
        return R.layout.regiest_activity_layout;
    }

    @Override
    public void initView() {
        edt_company = (EditText) findViewById(R.id.edt_company);
        edt_position = (EditText) findViewById(R.id.edt_position);
        edt_name = (EditText) findViewById(R.id.edt_name);
        title_back = (RelativeLayout) findViewById(R.id.title_back);
        title_back.setOnClickListener(this);
        title_name = (TextView) findViewById(R.id.title_name);
        edt_act_login_username = (EditText) findViewById(R.id.edt_act_login_username);
        txv_sms_button = (TextView) findViewById(R.id.txv_sms_button);
        txv_sms_button.setOnClickListener(this);
        // Tag "0" marks the SMS button idle; the countdown sets it to "1" while counting and back
        // to "0" when done.
        txv_sms_button.setTag("0");
        edt_act_valie_code = (EditText) findViewById(R.id.edt_act_valie_code);
        edt_act_login_pass_word = (EditText) findViewById(R.id.edt_act_login_pass_word);
        edt_act_pass_word_again = (EditText) findViewById(R.id.edt_act_pass_word_again);
        txv_regist_button = (TextView) findViewById(R.id.txv_regist_button);
        txv_regist_button.setOnClickListener(this);
        view_protocal_layout = findViewById(R.id.view_protocal_layout);
        text_proctrol = (TextView) findViewById(R.id.text_proctrol);
        text_proctrol.setOnClickListener(this);
        check = (ImageView) findViewById(R.id.check);
        check.setOnClickListener(this);
        check.setTag("1");

        type = getIntent().getStringExtra("type");
        String title = "注册";
        String btnText = "注册";
        // Forget mode hides the agreement, position and company rows but keeps both password rows,
        // because a new password is sent.
        if ("forget".equals(type)){
            title = "重置密码";
            btnText = "重置";
            view_protocal_layout.setVisibility(View.GONE);
            findViewById(R.id.rel_position).setVisibility(View.GONE);
            findViewById(R.id.rel_company).setVisibility(View.GONE);
        } else if ("regist".equals(type)){
            title = "注册";
            btnText = "注册";
            view_protocal_layout.setVisibility(View.VISIBLE);
        }else if ("appeal".equals(type)){
            title = "申述";
            btnText = "申述";
            findViewById(R.id.rel_pwd1).setVisibility(View.GONE);
            findViewById(R.id.rel_pwd2).setVisibility(View.GONE);
            view_protocal_layout.setVisibility(View.GONE);
        }
        title_name.setText(title);
        txv_regist_button.setText(btnText);
    }
    @Override
    public void initData() {
        // Only registration shows the agreement link, so the other modes skip this request.
        if ("regist".equals(type)){
            requestProtocal();
        }
    }

    @Override
    public void processFail(Uri uri, Exception e) {
        // The loading dialog is dismissed on every failure; appeal and protocol failures get no
        // toast beyond that.
        mLoadingDialog.dismiss();
        if (uri.toString().equals(ApiRequest.buildUri(RegisterRequest.class).toString())) {
            Log.v("hhhh", uri.toString());
            Helper.showToast("注册失败");
        }
        if (isMatch(uri, GetSmsCodeRequest.class)) {
            Helper.showToast("网络不给力");
        }
        if (isMatch(uri, FindPasswordRequest.class)) {
            Helper.showToast("请求失败");
        }
    }

    @Override
    public void processSuccess(Uri uri, Object result) {
        mLoadingDialog.dismiss();
        // Each branch treats the status string "200" as success and otherwise shows the server's
        // message.
        if (uri.toString().equals(ApiRequest.buildUri(RegisterRequest.class).toString())) {
            RegisterRequest response = (RegisterRequest) result;
            if (response.getStatus().equals("200")) {
                Helper.showToast("注册成功");
                RegiestActivity.this.finish();
            } else {
                Helper.showToast(response.getMsg());
            }
        }
        if (uri.toString().equals(ApiRequest.buildUri(FindPasswordRequest.class).toString())) {
            FindPasswordRequest response = (FindPasswordRequest) result;
            if (response.getStatus().equals("200")) {
                Helper.showToast("密码修改成功");
                RegiestActivity.this.finish();
            } else {
                Helper.showToast(response.getMsg());
            }
        }
        if(isMatch(uri, AppealRequest.class)){
            AppealRequest rs = (AppealRequest) result;
            if ("200".equals(rs.getStatus())) {
                // On a successful appeal a dialog replaces the toast, and the screen closes only
                // when its confirm button is tapped.
                dialog = new SuvCustomDialog(this_, R.layout.pop_appeal_success);
                dialog.setOnDiaLogListener(R.id.tv_confirm, new SuvCustomDialog.OnDialogListener() {
                    @Override
                    public void dialogClick(View view) {
                        dialog.dismiss();
                        this_.finish();
                    }
                });
                dialog.showDialog();
            } else {
                Helper.showToast(rs.getMsg());
            }
        }
        if (isMatch(uri, GetSmsCodeRequest.class)) {
            GetSmsCodeRequest response = (GetSmsCodeRequest) result;
            // Success starts the countdown at once. With currentTime at 60, the button shows
            // "60s", the count drops to 59 and the first tick is posted a second later. Ticks then
            // show 59s down to 1s, and the tick after "1s" resets the button, so it is enabled
            // again 60 seconds after the code is sent.
            if (response.getStatus().equals("200")) {
                txv_sms_button.setText(currentTime + "s");
                currentTime--;
                countDownHandler.sendEmptyMessageDelayed(RUN_TIME, 1000);
                txv_sms_button.setEnabled(false);
            } else {
                Helper.showToast(response.getMsg());
            }
        }
        if (isMatch(uri, RegisterProtocalRequest.class)){
            RegisterProtocalRequest request = (RegisterProtocalRequest) result;
            // Only the link is kept; if the data is absent, protocal stays empty and the agreement
            // text stays inert.
            if ("200".equals(request.getStatus()) && request != null){
                RegisterProtocalResponse response = request.getData();
                if (response != null){
                    ProtocalData protocalData = response.getList();
                    protocal = protocalData.getLink();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                RegiestActivity.this.finish();
                break;
            case R.id.txv_sms_button:
                requestSmsCode();
                break;
            case R.id.check:
                // Tapping flips the tag and swaps the image: leaving the agreed state shows hook,
                // and returning to it shows hook01.
                if ("1".equals(String.valueOf(check.getTag()))) {
                    check.setTag("0");
                    check.setImageResource(R.drawable.hook);
                } else {
                    check.setTag("1");
                    check.setImageResource(R.drawable.hook01);
                }
                break;
            case R.id.text_proctrol:
                if (!TextUtils.isEmpty(protocal)){
                    Intent it = new Intent(RegiestActivity.this, WebCommonActivity.class);
                    it.putExtra("url", protocal);
                    it.putExtra("title", "注册协议");
                    it.putExtra("isHideTitleRight", true);
                    startActivity(it);
                }
                break;
            case R.id.txv_regist_button:
                // In register and appeal modes, checkInfo first reads the form and flags the first
                // bad field; the request method then runs its own checks and sends only if all of
                // them pass.
                if ("forget".equals(type)){
                    requestFindPwd();
                }else if ("regist".equals(type)){
                    checkInfo();
                    requestRegister();
                }else if ("appeal".equals(type)){
                    checkInfo();
                    requestAppeal();
                }

                break;
            default:
                break;
        }
    }

    /**
     * Shared with the validators: checkInfo and isValid overwrite it with the trimmed phone field,
     * and the request builders read it.
     */
    String mobile = "";

    private void requestSmsCode() {
        // This local copy shadows the field, so requesting a code leaves the shared mobile
        // untouched.
        String mobile = edt_act_login_username.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            Helper.setEditError(edt_act_login_username, "请输入手机号码");
        } else if (!PhoneNumUtil.isPhoneNumber(mobile)) {
            Helper.setEditError(edt_act_login_username, "请输入有效的手机号码");
        } else {
            Class<GetSmsCodeRequest> c = GetSmsCodeRequest.class;
            String[] params = new String[]{"mobile"};
            String[] values = new String[]{mobile};
            sendRequest(this, c, params, values, false);
        }
    }

    /**
     * cheackPwd fills pwd1 and pwd2 and isValid fills code; checkInfo fills name, company and
     * position.
     */
    String pwd1 = "";
    String pwd2 = "";
    String code = "";
    private String name;
    private String company;
    private String position;

    private void requestRegister() {
        // The agreement check comes first; with the box unticked, nothing is validated or sent.
        if (!"1".equals(String.valueOf(check.getTag()))) {
            Helper.showToast("请阅读并同意注册协议");
            return;
        }
        // && stops at the first failing validator, so only its error appears, and the request is
        // built only after all three have refreshed the fields it reads.
        if (checkInfo() && isValid() && cheackPwd()) {
            Class<RegisterRequest> c = RegisterRequest.class;
            String[] params = new String[]{"mobile", "password", "smsvcode", "name", "company",  "job" };
            String[] values = new String[]{mobile, pwd1, code, name, company, position};
            sendRequest(this, c, params, values, true);
        }
    }
    private void requestFindPwd() {
        // Reset takes mobile and code from isValid and pwd1 from cheackPwd; name, company and
        // position are neither checked nor sent in this mode.
        if (isValid() && cheackPwd()) {
            Class<FindPasswordRequest> c = FindPasswordRequest.class;
            String[] params = new String[]{"mobile", "password", "smsvcode"};
            String[] values = new String[]{mobile, pwd1, code};
            sendRequest(this, c, params, values, true);
        }
    }
    private void requestAppeal() {
        if (checkInfo() && isValid()) {
            Class<AppealRequest> c = AppealRequest.class;
            // The token joins phone, IMEI and platform with underscores, giving the form
            // "<mobile>_<IMEI>_android".
            String device_token = mobile + "_" + Utils.getIMEI() + "_android";
            String[] params = new String[]{"mobile","device_token", "smsvcode", "name", "company", "job" };
            String[] values = new String[]{mobile, device_token, code, name, company, position};
            sendRequest(this, c, params, values, true);
        }
    }

    /**
     * Checks phone, name, company and position in that order and marks an error only on the first
     * empty or invalid one; all four fields are reassigned before any check, even when the method
     * returns false.
     */
    private boolean checkInfo(){
        boolean out = false;
        name = edt_name.getText().toString().trim();
        company = edt_company.getText().toString().trim();
        position = edt_position.getText().toString().trim();
        mobile = edt_act_login_username.getText().toString().trim();

        if (TextUtils.isEmpty(mobile)) {
            Helper.setEditError(edt_act_login_username, "请输入手机号码");
        } else if (!PhoneNumUtil.isPhoneNumber(mobile)) {
            Helper.setEditError(edt_act_login_username, "请输入有效的手机号码");
        } else if (TextUtils.isEmpty(name )) {
            Helper.setEditError(edt_name, "请输入您的姓名");
        } else if (TextUtils.isEmpty(company ) ) {
            Helper.setEditError(edt_company, "请输入您的单位");
        } else if (TextUtils.isEmpty(position)) {
            Helper.setEditError(edt_position, "请输入您的职务");
        } else {
            out = true;
        }
        return out;
    }

    /**
     * Both entries are trimmed before they are compared, so "abc " and "abc" match; a mismatch
     * shows a toast rather than a field error.
     */
    private boolean cheackPwd(){
        boolean out = false;
        pwd1 = edt_act_login_pass_word.getText().toString().trim();
        pwd2 = edt_act_pass_word_again.getText().toString().trim();
        if (TextUtils.isEmpty(pwd1)) {
            Helper.setEditError(edt_act_login_pass_word, "请输入登录密码");
        } else if (TextUtils.isEmpty(pwd2)) {
            Helper.setEditError(edt_act_pass_word_again, "请再次输入登录密码");
        } else if (!pwd1.equals(pwd2)) {
            Helper.showToast("两次密码输入不一致");
        } else {
            out = true;
        }
        return out;
    }
    private boolean isValid(){
        boolean out = false;
        mobile = edt_act_login_username.getText().toString().trim();
        code = edt_act_valie_code.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            Helper.setEditError(edt_act_login_username, "请输入手机号码");
        } else if (!PhoneNumUtil.isPhoneNumber(mobile)) {
            Helper.setEditError(edt_act_login_username, "请输入有效的手机号码");
        } else if (TextUtils.isEmpty(code)) {
            Helper.setEditError(edt_act_valie_code, "请输入验证码");
        } else if (code.length() != 6) {
            Helper.setEditError(edt_act_valie_code, "验证码格式不正确");
        }else{
            out = true;
        }
        return out;
    }

    /**
     * 请求协议
     */
    private void requestProtocal(){
        Class<RegisterProtocalRequest> c = RegisterProtocalRequest.class;
        String[] params = new String[]{"1"};
        String[] values = new String[]{"1"};
        sendRequest(this, c, params, values, true);
    }

    /**
     * Created without a Looper argument, so it binds to the thread that builds the activity. Each
     * RUN_TIME message either shows the remaining seconds and posts the next tick, or, once
     * currentTime is 0, restores the button label, tag and enabled state and resets the count to
     * 60.
     */
    private Handler countDownHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RUN_TIME:
                    if (currentTime > 0) {
                        txv_sms_button.setEnabled(false);
                        txv_sms_button.setText(currentTime + "s");
                        txv_sms_button.setTag("1");
                        currentTime--;
                        // Each tick schedules the next, so the chain ends only when currentTime
                        // reaches 0.
                        countDownHandler.sendEmptyMessageDelayed(RUN_TIME, 1000);
                    } else {
                        txv_sms_button.setText("获取验证码");
                        txv_sms_button.setTag("0");
                        txv_sms_button.setEnabled(true);
                        currentTime = 60;
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
