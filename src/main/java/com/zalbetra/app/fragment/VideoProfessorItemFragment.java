/*
 * Shows one video's preview image and title from a VideoDetailData passed in the arguments, and
 * opens the video URL in an external player when the image is tapped. A long press opens a bottom
 * dialog whose save button downloads the preview on a worker thread, writes it under a timestamped
 * name, and then posts to handler, which reports the stored fileName or a failure as a toast. If
 * no data arrives, the content layout is hidden and an alternate layout is shown instead, whose
 * button finishes the host activity. The root view is built once and reused whenever the
 * fragment's view is recreated.
 */
package com.zalbetra.app.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.net.Uri;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zalbetra.app.R;
import com.zalbetra.app.bean.VideoDetailData;
import com.zalbetra.app.common.Constant;
import com.zalbetra.app.util.BitmapUtil;
import com.zalbetra.app.util.Helper;
import com.zalbetra.app.util.ScreenTools;

import java.io.IOException;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class VideoProfessorItemFragment extends Fragment {
    private TextView txvContent;
    private VideoDetailData data;
    private PhotoView picassorView;
    private View rootView;
    private View page_layout;
    private View over_layout;
    private TextView txv_download_button;
    /**
     * Path of the last saved image; null or empty means nothing is saved yet. The save thread
     * writes it and handler reads it on the thread that created the fragment.
     */
    private String fileName;
    /**
     * Ignores msg.what and picks the toast from fileName alone: a path gives a success toast
     * naming it, null or empty gives a failure toast.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!TextUtils.isEmpty(fileName)) {
                Helper.showToast("图片保存至" + fileName);
            } else {
                Helper.showToast("图片保存失败");
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savdInstanceState) {
        // rootView outlives view destruction, so inflation and the listener setup in initView run
        // only on the first call and later calls reuse the same views.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_browse_teacher_class_item_pager, container, false);
            initView();
        }
        // A reused rootView may still be attached to its previous container, and a View can have
        // only one parent, so it is detached before being returned for the framework to add again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null)
            data = (VideoDetailData) bundle.getSerializable("data");
        // data is null when there are no arguments or no "data" entry; then page_layout is swapped
        // for over_layout.
        if (data != null) {
            if (data.getPreview_url() != null && !TextUtils.isEmpty(data.getPreview_url())) {
                // The preview is requested with the Helper.getOssEndText(800, 450) suffix appended
                // to its URL; the placeholder shows until it loads, and is set directly when the
                // URL is null or empty.
                Picasso.with(getActivity()).load(data.getPreview_url() + Helper.getOssEndText(800, 450)).placeholder(R.drawable.null_data_newimg).into(picassorView);
            } else {
                picassorView.setImageResource(R.drawable.null_data_newimg);
            }
            // Registered here, once data is known, so a tap sends an ACTION_VIEW intent for the
            // video URL typed as video/mp4 and lets an installed player handle it.
            picassorView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    if (getArguments() != null) {
                        if (data != null) {
                            Uri uri = Uri.parse(data.getVideo_url());
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(uri, "video/mp4");
                            startActivity(intent);
                        }
                    }
                }
            });
            txvContent.setText(data.getVideo_title());
        } else {
            page_layout.setVisibility(View.GONE);
            over_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reached only from the first onCreateView call; wires the long press to showDialog and the
     * over_layout button to finish the host activity.
     */
    private void initView() {
        txvContent = (TextView) rootView.findViewById(R.id.txv_desc_content);
        picassorView = (PhotoView) rootView.findViewById(R.id.image_browse);
        picassorView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showDialog();
                // Returning true consumes the long press so it is not also handled as a click.
                return true;
            }
        });
        picassorView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
            }
        });
        page_layout = (RelativeLayout) rootView.findViewById(R.id.page_layout);
        over_layout = (RelativeLayout) rootView.findViewById(R.id.over_layout);
        txv_download_button = (TextView) rootView.findViewById(R.id.txv_download_button);
        txv_download_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
    }

    /**
     * Drag and pinch handler for picassorView: each event rebuilds matrix from the snapshot taken
     * at gesture start plus the current offset or scale, then applies it. mode 0 means no gesture
     * is active.
     */
    private final class TouchListener implements View.OnTouchListener {

        private static final int MODE_DRAG = 1;

        private static final int MODE_ZOOM = 2;
        private int mode = 0;

        private PointF startPoint = new PointF();

        private Matrix matrix = new Matrix();

        /**
         * Snapshot of the image matrix at gesture start; matrix is reset to it on every move, so
         * moves do not compound.
         */
        private Matrix currentMatrix = new Matrix();

        private float startDis;
        private PointF midPoint;

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            switch (event.getAction() & MotionEvent.ACTION_MASK) {

                case MotionEvent.ACTION_DOWN:
                    mode = MODE_DRAG;
                    // Snapshot the matrix and touch point so each move is measured from where the
                    // gesture began, not from the previous move.
                    currentMatrix.set(picassorView.getImageMatrix());
                    startPoint.set(event.getX(), event.getY());
                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                    mode = MODE_ZOOM;

                    startDis = distance(event);

                    // Pinches that start under 10 px apart are skipped so a near-zero start
                    // distance cannot blow up the scale ratio.
                    if (startDis > 10f) {
                        midPoint = mid(event);
                        currentMatrix.set(picassorView.getImageMatrix());
                    }

                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mode == MODE_DRAG) {
                        float dx = event.getX() - startPoint.x;
                        float dy = event.getY() - startPoint.y;
                        matrix.set(currentMatrix);
                        matrix.postTranslate(dx, dy);
                    } else if (mode == MODE_ZOOM) {
                        float endDis = distance(event);
                        if (endDis > 10f) {
                            // Scale is relative to the starting spread: fingers 50 px apart that
                            // move to 100 px give 2.0, doubling the snapshot around midPoint.
                            float scale = endDis / startDis;
                            matrix.set(currentMatrix);
                            matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                        }
                    }
                    break;
                // Lifting any finger ends the gesture; ACTION_UP falls through to the same reset.
                case MotionEvent.ACTION_UP:

                case MotionEvent.ACTION_POINTER_UP:
                    mode = 0;
                    break;
            }
            // Applied after every event, including down and up, so the view always shows the last
            // computed matrix.
            picassorView.setImageMatrix(matrix);

            return true;
        }

        /**
         * Reads pointers 0 and 1, so at least two touches must be down; points (0,0) and (30,40)
         * give 50.
         */
        private float distance(MotionEvent event) {
            float dx = event.getX(1) - event.getX(0);
            float dy = event.getY(1) - event.getY(0);
            return (float) Math.sqrt(dx * dx + dy * dy);
        }

        /**
         * For the same points (0,0) and (30,40) the midpoint is (15,20).
         */
        private PointF mid(MotionEvent event) {
            float midX = (event.getX(1) + event.getX(0)) / 2;
            float midY = (event.getY(1) + event.getY(0)) / 2;

            return new PointF(midX, midY);

        }

    }

    /**
     * Picasso's synchronous get() blocks and may not run on the main thread, so the download runs
     * on a new thread and the outcome is reported through handler.
     */
    private void doSaveBitmap() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A non-empty fileName means an earlier save succeeded, so repeated saves skip the
                // download and report the same path again.
                if (TextUtils.isEmpty(fileName)) {
                    fileName = Constant.IMAGE_SAVE_FILE + System.currentTimeMillis() + ".jpg";
                    try {
                        // Loads the plain preview URL, without the size suffix used for display.
                        Bitmap bitmap = Picasso.with(getActivity()).load(data.getPreview_url()).get();
                        BitmapUtil.saveDrawableToCache(bitmap, fileName);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Cleared on failure so handler reports the failure and the next save
                        // attempt tries again.
                        fileName = null;
                    }
                }
                // Sent on success and failure alike; handler chooses the message from fileName.
                handler.sendEmptyMessage(513);
            }
        }).start();
    }

    /**
     * Builds a fresh save/cancel popup on each long press.
     */
    private void showDialog() {
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.popup_photo_browse, null, false);
        final Dialog dialog = new Dialog(getActivity(), R.style.popupWindowStyle);
        dialog.setContentView(contentView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        final Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.PopupAnimation);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Full-width, content-height window offset vertically by the screen height from
        // ScreenTools.
        wl.y = ScreenTools.getScreenHeight(getActivity());
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Pushes the edited attributes to the window before it is shown.
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Button btnSave = (Button) contentView.findViewById(R.id.btnSave);
        btnSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog closes at once; the save result arrives later as a toast.
                doSaveBitmap();
                dialog.dismiss();
            }
        });
        Button btnCancel = (Button) contentView.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 关闭弹窗
                dialog.dismiss();
            }
        });

    }
}
