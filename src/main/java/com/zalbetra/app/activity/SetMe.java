/*
 * Settings screen for the signed-in account. init reads the current account's nickname and avatar
 * from the application singleton and routes each row tap to another screen. The rating row first
 * asks for confirmation, then opens this app's page in one app-store client, only if that client
 * is installed. Logout posts the user token to the server; an accepted reply removes the account
 * from AccountManager, nulls the application's account and replaces this screen with the login
 * screen. The init listeners and the logout handler share mContext and commonDialog.
 */
package com.zalbetra.app.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalbetra.app.MyApplication;
import com.zalbetra.app.R;
import com.zalbetra.app.account.AccountManager;
import com.zalbetra.app.util.Async_http_post;
import com.zalbetra.app.util.Const;
import com.zalbetra.app.util.Helper;
import com.zalbetra.app.widget.CommonDialog;
import com.zalbetra.app.widget.LoadingUpDialog;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class SetMe extends Activity implements View.OnClickListener {
    /**
     * 标题栏
     */
    private LinearLayout layout_toptitle;
    /**
     * 账号安全
     */
    private LinearLayout layout_account;
    /**
     * 关于
     */
    private LinearLayout layout_about;
    /**
     * 意见反馈
     */
    private LinearLayout layout_comment;
    /**
     * 绑定
     */
    private LinearLayout layout_bind;
    /**
     * 评分
     */
    private LinearLayout layout_pingfen;
    /**
     * 登出
     */
    private TextView tv_logout;
    /**
     * 昵称
     */
    private TextView tv_nickname;
    /**
     * 头像
     */
    private ImageView img_avatar;
    /**
     * 返回
     */
    private RelativeLayout title_back;
    /**
     * 提示框
     */
    private CommonDialog commonDialog;
    /**
     * 上下文
     */
    private Context mContext;
    /**
     * 递进加载动画
     */
    private LoadingUpDialog loadingUpDialog;

    /**
     * 设置
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before init, because every findViewById in init needs it.
        setContentView(R.layout.set);


        init();
    }

    @SuppressWarnings("deprecation")
    private void init() {
        loadingUpDialog = new LoadingUpDialog(this);
        layout_toptitle = (LinearLayout) this.findViewById(R.id.layout_toptitle);
        layout_account = (LinearLayout) this.findViewById(R.id.layout_account);
        layout_about = (LinearLayout) this.findViewById(R.id.layout_about);
        layout_comment = (LinearLayout) this.findViewById(R.id.layout_comment);
        layout_bind = (LinearLayout) this.findViewById(R.id.layout_bind);
        layout_pingfen = (LinearLayout) this.findViewById(R.id.layout_pingfen);
        tv_nickname = (TextView) this.findViewById(R.id.tv_nickname);
        tv_logout = (TextView) this.findViewById(R.id.tv_logout);
        img_avatar = (ImageView) this.findViewById(R.id.img_avatar);
        title_back = (RelativeLayout) this.findViewById(R.id.title_back);
        // Precondition: the application holds a non-null account here; a null account throws on
        // the chained getters.
        tv_nickname.setText(MyApplication.getInstance().getmAccount().getData().getNickname());
        // Universal Image Loader fetches and rounds the avatar asynchronously, so the view may
        // stay blank until the download ends.
        ImageLoader.getInstance().displayImage(MyApplication.getInstance().getmAccount().getData().getAvatar().getUrl(), img_avatar, Const.IM_IMAGE_OPTIONS_ROUND);

        layout_toptitle.setOnClickListener(this);
        layout_account.setOnClickListener(this);
        layout_about.setOnClickListener(this);
        layout_comment.setOnClickListener(this);
        layout_bind.setOnClickListener(this);
        layout_pingfen.setOnClickListener(this);
        tv_logout.setOnClickListener(this);
        title_back.setOnClickListener(this);

        // Assigned before any listener can fire; both the commit listener and the logout handler
        // read it.
        mContext = SetMe.this;
        //去应用宝评分，需要应用宝的包名
        commonDialog = new CommonDialog(this);
        commonDialog.setCommonSize(120, 100);
        //设置取消按钮
        commonDialog.addCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
            }
        });
        //设置确定按钮
        commonDialog.addCommitListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, so it closes whether or not the store client is
                // found.
                commonDialog.dismiss();
                // The package name checked here is the same one goToMarket targets; without it
                // only a toast is shown.
                if (isAppInstalled(mContext, "com.tencent.android.qqdownloader")) {
                    goToMarket(mContext, "com.zalbetra.app");
                } else {
                    Helper.showToast("没有安装应用宝，请先下载安装应用宝");
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // One Intent variable serves every navigation case; each case builds its own target.
        Intent intent;
        switch (v.getId()) {
            case R.id.title_back:
                SetMe.this.finish();
                break;
            case R.id.tv_logout:
                logOut();
                break;
            //意见反馈
            case R.id.layout_comment:
                intent = new Intent(SetMe.this, Opinion.class);
                startActivity(intent);
                break;
            //我的信息
            case R.id.layout_toptitle:
                intent = new Intent(SetMe.this, MyInfo.class);
                startActivity(intent);
                break;
            //帐号与安全
            case R.id.layout_account:
                intent = new Intent(SetMe.this, AccountSecurity.class);
                startActivity(intent);
                break;
            //关于我们
            case R.id.layout_about:
                intent = new Intent(SetMe.this, AboutUs.class);
                startActivity(intent);
                break;
            //好评
            case R.id.layout_pingfen:
                // No store launch happens here; the commit listener set up in init does it after
                // the user confirms.
                commonDialog.showDialog("", "您确认要评分吗？", "确认", "取消");
                break;
            //绑定
            case R.id.layout_bind:
                intent = new Intent(SetMe.this, BindOthers.class);
                startActivity(intent);
                break;
            default:
                break;
        }

    }

    /**
     * 退出登录
     */
    private void logOut() {
        RequestParams params = new RequestParams();
        // The token comes from the current account, so this also assumes a signed-in account.
        params.put("user_token", MyApplication.getInstance()
                .getmAccount().getData().getUser_token());
        Async_http_post.post("https://app.shop.example/api/member/logout",
                params, new JsonHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        // The loading dialog covers the whole request; onFinish dismisses it after
                        // success or failure.
                        loadingUpDialog.show();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        loadingUpDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        // optInt yields 0 when "status" is missing or not numeric, and 0 matches
                        // neither accepted code.
                        int errno = response.optInt("status");
                        String errmsg = response.optString("message");
                        // Logout is accepted for status 401 with any message, or for status 200
                        // with the message exactly "success". Example:
                        // {"status":200,"message":"ok"} falls through, so the user stays signed in
                        // and sees nothing.
                        if (errno == 401||(errno == 200&&errmsg.equals("success"))) {
                            Helper.showToast("注销成功");
                            Intent mIntent = new Intent(mContext, LoginActivity.class);
                            mIntent.putExtra("type","2");
                            // The account is handed to AccountManager before the application's
                            // reference is nulled, because logout reads that reference.
                            AccountManager.getInstance().logout(MyApplication.getInstance().getmAccount());
                            MyApplication.getInstance().setmAccount(null);
                            startActivity(mIntent);
                            // Finishing keeps this screen from resuming, since onResume reads the
                            // account that has just been set to null.
                            finish();
                        }
                    }

                });
    }

    public static void goToMarket(Context context , String packageName){
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            // Pinning the class sends the intent straight to that store's link activity instead of
            // a chooser. If it is absent, the exception is only logged and the user sees nothing.
            goToMarket.setClassName("com.tencent.android.qqdownloader" , "com.tencent.pangu.link.LinkProxyActivity");
            context.startActivity(goToMarket);
        }catch (ActivityNotFoundException e){
            e.printStackTrace();
        }
    }

    /**
     *判断应用宝是否安装
     */
    private boolean isAppInstalled(Context context, String packagename) {
        PackageInfo packageInfo;
        try {
            // Flags 0 fetch only basic info. A package that is not installed throws
            // NameNotFoundException, which leaves packageInfo null and yields false.
            packageInfo = context.getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so the nickname is set twice on first show.
        // Later runs pick up a nickname changed while another screen was on top.
        tv_nickname.setText(MyApplication.getInstance().getmAccount().getData().getNickname());
    }
}
