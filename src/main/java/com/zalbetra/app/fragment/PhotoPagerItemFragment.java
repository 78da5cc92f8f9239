/*
 * One page of an image pager for a training item: it shows a picture, description and link, or,
 * when no "data" argument is given, an end page with a next button. onCreateView inflates the
 * layout only once and reuses it; initView reads arguments and wires the click handlers, and
 * onActivityCreated loads the picture with Picasso. Tapping the picture opens PhotoBrowserActivity
 * with this page's arguments forwarded, and the next button opens TestActivity or, when
 * "fromTeach" is set, finishes the activity. The class also holds a save-picture dialog, a
 * background save thread that reports through a Handler, and a drag-and-pinch touch listener that
 * edits the image matrix.
 */
package com.zalbetra.app.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zalbetra.app.R;
import com.zalbetra.app.activity.PhotoBrowserActivity;
import com.zalbetra.app.activity.TestActivity;
import com.zalbetra.app.activity.WebCommonActivity;
import com.zalbetra.app.bean.TrainingDetailData;
import com.zalbetra.app.common.Constant;
import com.zalbetra.app.util.BitmapUtil;
import com.zalbetra.app.util.Helper;
import com.zalbetra.app.util.ScreenTools;

import java.io.File;
import java.io.IOException;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoPagerItemFragment extends Fragment {

    /**
     * Kept across onCreateView calls, so the views and listeners set up in initView are built only
     * once per fragment instance.
     */
    private View rootView;

    /*初始的位置*/
    private int index = 0;

    /*当前图片视图*/
    private PhotoView picassorView;

    /*描述视图和内容*/
    private View layout_content, layout_end;

    /*下一步*/
    private TextView txv_end_hint, txv_next_button, txvContent;

    /**
     * Null means this page is the end page; set in onActivityCreated from the "data" argument.
     */
    private TrainingDetailData data;

    private TextView txv_desc_link;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_browse_item_pager, container, false);
            initView();
        }
        // A view can have only one parent, and a reused rootView may still be attached to an
        // earlier container; removing it first stops the framework's addView from throwing.
        ViewGroup vg = (ViewGroup) rootView.getParent();
        if (vg != null) {
            vg.removeView(rootView);
        }
        return rootView;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments may be absent here; without them data stays null and the end page is shown.
        Bundle b = getArguments();
        if (b != null) {
            data = (TrainingDetailData) b.getSerializable("data");
        }
        if (data != null) {
            layout_content.setVisibility(View.VISIBLE);
            layout_end.setVisibility(View.GONE);
            // Image source order: local file first, then the picture URL, then the placeholder
            // drawable.
            if (data.getLocalPath() != null && !TextUtils.isEmpty(data.getLocalPath())) {
                Picasso.with(getActivity()).load(new File(data.getLocalPath())).placeholder(R.drawable.null_data_newimg).into(picassorView);
            } else if (data.getPicture() != null && !TextUtils.isEmpty(data.getPicture().getUrl())) {
                // A picture with id "teachGrow" is resized to screen width by 227dp; any other URL
                // gets Helper.getOssEndText(800, 450) appended and is loaded unscaled.
                if ("teachGrow".equals(data.getPicture().getId())) {
                    Picasso.with(getActivity()).load(data.getPicture().getUrl()).
                            resize(Helper.getScreenWidth(getActivity()), Helper.convertDipToPx(getActivity(), 227)).placeholder(R.drawable.null_data_newimg).into(picassorView);
                } else
                    Picasso.with(getActivity()).load(data.getPicture().getUrl() + Helper.getOssEndText(800, 450)).placeholder(R.drawable.null_data_newimg).into(picassorView);
            } else {
                picassorView.setImageResource(R.drawable.null_data_newimg);
            }
            txvContent.setText(data.getContent());
            txv_desc_link.setText(b.getString("video_url"));
        } else {
            layout_content.setVisibility(View.GONE);
            layout_end.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        // initView assumes arguments were set; getInt returns 0 when "index" is missing.
        index = getArguments().getInt("index");
        layout_content = rootView.findViewById(R.id.layout_content);
        layout_end = rootView.findViewById(R.id.layout_end);
        txv_desc_link = (TextView) rootView.findViewById(R.id.txv_desc_link);
        // The link opens a web page only when "video_url" is non-empty, and asks it not to add a
        // token.
        txv_desc_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(v.getContext(), WebCommonActivity.class);
                it.putExtra("title", getArguments().getString("title"));
                if (!TextUtils.isEmpty(getArguments().getString("video_url"))) {
                    it.putExtra("url", getArguments().getString("video_url"));
                    it.putExtra("needToken", false);
                    startActivity(it);
                }
            }
        });
        txv_next_button = (TextView) rootView.findViewById(R.id.txv_next_button);
        txv_next_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards four string arguments; if arguments are null, the test screen opens
                // with no extras.
                Intent it = new Intent();
                it.setClass(v.getContext(), TestActivity.class);
                Bundle b = getArguments();
                if (b != null) {
                    it.putExtra("training_id", b.getString("training_id"));
                    it.putExtra("title", b.getString("title"));
                    it.putExtra("broadcastKey", b.getString("broadcastKey"));
                    it.putExtra("officialTrainingId", b.getString("officialTrainingId"));
                }
                startActivity(it);
            }
        });
        txv_end_hint = (TextView) rootView.findViewById(R.id.txv_end_hint);
        txvContent = (TextView) rootView.findViewById(R.id.txv_desc_content);
        picassorView = (PhotoView) rootView.findViewById(R.id.image_browse);
        String fromTeach = getArguments().getString("fromTeach");
        // When "fromTeach" is set, this listener replaces the one set above, so the button only
        // finishes the host activity.
        if (!TextUtils.isEmpty(fromTeach)) {
            txv_end_hint.setText("没有更多的课件");
            txv_next_button.setText("完成");
            txv_next_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }
        // Returning true consumes the long press, so nothing further reacts to it.
        picassorView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        picassorView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float v, float v1) {
                // On the end page data is null, so taps do nothing; index lets the browser start
                // at this page.
                if (getArguments() != null && data != null) {
                    Intent it = new Intent(view.getContext(), PhotoBrowserActivity.class);
                    it.putExtra("title", getArguments().getString("title"));
                    it.putExtra("localPath", data.getLocalPath());
                    it.putExtra("index", index);
                    it.putExtra("urls", getArguments().getStringArrayList("urls"));
                    it.putExtra("training_id", getArguments().getString("training_id"));
                    it.putExtra("title", getArguments().getString("title"));
                    it.putExtra("broadcastKey", getArguments().getString("broadcastKey"));
                    it.putExtra("officialTrainingId", getArguments().getString("officialTrainingId"));
                    startActivity(it);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 保存图片的文件路径，已保存过时不再重复保存
     */
    private String fileName;

    /**
     * Built with the no-argument constructor, so it uses the Looper of the thread that creates the
     * fragment; the message code is ignored and the result is read from fileName.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (!TextUtils.isEmpty(fileName)) {
                Helper.showToast("图片保存至" + fileName);
            } else {
                Helper.showToast("图片保存失败");
            }
        }
    };

    private void doSaveBitmap() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                // If a save already succeeded, the download is skipped and the same path is
                // reported again.
                if (TextUtils.isEmpty(fileName)) {
                    // File name is the IMAGE_SAVE_FILE prefix, then the current millisecond time,
                    // then ".jpg".
                    fileName = Constant.IMAGE_SAVE_FILE + System.currentTimeMillis() + ".jpg";
                    Bitmap bm = null;
                    try {
                        // Picasso's get() loads synchronously and is not allowed on the main
                        // thread, which is why this runs on a new Thread.
                        bm = Picasso.with(getActivity()).load(data.getPicture().getUrl()).get();

                        BitmapUtil.saveDrawableToCache(bm, fileName);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Cleared on failure so the handler reports an error and a later save
                        // tries again.
                        fileName = null;
                    }

                }
                // Sent whether saving succeeded or not; the handler decides the message from
                // fileName alone.
                handler.sendEmptyMessage(0x201);
            }
        }).start();
    }


    private void showDialog() {
        LayoutInflater factory = getActivity().getLayoutInflater();
        final View view = factory.inflate(R.layout.popup_photo_browse, null, false);
        final Dialog dialog = new Dialog(getActivity(), R.style.popupWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.PopupAnimation);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Sets a full-width, content-height window with its vertical offset equal to the screen
        // height, then applies it through onWindowAttributesChanged.
        wl.y = ScreenTools.getScreenHeight(getActivity());

        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);

        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        Button btnSave = (Button) view.findViewById(R.id.btnSave);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                // The save runs on its own thread, so the dialog closes without waiting for the
                // download.
                doSaveBitmap();
                dialog.dismiss();
            }
        });
        Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                dialog.dismiss();
            }
        });
    }


    /**
     * 触摸监听
     */
    private final class TouchListener implements View.OnTouchListener {
        /**
         * 记录是拖拉照片模式还是放大缩小照片模式
         */
        private int mode = 0;// 初始状态
        /**
         * 拖拉照片模式
         */
        private static final int MODE_DRAG = 1;
        /**
         * 放大缩小照片模式
         */
        private static final int MODE_ZOOM = 2;

        /**
         * 用于记录开始时候的坐标位置
         */
        private PointF startPoint = new PointF();
        /**
         * 用于记录拖拉图片移动的坐标位置
         */
        private Matrix matrix = new Matrix();
        /**
         * 用于记录图片要进行拖拉时候的坐标位置
         */
        private Matrix currentMatrix = new Matrix();

        /**
         * 两个手指的开始距离
         */
        private float startDis;
        /**
         * 两个手指的中间点
         */
        private PointF midPoint;

        /**
         * On touch-down it stores the image matrix and start point; each move rebuilds matrix from
         * that saved copy plus the new offset or scale, so changes do not pile up across move
         * events. The matrix is applied after every event, and true consumes the whole gesture.
         */
        public boolean onTouch(View v, MotionEvent event) {
            /** 通过与运算保留最后八位 MotionEvent.ACTION_MASK = 255 */
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                /** 手指压下屏幕 */
                case MotionEvent.ACTION_DOWN:
                    mode = MODE_DRAG;
                    /** 记录ImageView当前的移动位置 */
                    currentMatrix.set(picassorView.getImageMatrix());
                    startPoint.set(event.getX(), event.getY());
                    break;
                /** 手指在屏幕上移动，该事件会被不断触发 */
                case MotionEvent.ACTION_MOVE:
                    /** 拖拉图片 */
                    if (mode == MODE_DRAG) {
                        // Example: touch-down at (100, 200) and finger now at (130, 180) gives a
                        // shift of (30, -20) from the matrix saved at touch-down.
                        float dx = event.getX() - startPoint.x; // 得到x轴的移动距离
                        float dy = event.getY() - startPoint.y; // 得到y轴的移动距离
                        /** 在没有移动之前的位置上进行移动 */
                        matrix.set(currentMatrix);
                        matrix.postTranslate(dx, dy);
                    }
                    /** 放大缩小图片 */
                    else if (mode == MODE_ZOOM) {
                        float endDis = distance(event);// 结束距离
                        // Example: startDis 100 and endDis 150 give scale 1.5 around midPoint;
                        // distances of 10px or less are ignored.
                        if (endDis > 10f) { // 两个手指间的距离大于10像素时才缩放
                            float scale = endDis / startDis;// 得到缩放倍数
                            matrix.set(currentMatrix);
                            matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                        }
                    }
                    break;
                // Falls through to ACTION_POINTER_UP: lifting any finger resets mode to 0, so
                // later moves change nothing until the next touch-down.
                case MotionEvent.ACTION_UP:
                    /** 手指离开屏幕 */
                case MotionEvent.ACTION_POINTER_UP:
                    mode = 0;
                    break;
                /** 当屏幕上已经有一个触摸点时有触摸点按下 */
                case MotionEvent.ACTION_POINTER_DOWN:
                    // Zoom mode is set even when the fingers are 10px or closer, but midPoint and
                    // currentMatrix are only refreshed above that distance.
                    mode = MODE_ZOOM;
                    /** 计算两个手指间的距离 */
                    startDis = distance(event);
                    /** 计算两个手指间的中间点 */
                    if (startDis > 10f) { // 两个手指间的距离大于10像素时才记录
                        midPoint = mid(event);
                        currentMatrix.set(picassorView.getImageMatrix());// 记录当前的缩放倍数
                    }
                    break;
            }
            picassorView.setImageMatrix(matrix);
            return true;
        }

        /**
         * 计算两个手指间的距离
         */
        private float distance(MotionEvent event) {
            // Reads pointer indexes 0 and 1, so it needs at least two fingers down. Example: (0,
            // 0) and (30, 40) give 50.
            float dx = event.getX(1) - event.getX(0);
            float dy = event.getY(1) - event.getY(0);
            /** 使用勾股定理返回两点之间的距离 */
            return (float) Math.sqrt(dx * dx + dy * dy);
        }

        /**
         * 计算两个手指间的中间点
         */
        private PointF mid(MotionEvent event) {
            // Example: fingers at (10, 20) and (30, 60) give a midpoint of (20, 40).
            float midX = (event.getX(1) + event.getX(0)) / 2;
            float midY = (event.getY(1) + event.getY(0)) / 2;
            return new PointF(midX, midY);
        }
    }

}
