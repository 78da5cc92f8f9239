/*
 * Shows the user's profile screen: a pull-to-zoom scroll view whose header, zoom backdrop and menu
 * content are inflated according to whether an account is logged in and whether it has an avatar
 * URL. For a logged-in user the avatar is loaded round into the header. Once the zoom image has
 * been laid out, its drawing cache is copied, shrunk, stack-blurred on a worker thread, saved as a
 * JPEG under Path and loaded back as the backdrop. Tapping the avatar opens a picker dialog: a
 * gallery or camera result goes through the system crop activity, the cropped bitmap is stored,
 * uploaded through RESTfulHelper, and the returned file id is then posted to the member-edit
 * endpoint. Login, logout, account updates and a successful avatar change all rebuild the screen
 * with loadViewForCode followed by initData, in that order, because initData writes into the views
 * the first call creates.
 */
package com.zalbetra.app.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ecloud.pulltozoomview.PullToZoomScrollViewEx;
import com.quavivex.android.lereader.library.api.ApiRequest;
import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.quavivex.android.lereader.library.service.RESTfulHelper;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zalbetra.app.MyApplication;
import com.zalbetra.app.R;
import com.zalbetra.app.account.Account;
import com.zalbetra.app.account.AccountManager;
import com.zalbetra.app.activity.LoginActivity;
import com.zalbetra.app.activity.MyCollect;
import com.zalbetra.app.activity.MyError;
import com.zalbetra.app.activity.MyExame;
import com.zalbetra.app.activity.MyGrade;
import com.zalbetra.app.activity.MyMessage;
import com.zalbetra.app.activity.Opinion;
import com.zalbetra.app.activity.SetMe;
import com.zalbetra.app.activity.UserHelp;
import com.zalbetra.app.base.BaseFragment;
import com.zalbetra.app.common.Constant;
import com.zalbetra.app.request.ScoreRequest;
import com.zalbetra.app.request.UpLoadImageRequest;
import com.zalbetra.app.util.Async_http_post;
import com.zalbetra.app.util.CommonUtil;
import com.zalbetra.app.util.Const;
import com.zalbetra.app.util.Helper;
import com.zalbetra.app.util.ScreenTools;
import com.zalbetra.app.util.SpfUtil;
import com.zalbetra.app.util.StackBlur;
import com.zalbetra.app.widget.LoadingUpDialog;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;

/**
 * 我的页面
 */
public class MineFragment extends BaseFragment implements View.OnClickListener, IProcessCallback {

