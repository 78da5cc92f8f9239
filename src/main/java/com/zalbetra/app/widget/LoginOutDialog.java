/*
 * Custom message dialog with a content line, a confirm button, a second login button and a close
 * icon, built from one layout inflated in the constructor. Click listeners are stored by
 * addCommitListener and addCancelListener and only attached to the buttons inside showDialog, so
 * they must be added before it is called. On first creation the root view is sized from
 * setCommonSize or, by default, from the screen width, and touching outside does not close it.
 */
package com.zalbetra.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbetra.app.R;
import com.zalbetra.app.util.Helper;

/**
 * 自定义按钮对话框
 *
 */
public class LoginOutDialog extends Dialog {
    private Context context = null;
    private View rootView = null;
    private TextView txvContent; 
    private TextView btnCommit;
    private TextView btnlogin;
    private View.OnClickListener commitListener = null;
    private View.OnClickListener cancelListener = null;

    /**
     * -1 marks an unset size; because it equals MATCH_PARENT, that value cannot be requested
     * through setCommonSize.
     */
    private int width = -1;
    private int height = -1;
    private ImageView imvClose;

    public LoginOutDialog(Context context) {
        this(context, R.style.dialog_custom);
    }

    public LoginOutDialog(Context context, int style) {
        super(context, style);
        this.context = context;
        // The views are inflated here rather than in onCreate so the showDialog methods can fill
        // them before the dialog is first created.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_dialog_logout_layout, null, false);
        txvContent = (TextView) rootView.findViewById(R.id.txv_dialog_content);
        btnCommit = (TextView) rootView.findViewById(R.id.btn_dialog1);
        btnlogin = (TextView) rootView.findViewById(R.id.btn_login1);
        imvClose = (ImageView) rootView.findViewById(R.id.imv_pop_close);
        imvClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				  dismiss();
			}
		});
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(rootView);
        reSizeDialog();
    }

    /**
     * 显示提示消息
     */
    public void showDialog(String content, String commit) {

        // 设置内容
        if (TextUtils.isEmpty(content)) {
            // Empty or null content hides the text line entirely instead of showing a blank one.
            txvContent.setVisibility(View.GONE);
        } else {
            txvContent.setText(content);
            txvContent.setVisibility(View.VISIBLE);
        }

        // 设置确定按钮
        if (TextUtils.isEmpty(commit)) {
            // Without button text the confirm button is hidden, though its listener below is still
            // bound.
            btnCommit.setVisibility(View.GONE);
        } else {
            btnCommit.setVisibility(View.VISIBLE);
            btnCommit.setText(commit);
        }

        if (commitListener != null) {
            btnCommit.setOnClickListener(commitListener);
        }
         
        this.show();
    }
    
    /**
     * 显示提示消息
     */
    public void showDialog(String content) {

        // 设置内容
        if (TextUtils.isEmpty(content)) {
            txvContent.setVisibility(View.GONE);
        } else {
            txvContent.setText(content);
            txvContent.setVisibility(View.VISIBLE);
        }
         
        if (commitListener != null) {
            btnCommit.setOnClickListener(commitListener);
        }
        // Only this overload binds the cancel listener, and it goes on the login button; the
        // confirm button's text and visibility stay as they were.
        if (cancelListener != null) {
        	btnlogin.setOnClickListener(cancelListener);
        }
        this.show();
    }
    
    /**
     * 显示提示消息
     */
    public void showDialog(Spanned content, String commit) {

        // 设置内容
        if (TextUtils.isEmpty(content)) {
            txvContent.setVisibility(View.GONE);
        } else {
            txvContent.setText(content);
            txvContent.setVisibility(View.VISIBLE);
        }

        // 设置确定按钮
        if (TextUtils.isEmpty(commit)) {
            btnCommit.setVisibility(View.GONE);
        } else {
            btnCommit.setVisibility(View.VISIBLE);
            btnCommit.setText(commit);
        }

        if (commitListener != null) {
            btnCommit.setOnClickListener(commitListener);
        }
        this.show();
    }

    /**
     * 增加确定监听器
     *
     * @param listener
     */
    public void addCommitListener(View.OnClickListener listener) {
        // Stored only; it takes effect on the next showDialog call.
        this.commitListener = listener;
    }
    
    /**
     * 增加取消监听器
     *
     * @param listener
     */
    public void addCancelListener(View.OnClickListener listener) {
        this.cancelListener = listener;
    }

    /**
     * 设置自定义尺寸
     *
     * @param width
     * @param height
     */
    public void setCommonSize(int width, int height) {
        // Read only in reSizeDialog, which runs from onCreate, so it must be set before the dialog
        // is first shown.
        this.width = width;
        this.height = height;
    }

    /**
     * 重新设置尺寸
     */
    private void reSizeDialog() {
        int width = -1;
        int height = -1;
        if (this.width == -1) {
            // Default width is the screen less 100 dp of margin; e.g. on a 1080 px screen where
            // 100 dp converts to 300 px, the dialog is 780 px wide.
            width = Helper.getScreenWidth(context) - Helper.convertDipToPx(context, 100);
        } else {
            width = this.width;
        }
        if (this.height == -1) {
            height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            height = this.height;
        }
        rootView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
    }
}
