package com.zalbetra.app.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivex.android.lereader.library.api.ApiRequest;
import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.quavivex.android.lereader.library.service.PendingRunnable;
import com.zalbetra.app.Perrmissions.PermissionsActivity;
import com.zalbetra.app.Perrmissions.PermissionsChecker;
import com.zalbetra.app.R;
import com.zalbetra.app.base.BaseActivity;
import com.zalbetra.app.common.Constant;
import com.zalbetra.app.fragment.HomeFragment;
import com.zalbetra.app.fragment.MineFragment;
import com.zalbetra.app.jpush.MessageReceiver2;
import com.zalbetra.app.request.UpdateData;
import com.zalbetra.app.request.UpdateVersionRequest;
import com.zalbetra.app.request.UpdateVersionResponse;
import com.zalbetra.app.util.FileDownloader;
import com.zalbetra.app.util.Helper;
import com.zalbetra.app.util.ImageLoader;
import com.zalbetra.app.util.SpfUtil;
import com.zalbetra.app.util.UpdateService;
import com.zalbetra.app.widget.SuvCustomDialog;
import com.zalbetra.app.widget.VersionDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

public class HomeActivity extends BaseActivity implements View.OnClickListener, IProcessCallback {

    public static final int CHECK_UPDATE = 0x9999;
    private static final int REQUEST_CODE = 0; // 请求码
    static final String[] PERMISSIONS = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.GET_ACCOUNTS",
            "android.permission.RECORD_AUDIO", "android.permission.READ_PHONE_STATE"};

    private LinearLayout mLayoutButton0, mLayoutButton1;
    private RelativeLayout mLayoutButton2;
    private ImageView mImvButton0, mImvButton1, mImvButton2;
    private TextView mTxvButton0, mTxvButton1, mTxvButton2;

    private HomeFragment fHome;
    private MineFragment fMine;
    private ImageView imv_home_message_red_point;

    private String Path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/yyyk/my_bg.jpg";

    private long temp;
    private String ss;

    private int pageIndex = 0;
    private MyHandler handler = new MyHandler(this);
    private Timer timer;

    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            handler.sendEmptyMessage(1099);//每隔0.5秒发送一次消息更换背景
        }
    };

    /**
     * Handler bound to the main thread's looper, so the timer thread and the message receiver can
     * post here and the view changes run on the UI thread. The weak reference lets handleMessage
     * drop messages once the activity has been collected.
     */
    private class MyHandler extends Handler{
        private final WeakReference<HomeActivity> mActivity;
        public MyHandler(HomeActivity activity){
            mActivity = new WeakReference<HomeActivity>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            if (mActivity.get() == null){
                return;
            }
            switch (msg.what) {
                case 1099://更换背景
                    changeBackground();
                    break;
                // fMine exists only after the third tab has been opened once, hence its null
                // check.
                case 2102785:
                    fHome.imv_home_message_red_point.setVisibility(View.VISIBLE);
                    imv_home_message_red_point.setVisibility(View.VISIBLE);
                    if (fMine != null) {
                        fMine.tv_msg_num.setVisibility(View.VISIBLE);
                    }
                    break;
                case CHECK_UPDATE:
                    // arg1 == 1 asks for a "latest version" toast when no update exists. initData
                    // sends arg1 0, so the startup check stays silent. Once set, the flag stays
                    // true for this activity's lifetime.
                    if (msg.arg1 == 1) {
                        isShowUpdateHint = true;
                    }
                    checkUpdate();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_home;
    }

    @Override
    public void initView() {
        //弹窗
        if (!"true".equals(SpfUtil.getInstance().get("popwindow"))) {// 有无此键值
            final SuvCustomDialog suvCustomDialog = new SuvCustomDialog(this, R.layout.pop_about_us);
            suvCustomDialog.setOnDiaLogListener(R.id.cancel, new SuvCustomDialog.OnDialogListener() {
                @Override
                public void dialogClick(View v) {
                    suvCustomDialog.dismiss();
                }
            });
            suvCustomDialog.setOnDiaLogListener(R.id.no_notify, new SuvCustomDialog.OnDialogListener() {
                @Override
                public void dialogClick(View v) {
                    SpfUtil.getInstance().put("popwindow", "true");
                    suvCustomDialog.dismiss();
                }
            });
            suvCustomDialog.showDialog();
        }

        mLayoutButton0 = (LinearLayout) findViewById(R.id.layout_button0);
        mImvButton0 = (ImageView) findViewById(R.id.imv_button0);
        mTxvButton0 = (TextView) findViewById(R.id.txv_button0);
        mLayoutButton1 = (LinearLayout) findViewById(R.id.layout_button1);
        mImvButton1 = (ImageView) findViewById(R.id.imv_button1);
        mTxvButton1 = (TextView) findViewById(R.id.txv_button1);
        mLayoutButton2 = (RelativeLayout) findViewById(R.id.layout_button2);
        mImvButton2 = (ImageView) findViewById(R.id.imv_button2);
        mTxvButton2 = (TextView) findViewById(R.id.txv_button2);
        mLayoutButton0.setOnClickListener(this);
        mLayoutButton1.setOnClickListener(this);
        mLayoutButton2.setOnClickListener(this);

        // 首页底部消息按钮 提示点
        imv_home_message_red_point = (ImageView) findViewById(R.id.imv_home_message_red_point);

        mPermissionsChecker = new PermissionsChecker(this);
    }

    @Override
    public void initData() {
        timer = new Timer();
        // First tick after 500 ms, then every 500 ms. A TimerTask can be scheduled only once, so
        // initData must run only once per instance.
        timer.schedule(task, 500, 500);// 半秒换一次背景
        // Unregistered in onDestroy; the two calls must stay paired.
        registerReceiver(myMessageReceiver, new IntentFilter("type_message"));
        if (fHome == null) fHome = new HomeFragment();
        Helper.changeFragment(this, R.id.fragment_home, fHome, 0);

        handler.sendEmptyMessage(CHECK_UPDATE);
    }

    private boolean flag;

    /**
     * 更换首页的“热门” 背景
     */
    private void changeBackground() {
        // Alternates two drawables, giving one full cycle per second at the 500 ms timer rate.
        flag = !flag;
        if (flag) {
            mImvButton1.setImageResource(R.drawable.hot);
        } else {
            mImvButton1.setImageResource(R.drawable.hot2);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_button0:
                if (pageIndex != 0) {
                    resetBottomBar();
                    mImvButton0.setImageResource(R.drawable.ico_tabbar_home02);
                    mTxvButton0.setTextColor(Color.parseColor("#2977BC"));
                    if (fHome == null) fHome = new HomeFragment();
                    Helper.changeFragment(this, R.id.fragment_home, fHome, 0);
                    pageIndex = 0;
                }
                break;
            case R.id.layout_button1:
                if (pageIndex != 1) {
                    // Opens a separate activity and never sets pageIndex to 1, so the bottom bar
                    // and the current fragment stay as they are.
                    Intent intent = new Intent(this, TeachActivity.class);
                    startActivity(intent);

                }
                break;
            case R.id.layout_button2:
                if (pageIndex != 2) {
                    resetBottomBar();
                    mImvButton2.setImageResource(R.drawable.ico_tabbar_center02);
                    mTxvButton2.setTextColor(Color.parseColor("#2977BC"));
                    if (fMine == null) {
                        fMine = new MineFragment();
                    } else {
                        // A newly created fragment loads its own data, so scores are refreshed
                        // only on later visits.
                        fMine.getScoreInfo();//重新获取积分信息
                    }
                    Helper.changeFragment(this, R.id.fragment_home, fMine, 0);
                    pageIndex = 2;
                }
                break;

            default:
                break;
        }
    }

    /**
     * The second tab's image is left alone because the timer keeps swapping it.
     */
    private void resetBottomBar() {
        mImvButton0.setImageResource(R.drawable.ico_tabbar_home01);
        mTxvButton0.setTextColor(Color.parseColor("#666666"));
        mTxvButton1.setTextColor(Color.parseColor("#666666"));
        mImvButton2.setImageResource(R.drawable.ico_tabbar_center01);
        mTxvButton2.setTextColor(Color.parseColor("#666666"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            if (isTop()) {
                // temp starts at 0, so the first press always shows the toast. A second press
                // within 2000 ms deletes the cached background and finishes.
                if (System.currentTimeMillis() - temp < 2 * 1000) {
                    deleteFile();
                    finish();
                } else {
                    temp = System.currentTimeMillis();
                    Toast.makeText(this, "再按一次退出", Toast.LENGTH_LONG).show();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Left empty so back never finishes the activity on its own; exiting goes only through the
     * double press in onKeyDown.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Back exits only while one of the two tab fragments is visible; otherwise the press does
     * nothing here.
     */
    private boolean isTop() {
        boolean isTop = (fHome != null && fHome.isVisible())
                || (fMine != null && fMine.isVisible());
        return isTop;
    }

    private void deleteFile() {
        //先删除背景图片，再关闭app
        File file = new File(Path);
        ImageLoader.deleteFile(file);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the exact string "true" shows the point; a missing key hides it.
        if ("true".equals(SpfUtil.getInstance().get("redpoint"))) {//消息是否已读
            imv_home_message_red_point.setVisibility(View.VISIBLE);
        } else {
            imv_home_message_red_point.setVisibility(View.GONE);
        }
    }


    public void setRedPoint(boolean flag) {
        if (flag) {
            imv_home_message_red_point.setVisibility(View.VISIBLE);
        } else {
            imv_home_message_red_point.setVisibility(View.VISIBLE);//两种情况下红点都保持显示
        }
    }

    private PermissionsChecker mPermissionsChecker; //权限检测器


    private void startPermissionsActivity() {
        PermissionsActivity.startActivityForResult(this, REQUEST_CODE/*请求码*/, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /*-------------------------检测更新-------------------------*/
    private void checkUpdate() {
        PendingRunnable mProcess = new PendingRunnable(this, ApiRequest
                .buildUri(UpdateVersionRequest.class), ApiRequest.buildParam(
                Constant.HeadKey, Constant.HeadValue, new String[]{"version_code"}, new String[]{
                        getVersionCode(),},
                false), this, true);
        mProcess.run();
    }

    private boolean isShowUpdateHint = false;

    @Override
    public void processSuccess(Uri uri, Object result) {
        // This activity is the callback for requests, so the URI identifies which request
        // finished.
        if (uri.toString().equals(ApiRequest.buildUri(
                UpdateVersionRequest.class).toString())) {
            UpdateVersionRequest mUpdateVersionRequest = (UpdateVersionRequest) result;
            if (null != mUpdateVersionRequest) {
                // The status is compared as the string "200", not as a number.
                if (mUpdateVersionRequest.getStatus().equals("200")) {
                    UpdateVersionResponse response = mUpdateVersionRequest.getData();
                    UpdateData bean = response.getList();
                    if (bean != null)
                        if ("0".equals(bean.getUpdate_status())) {//0不更新，1可更新
                            if (isShowUpdateHint) {
                                Helper.showToast("当前已是最新版本");
                            }
                        } else {
                            // The force flag passed here is "0", so the negative button only
                            // dismisses the dialog.
                            showUpdateDialog(bean.getUpdate_url(),
                                    bean.getVersion_name(),
                                    bean.getUpdate_content(),
                                    "0");
                        }

                }
            }
        }
    }

    @Override
    public void processFail(Uri uri, Exception e) {

    }

    private VersionDialog.Builder mBuild;

    private String getVersionCode() {
        String versionCode = "";

        PackageManager manager = this.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            int code = info.versionCode;
            versionCode = code + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Falls back to Constant.VERSION when the package lookup fails, so the request always
            // carries a version value.
            versionCode = Constant.VERSION;
        }
        return versionCode;
    }

    private void showUpdateDialog(final String appurl, final String newVersionName,
                                  final String updateContent, final String is_force_update) {
        mBuild = new VersionDialog.Builder(this);
        mBuild.setNegativeButton("暂不更新",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        // For a forced update, declining cancels the download, then finishes and
                        // ends the process once cancellation is confirmed.
                        if ("1".equals(is_force_update)) {
                            mBuild.cancelFileDownloader(new FileDownloader.IDownloadCancelListener() {

                                @Override
                                public void onCancel() {
                                    HomeActivity.this.finish();
                                    System.exit(0);
                                }

                            });
                        }
                    }
                });
        mBuild.setPositiveButton("立即更新",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {

                        Intent mIntent = new Intent(HomeActivity.this, UpdateService.class);
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mIntent.putExtra("appname", "");
                        // UpdateService receives the download URL and an empty "appname".
                        mIntent.putExtra("appurl", appurl);
                        startService(mIntent);
                        dialogInterface.dismiss();
                    }
                });
        mBuild.setIsForceUpdate("1".equals(is_force_update));
        mBuild.setTitle("版本更新");
        mBuild.setMessage("版本：V" + newVersionName + "\n" + updateContent);
        mBuild.create().show();
    }

    /**
     * 修复InputMethodManager持有View导致的内存泄漏
     */
    public static void fixInputMethodManagerLeak(Context context) {
        if (context == null)
            return;

        try {
            InputMethodManager imm = (InputMethodManager) context
                    .getSystemService("input_method");
            if (imm == null)
                return;

            // All three lookups run before any field is written. If one field is absent,
            // NoSuchFieldException is caught below and none of them is cleared.
            Field f_mCurRootView = imm.getClass().getDeclaredField(
                    "mCurRootView");
            Field f_mServedView = imm.getClass().getDeclaredField("mServedView");
            Field f_mNextServedView = imm.getClass().getDeclaredField(
                    "mNextServedView");

            if (!f_mCurRootView.isAccessible()) {
                f_mCurRootView.setAccessible(true);
            }
            Object obj_mCurRootView = f_mCurRootView.get(imm);
            if (obj_mCurRootView != null) {
                f_mCurRootView.set(imm, null);
            }

            if (!f_mServedView.isAccessible()) {
                f_mServedView.setAccessible(true);
            }
            Object obj_mServedView = f_mServedView.get(imm);
            if (obj_mServedView != null) {
                f_mServedView.set(imm, null);
            }

            if (!f_mNextServedView.isAccessible()) {
                f_mNextServedView.setAccessible(true);
            }
            Object obj_mNextServedView = f_mNextServedView.get(imm);
            if (obj_mNextServedView != null) {
                f_mNextServedView.set(imm, null);
            }

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Field initializers run in textual order, so handler (declared above) is already set when
     * passed here.
     */
    private MessageReceiver2 myMessageReceiver = new MessageReceiver2(handler);

    @Override
    protected void onDestroy() {
        if (myMessageReceiver != null) {
            unregisterReceiver(myMessageReceiver);
        }
        super.onDestroy();
        fixInputMethodManagerLeak(this);
        // Stops further ticks, then clears messages already queued, so no background swap runs
        // after destroy.
        timer.cancel();
        handler.removeCallbacksAndMessages(null);
    }

}