    private LinearLayout layout_my_collect;
    private LinearLayout layout_my_error;
    private LinearLayout layout_my_message;
    private LinearLayout layout_my_integral;
    private LinearLayout layout_my_problem;
    private LinearLayout layout_my_score;
    private LinearLayout layout_help;
    private ImageView img_avatar;
    private TextView tv_nickname;
    private ImageView img_sex;
    private TextView tv_sign;
    private TextView tv_exams_score;
    private TextView tv_my_score;
    /**
     * Only assigned by the two logged-in branches of loadViewForCode; the blur chain reads it and
     * returns early while it is null.
     */
    private ImageView img_zoomeView;//头像背景
    /**
     * String returned by CommonUtil.storeInSD for the cropped avatar, sent as the "body" parameter
     * of the upload request.
     */
    private String img_avator;
    private RelativeLayout layout_set;
    /**
     * Shared by startBlur, setBitmap and getNewBitmap: it holds the drawing cache first, then the
     * redrawn copy that the blur thread reads.
     */
    private Bitmap mBitmap;
    private View zoomView;
    private View headView;
    private View contentView;
    private PullToZoomScrollViewEx scrollView;
    /**
     * Request codes passed to startActivityForResult; onActivityResult dispatches on them to chain
     * pick or capture, then crop, then upload.
     */
    private static final String PHOTO_FILE_NAME = "temp_photo.jpg";
    private static final int PHOTO_REQUEST_CAREMA = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    private static final int PHOTO_REQUEST_CUT = 3;// 结果
    /**
     * Set only by camera() when external storage is mounted; onActivityResult crops this file
     * after a capture and deletes it after a crop.
     */
    private File tempFile;
    /**
     * Written by saveMyBitmap only after the stream closes without error, then read by show to
     * reload the blurred backdrop.
     */
    private String imagePath;
    /**
     * Ends with a slash so that Path + name + ".jpg" forms a file path; shared by saveMyBitmap and
     * the storeInSD call.
     */
    private String Path = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/yyyk/";
    private boolean isLoad = false;
    private LoadingUpDialog loadingUpDialog;
    /**
     * Red-dot badge on the messages row, driven by the "redpoint" preference.
     */
    public TextView tv_msg_num;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_mine_zoom;
    }

    @Override
    protected void initView() {
        loadingUpDialog = new LoadingUpDialog(getActivity());
        // rootView comes from BaseFragment; the scroll view must be found before loadViewForCode
        // hands it the header, zoom and content views.
        scrollView = (PullToZoomScrollViewEx) rootView.findViewById(R.id.scroll_view);
        DisplayMetrics displayMetrics = new DisplayMetrics();//创建了一张白纸
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);//给白纸设置宽高
        int mScreenHeight = displayMetrics.heightPixels;
        int mScreenWidth = displayMetrics.widthPixels;
        // Runs before setHeaderLayoutParams so the size below is applied to the header view
        // installed here.
        loadViewForCode();
        // The header is as wide as the screen and 9/12 of that width tall: a width of 1080 gives
        // 1080 / 12.0 * 9 = 810 pixels.
        LinearLayout.LayoutParams localObject = new LinearLayout.LayoutParams(mScreenWidth, (int) (mScreenWidth / 12.0F * 9));
        Log.e("tag", "width----> " + (int) (mScreenWidth / 12.0F * 9));
        Const.ZOOMVIEW_WIDTH = mScreenHeight;
        Const.ZOOMVIEW_HEIGHT = (int) (mScreenWidth / 12.0F * 9);
        scrollView.setHeaderLayoutParams(localObject);
    }

    /**
     * Replaces all three views of the scroll view and rebinds their listeners on every call.
     * Logged out, it uses the login prompt header; logged in, it uses the profile header and
     * differs only in whether a placeholder backdrop is set. Any account reaching the second or
     * third branch must have non-null data and avatar objects.
     */
    private void loadViewForCode() {
        isLoad = true;
        if (MyApplication.getInstance().getmAccount() == null) {
            headView = LayoutInflater.from(getActivity()).inflate(R.layout.profile_zoom_view_nologin,
                    null, false);
            TextView tv_login = (TextView) headView.findViewById(R.id.tv_login);
            tv_login.setOnClickListener(this);
            zoomView = LayoutInflater.from(getActivity()).inflate(R.layout.profile_zoom_view_nourl, null, false);
            contentView = LayoutInflater.from(getActivity()).inflate(R.layout.profile_content_view, null, false);
            scrollView.setHeaderView(headView);
            scrollView.setZoomView(zoomView);
            scrollView.setScrollContentView(contentView);
        } else if (!(MyApplication.getInstance().getmAccount().getData().getAvatar().getUrl() == null) && !TextUtils.isEmpty(MyApplication.getInstance().getmAccount().getData().getAvatar().getUrl())) {
            Log.e("tag", "222");
            headView = LayoutInflater.from(getActivity()).inflate(R.layout.profile_head_view,
                    null, false);
            layout_set = (RelativeLayout) headView.findViewById(R.id.layout_set);
            img_avatar = (ImageView) headView.findViewById(R.id.img_avatar);
            img_sex = (ImageView) headView.findViewById(R.id.img_sex);
            tv_nickname = (TextView) headView.findViewById(R.id.tv_nickname);
            tv_sign = (TextView) headView.findViewById(R.id.tv_sign);
            tv_exams_score = (TextView) headView.findViewById(R.id.tv_exams_score);
            tv_my_score = (TextView) headView.findViewById(R.id.tv_my_score);
            layout_set.setOnClickListener(this);
            img_avatar.setOnClickListener(this);
            contentView = LayoutInflater.from(getActivity()).inflate(R.layout.profile_content_view, null, false);
            zoomView = LayoutInflater.from(getActivity()).inflate(R.layout.profile_zoom_view, null, false);
            scrollView.setHeaderView(headView);
            scrollView.setZoomView(zoomView);
            scrollView.setScrollContentView(contentView);
            img_zoomeView = (ImageView) zoomView.findViewById(R.id.iv_zoom);
        } else if (MyApplication.getInstance().getmAccount().getData().getAvatar().getUrl() == null || TextUtils.isEmpty(MyApplication.getInstance().getmAccount().getData().getAvatar().getUrl())) {
            Log.e("tag", "333");
            headView = LayoutInflater.from(getActivity()).inflate(R.layout.profile_head_view,
                    null, false);
            layout_set = (RelativeLayout) headView.findViewById(R.id.layout_set);
            img_avatar = (ImageView) headView.findViewById(R.id.img_avatar);
            tv_nickname = (TextView) headView.findViewById(R.id.tv_nickname);
            img_sex = (ImageView) headView.findViewById(R.id.img_sex);
            tv_sign = (TextView) headView.findViewById(R.id.tv_sign);
            tv_exams_score = (TextView) headView.findViewById(R.id.tv_exams_score);
            tv_my_score = (TextView) headView.findViewById(R.id.tv_my_score);
            layout_set.setOnClickListener(this);
            img_avatar.setOnClickListener(this);
            zoomView = LayoutInflater.from(getActivity()).inflate(R.layout.profile_zoom_view, null, false);
            contentView = LayoutInflater.from(getActivity()).inflate(R.layout.profile_content_view, null, false);
            img_zoomeView = (ImageView) zoomView.findViewById(R.id.iv_zoom);
            // Placeholder backdrop for accounts without an avatar; the blur chain later replaces
            // the image drawn over it.
            img_zoomeView.setBackgroundResource(R.mipmap.image_haoyouliebiaotouxiang);
            scrollView.setHeaderView(headView);
            scrollView.setZoomView(zoomView);
            scrollView.setScrollContentView(contentView);
        }
        // All three branches inflate the same content layout, so these menu rows are bound the
        // same way whatever the login state.
        layout_my_collect = (LinearLayout) contentView.findViewById(R.id.layout_my_collect);
        layout_my_error = (LinearLayout) contentView.findViewById(R.id.layout_my_error);
        layout_my_message = (LinearLayout) contentView.findViewById(R.id.layout_my_message);
        layout_my_integral = (LinearLayout) contentView.findViewById(R.id.layout_my_integral);
        layout_my_problem = (LinearLayout) contentView.findViewById(R.id.layout_my_problem);
        layout_my_score = (LinearLayout) contentView.findViewById(R.id.layout_my_score);
        layout_help = (LinearLayout) contentView.findViewById(R.id.layout_help);
        tv_msg_num = (TextView) contentView.findViewById(R.id.tv_msg_num);
        layout_my_collect.setOnClickListener(this);
        layout_my_error.setOnClickListener(this);
        layout_my_message.setOnClickListener(this);
        layout_my_integral.setOnClickListener(this);
        layout_my_problem.setOnClickListener(this);
        layout_my_score.setOnClickListener(this);
        layout_help.setOnClickListener(this);
        // FastBlur needs img_avatar and img_zoomeView, which only the logged-in branches create.
        if (MyApplication.getInstance().getmAccount() != null) {
            FastBlur();
            Log.e("tag"," FastBlur()111;");
        }
    }

    @Override
    protected void initData() {
        // The header fields used here are only bound by the logged-in branches, so this must
        // follow loadViewForCode with the same login state.
        if (MyApplication.getInstance().getmAccount() != null) {
            tv_nickname.setText(MyApplication.getInstance().getmAccount().getData().getNickname());
            tv_sign.setText(MyApplication.getInstance().getmAccount().getData().getSignature());
            selectSexIcon(MyApplication.getInstance().getmAccount().getData().getSex());
            // getScore and getIntegral are passed straight to setText, so they are shown as they
            // are stored on the account.
            tv_exams_score.setText(MyApplication.getInstance().getmAccount().getData().getScore());
            tv_my_score.setText(MyApplication.getInstance().getmAccount().getData().getIntegral());
            // The badge shows only when the stored preference equals the string "true"; onClick
            // sets it to "" when the messages row is tapped.
            if ("true".equals(SpfUtil.getInstance().get("redpoint"))) {
                tv_msg_num.setVisibility(View.VISIBLE);
            } else {
                tv_msg_num.setVisibility(View.GONE);
            }
        } else {
            tv_msg_num.setVisibility(View.GONE);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Checked again on every resume so that a flag change made while another screen was open
        // becomes visible here.
        if ("true".equals(SpfUtil.getInstance().get("redpoint"))) {
            tv_msg_num.setVisibility(View.VISIBLE);
        } else {
            tv_msg_num.setVisibility(View.GONE);
        }
    }

    /**
     * 选择性别图标
     */
    private void selectSexIcon(String sex) {
        // "1" and "2" pick the two icons; any other value leaves the current icon unchanged. sex
        // must be non-null, because a switch on a null String throws NullPointerException.
        switch (sex) {
            case "1"://男
                img_sex.setImageResource(R.drawable.icon_man);
                break;
            case "2"://女
                img_sex.setImageResource(R.drawable.icon_women);
                break;
        }
    }


    /**
     * Loads the avatar URL into img_avatar with the round display options and, once it has loaded,
     * reuses the same bitmap as the zoom backdrop before blurring it. Loading failures and
     * cancellations do nothing, so the previous backdrop stays.
     */
    private void FastBlur() {
        ImageLoader.getInstance().displayImage(MyApplication.getInstance()
                        .getmAccount().getData().getAvatar().getUrl(), img_avatar, Const.IM_IMAGE_OPTIONS_ROUND,
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {


                        // With a URL, the loaded bitmap becomes the backdrop background and the
                        // blur starts at once; otherwise the placeholder resource is decoded and
                        // the blur is posted 50 ms later.
                        if (MyApplication.getInstance()
                                .getmAccount().getData().getAvatar().getUrl() != null) {
                            BitmapDrawable bd = new BitmapDrawable(bitmap);
                            img_zoomeView.setBackgroundDrawable(bd);
                            startBlur();
                            Log.e("Tag", "getAvatar() != null");
                        } else {
                            Bitmap mBitmap1 = BitmapFactory.decodeResource(getResources(),
                                    R.mipmap.image_haoyouliebiaotouxiang);
                            BitmapDrawable bd = new BitmapDrawable(mBitmap1);
                            img_zoomeView.setBackgroundDrawable(bd);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    startBlur();
                                }
                            }, 50);
                            Log.e("Tag", "getAvatar() = null");

                        }

                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                    }
                }
        );
    }

    /**
     * Created with no Looper argument, so it posts to the Looper of the thread that constructs the
     * fragment.
     */
    Handler handler = new Handler();

    @Override
    public void onClick(View v) {
        // Logged out, only the help row works; every other tap opens the login screen with the
        // extra "type" set to "2".
        if (MyApplication.getInstance().getmAccount() == null) {
            if (v.getId() == R.id.layout_help) {//用户帮助
                Intent intent = new Intent(activity, UserHelp.class);
                startActivity(intent);
            }else {
                Intent intent = new Intent(activity, LoginActivity.class);
                intent.putExtra("type" ,"2");
                startActivity(intent);
            }
        } else {
            switch (v.getId()) {
                case R.id.img_avatar://修改头像
                    showDialog();
                    break;
                case R.id.layout_my_collect://我的收藏
                    Intent intent = new Intent(activity, MyCollect.class);
                    startActivity(intent);
                    break;
                case R.id.layout_my_error://我的错题
                    Intent intent2 = new Intent(activity, MyError.class);
                    startActivity(intent2);
                    break;
                case R.id.layout_my_message://我的消息
                    // The badge is hidden and the flag cleared before opening the message list, so
                    // onResume keeps the badge hidden afterwards.
                    tv_msg_num.setVisibility(View.GONE);
                    SpfUtil.getInstance().put("redpoint","");
                    Intent intent3 = new Intent(activity, MyMessage.class);
                    startActivity(intent3);
                    break;
                case R.id.layout_my_integral://我的积分
                    Intent intent4 = new Intent(activity, MyGrade.class);
                    startActivity(intent4);
                    break;
                case R.id.layout_my_score://模拟考试
                    Intent intent5 = new Intent(activity, MyExame.class);
                    startActivity(intent5);
                    break;
                case R.id.layout_help://用户帮助
                    Intent intent6 = new Intent(activity, UserHelp.class);
                    startActivity(intent6);
                    break;
                case R.id.layout_my_problem://我的意见
                    Intent intent7 = new Intent(activity, Opinion.class);
                    startActivity(intent7);
                    break;
                case R.id.layout_set://系统设置
                    Intent intent8 = new Intent(activity, SetMe.class);
                    startActivity(intent8);
                    break;
            }
        }
    }

    /**
     * 从相册中取图片
     */
    public void gallery() {
        // The picked image comes back to onActivityResult under PHOTO_REQUEST_GALLERY, with its
        // Uri in data.getData().
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }

    /**
     * 从相机获取
     */

    public void camera() {
        // When storage is mounted, the camera writes to tempFile; otherwise no EXTRA_OUTPUT is set
        // and tempFile keeps its earlier value.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 判断存储卡是否可以用，可用进行存储
        if (hasSdcard()) {
            // 下面这句指定调用相机拍照后的照片存储的路径
            tempFile = new File(Environment.getExternalStorageDirectory(),
                    PHOTO_FILE_NAME);
            Uri uri = Uri.fromFile(tempFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }
        startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
    }

    /**
     * 判断sdcard是否被挂载
     */
    private boolean hasSdcard() {
        // Only MEDIA_MOUNTED counts as usable; read-only and other states return false.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked, so each branch decides from data or storage state alone
        // whether to go on.
        if (requestCode == PHOTO_REQUEST_GALLERY) {
            // 从相册返回的数据
            if (data != null) {
                // 得到图片的全路径
                Uri uri = data.getData();
                // A gallery pick goes to the crop activity before anything is uploaded.
                crop(uri);
            }

        } else if (requestCode == PHOTO_REQUEST_CAREMA) {
            // 从相机返回的数据，裁剪完成后再上传
            if (hasSdcard()) {
                // A camera result is read from the file the camera was told to write, not from the
                // returned intent.
                crop(Uri.fromFile(tempFile));
            } else {
                Helper.showToast("\u672a\u627e\u5230\u5b58\u50a8\u5361\uff0c\u65e0\u6cd5\u5b58\u50a8\u7167\u7247\uff01");
            }
        } else if (requestCode == PHOTO_REQUEST_CUT) {
            // 从剪切图片返回的数据
            Bitmap bitmap = data != null ? data.getParcelableExtra("data") : null;
            if (bitmap != null) {
                getBitmapSize(bitmap);
                // The stored image's string is passed to UpLoadImage, whose reply comes back
                // through processSuccess or processFail.
                img_avator = CommonUtil
                        .storeInSD(bitmap, Path);
                UpLoadImage(img_avator);
            }
            // In the gallery flow tempFile may never have been set; the NullPointerException from
            // delete() is caught here along with any other failure.
            try {
                // 将临时文件删除
                tempFile.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Passed to the superclass whichever request code arrived, including ones handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns the bitmap's memory size in bytes using the best API for the running version:
     * getAllocationByteCount from API 19, getByteCount from API 12, otherwise row bytes times
     * height. A 250x250 ARGB_8888 bitmap gives 1000 * 250 = 250000.
     */
    public static int getBitmapSize(Bitmap bitmap) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // API 19
            return bitmap.getAllocationByteCount();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            // API 12
            return bitmap.getByteCount();
        }
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    /**
     * 剪切图片
     *
     * @param uri
     */
    private void crop(Uri uri) {
        // 裁剪图片意图
        Intent intent = new Intent("com.android.camera.action.CROP");
        // Asks the system crop activity for a square 1:1 crop scaled to 250x250 and returned
        // inline, so the result arrives under PHOTO_REQUEST_CUT with the bitmap in the intent.
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // 裁剪框的比例，1：1
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // 裁剪后输出图片的尺寸大小
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);

        intent.putExtra("outputFormat", "JPEG");// 图片格式
        intent.putExtra("noFaceDetection", true);// 取消人脸识别
        intent.putExtra("return-data", true);
        // 开启一个带有返回值的Activity，请求码为PHOTO_REQUEST_CUT
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }


    /**
     * 上传头像
     */
    @SuppressLint("InflateParams")
    private void showDialog() {
        // Builds the photo-source dialog with a full-width window and its y set to the screen
        // height, then wires the gallery, camera and cancel buttons.
        View imgDialog = getActivity().getLayoutInflater().inflate(R.layout.popup_photo, null, false);
        final Dialog dialog = new Dialog(activity, R.style.popupWindowStyle);
        dialog.setContentView(imgDialog, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.PopupAnimation);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // 设置显示位置
        lp.x = 0;// 新位置X坐标
        lp.y = ScreenTools.getScreenHeight(activity);// 新位置Y坐标
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        dialog.onWindowAttributesChanged(lp);
        // Tapping outside the dialog dismisses it without starting either picker.
        dialog.setCanceledOnTouchOutside(true); // 设置点击Dialog外部任意区域关闭Dialog
        dialog.show();
        Button btnFromPhoto = (Button) imgDialog.findViewById(R.id.btnFromPhoto);
        btnFromPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pick is started before the dialog is dismissed; its result still comes back
                // to this fragment.
                gallery();
                dialog.dismiss();
            }
        });
        Button btnFromCamera = (Button) imgDialog.findViewById(R.id.btnFromCamera);
        btnFromCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                camera();
                dialog.dismiss();
            }
        });
        Button btnCancel = (Button) imgDialog.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * param and value are paired by index: "user_token" gets the account token and "body" gets the
     * stored image string. The account must be non-null, since its token is read directly.
     */
    private void UpLoadImage(String file) {
        String[] param = {"user_token", "body",};
        String[] value = {(MyApplication.getInstance()
                .getmAccount().getData().getUser_token()), file};
        // This fragment is the callback, so the UpLoadImageRequest result lands in processSuccess
        // or processFail.
        RESTfulHelper
                .getInstance()
                .startTask(
                        activity,
                        ApiRequest
                                .buildUri(UpLoadImageRequest.class),
                        ApiRequest.buildParam(Constant.HeadKey,
                                Constant.HeadValue, param, value, false),
                        this, true);
    }

    /**
     * 模糊头像
     */
    private void startBlur() {
        // The listener waits until the next pre-draw pass so the view has been laid out with its
        // size. It removes itself at once so it runs only one time, and returns true so the frame
        // still draws.
        img_zoomeView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                img_zoomeView.getViewTreeObserver().removeOnPreDrawListener(this);
                // The drawing cache holds the view as drawn, including the background set by
                // FastBlur.
                img_zoomeView.buildDrawingCache();
                Bitmap bmp = img_zoomeView.getDrawingCache();
                mBitmap = bmp;
                // A view with zero width or height would fail Bitmap.createBitmap in setBitmap, so
                // the blur is skipped in that case.
                if (img_zoomeView.getWidth() > 0 && img_zoomeView.getHeight() > 0) {
                    setBitmap(bmp);
                }
                return true;
            }
        });
    }

    /**
     * 设置模糊背景
     *
     * @param bitmap
     */
    public void setBitmap(Bitmap bitmap) {
        if (null == img_zoomeView)
            return;
        // The new bitmap matches the view's size. Translating by minus left and top maps the
        // source's pixel at the view's position to the origin: with left 0 and top 120, source row
        // 120 becomes row 0.
        mBitmap = Bitmap.createBitmap(img_zoomeView.getWidth(), img_zoomeView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mBitmap);
        canvas.translate(-img_zoomeView.getLeft(), -img_zoomeView.getTop());
        canvas.scale(1f, 1f);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        // blur() reads mBitmap, which now holds the redrawn image rather than the raw drawing
        // cache.
        blur();
    }

    protected void blur() {
        // Copying, scaling and StackBlur run off the main thread. With a 1080x810 backdrop, the
        // copy is shrunk by 1/9 on each axis to 120x90 and blurred with radius 5 before show posts
        // it back.
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                final Bitmap bitmap = StackBlur.blur(
                        getScaleBitmap(getNewBitmap()), 5, true);
                try {
                    // An exception thrown while posting the result is caught on this thread and
                    // shown as a toast.
                    show(bitmap);
                } catch (Exception e) {
                    Helper.showToast("\u8bf7\u6253\u5f00\u6587\u4ef6\u5b58\u50a8\u6743\u9650!");
                }
            }
        };
        thread.start();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected void show(final Bitmap bitmap) {
        // Views may only be touched on the UI thread, so the save, reload and setImageBitmap all
        // run inside runOnUiThread. Below API 16 nothing is shown.
        if (null == img_zoomeView) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    try {
                        // Each blur overwrites the same "my_bg.jpg", and the backdrop is then
                        // loaded back from that file via imagePath rather than set from the bitmap
                        // in memory.
                        saveMyBitmap(bitmap, "my_bg");
                        Bitmap bitmap1 = com.zalbetra.app.util.ImageLoader.getLoacalBitmap(imagePath);
                        img_zoomeView.setImageBitmap(bitmap1);
                    } catch (Exception e) {
                        Helper.showToast("\u8bf7\u6253\u5f00\u6587\u4ef6\u5b58\u50a8\u6743\u9650!");
                    }
                }
            }
        });
    }

    /**
     * 得到复制的 bitmap
     */
    protected Bitmap getNewBitmap() {
        // A mutable copy, so the recycle in getScaleBitmap frees the copy and leaves mBitmap
        // usable.
        return mBitmap.copy(mBitmap.getConfig(), true);
    }

    /**
     * 得到缩小的 bitmap
     *
     * @param bitmap
     */
    protected Bitmap getScaleBitmap(Bitmap bitmap) {
        // Both axes shrink by 1/scaleFactor; with 9, a 900x675 bitmap becomes 100x75, filtered
        // because the last argument is true. The input is recycled afterwards, so callers must
        // pass a bitmap they no longer need.
        float scaleFactor = 9;
        float scaleWidth = ((float) 1) / scaleFactor;
        float scaleHeight = ((float) 1) / scaleFactor;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        bitmap.recycle();
        return resizeBitmap;
    }

    /**
     * Creates Path if needed and writes bitName + ".jpg" as a JPEG at quality 100, overwriting any
     * earlier file of that name. imagePath changes only if close succeeds, so on failure it keeps
     * its earlier value.
     */
    public void saveMyBitmap(Bitmap mBitmap, String bitName) {
        File dir = new File(Path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File f = new File(dir, bitName + ".jpg");
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
        try {
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fOut.close();
            imagePath = Path + bitName + ".jpg";
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void processSuccess(Uri uri, Object result) {
        // mLoadingDialog is dismissed for every result, before the request type is checked.
        mLoadingDialog.dismiss();
        // Both isMatch checks run on every result; each one handles only the request class it
        // names.
        if (isMatch(uri, UpLoadImageRequest.class)) {
            UpLoadImageRequest mFileRequest = (UpLoadImageRequest) result;
            // A non-null, non-empty file id counts as success: the returned URL is shown as the
            // avatar and the id is passed on to upload.
            if (mFileRequest != null
                    && mFileRequest.getFile_id() != null
                    && !TextUtils.isEmpty(mFileRequest.getFile_id())) {
                ImageLoader.getInstance().displayImage(
                        mFileRequest.getUrls(), img_avatar,
                        Const.IM_IMAGE_OPTIONS_ROUND);
                upload(mFileRequest.getFile_id(),mFileRequest.getUrls());
            } else {
                Helper.showToast("\u4e0a\u4f20\u5931\u8d25");
            }
        }
        if (isMatch(uri, ScoreRequest.class)) {//考试分数
            ScoreRequest request = (ScoreRequest) result;
            // Status is compared as the string "200"; any other value shows the server message
            // instead of scores.
            if ("200".equals(request.getStatus())) {
                tv_exams_score.setText("" + request.getData().getScore());
                tv_my_score.setText("" + request.getData().getPoints());
            } else {
                Helper.showToast(request.getMsg());
            }
        }
    }


    @Override
    public void processFail(Uri uri, Exception e) {
        // Any failed request dismisses the loading dialog and shows the same toast, whichever
        // request it was.
        mLoadingDialog.dismiss();
        Helper.showToast("\u8bf7\u6c42\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc");
    }

    /**
     * Second step of an avatar change: tells the member-edit endpoint the new avatar id with the
     * user's token. On success the cached account gets the new URL and the screen is rebuilt.
     */
    private void upload(String avator_id,String avator_url) {
        RequestParams param = new RequestParams();
        param.put("user_token", MyApplication.getInstance()
                .getmAccount().getData().getUser_token());
        param.put("avatar_id", avator_id);
        Log.e("tag", "avatar_id--> " + avator_id);

        Async_http_post.post("https://app.example/api/member/edit", param, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                loadingUpDialog.show();
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("json", "json--> " + response.toString());
                int errno = response.optInt("status");
                String errmsg = response.optString("message");
                // Success needs both status 200 and a message exactly "success"; anything else
                // shows the failure toast.
                if (errno == 200 && errmsg.equals("success")) {
                    Helper.showToast("\u4e0a\u4f20\u5934\u50cf\u6210\u529f");
                    // The cached account gets the new URL before AccountManager.login stores it,
                    // so the rebuild below takes the branch with a URL and loads the new avatar.
                    MyApplication.getInstance().getmAccount().getData().getAvatar().setUrl(avator_url);
                    AccountManager.getInstance().login(MyApplication.getInstance().getmAccount());
                    loadViewForCode();
                    initData();
                } else {
                    Helper.showToast("\u4e0a\u4f20\u5934\u50cf\u5931\u8d25");
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Dismissed in onFinish so the upload dialog closes after both success and
                // failure.
                loadingUpDialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                // Failure only calls the superclass; no toast is shown and the cached avatar URL
                // stays as it was.
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        });

    }

    @Override
    public void onLogout(Account account) {
        super.onLogout(account);
        // The login state has changed, so all three views are rebuilt before initData fills them.
        loadViewForCode();
        initData();
    }

    @Override
    public void onLogin(Account account) {
        super.onLogin(account);
        loadViewForCode();
        initData();
    }

    @Override
    public void onUpdateAccount(Account account) {
        super.onUpdateAccount(account);
        loadViewForCode();
        initData();
    }

    public void getScoreInfo() {
        // Does nothing while logged out; the reply is handled by the ScoreRequest branch of
        // processSuccess, which fills the two score fields.
        if (MyApplication.getInstance().getmAccount() != null) {
            Class<ScoreRequest> c = ScoreRequest.class;
            String[] parms = {"user_token"};
            String[] values = {MyApplication.getInstance()
                    .getmAccount().getData().getUser_token()};
            sendRequest(this, c, parms, values, true);
        }
    }
}
