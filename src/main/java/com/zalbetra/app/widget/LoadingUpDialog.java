/*
 * Loading indicator built on ProgressDialog that swaps in a custom layout with a spinning icon and
 * an optional tip line. The tip can come from the constructor, changeTip or show(String...), and
 * is written into the view when the dialog appears. The window behind the dialog is left undimmed.
 */
package com.zalbetra.app.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbetra.app.R;
import com.zalbetra.app.util.CommonUtil;

/**
 * 加载对话框
 *
 */
public class LoadingUpDialog extends ProgressDialog{
	ImageView ivLoadimg;
	private TextView tvLoadTip;
	private String tip;

	public LoadingUpDialog(Context context, int theme) {
		super(context, theme);
	}

	public LoadingUpDialog(Context context, String tip) {
		super(context);
		this.tip = tip;
	}
	
	
	public LoadingUpDialog(Context context) {
		super(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_loading_two);
		ivLoadimg = (ImageView)findViewById(R.id.ivLoadIcon);
		tvLoadTip = (TextView) findViewById(R.id.tvLoadTip);
		
		// A dim amount of 0 leaves the screen behind the dialog at full brightness instead of
		// greying it.
		setScreenBrightness();
		setOnShowListener(new OnShowListener() {
			
			@Override
			public void onShow(DialogInterface dialog) {
				// Runs on every show, so the animation restarts each time and a tip stored before
				// onCreate finally reaches the text view.
				ivLoadimg.startAnimation(CommonUtil.runAnim());
				if (!TextUtils.isEmpty(tip)) {
					tvLoadTip.setText(tip);
				}
				
			}
		});
		setCanceledOnTouchOutside(false);
	}
	
	/**
	 * tvLoadTip is only looked up in onCreate, so call this after the dialog has been created.
	 */
	public void changeTip(String tip){
		this.tip=tip;
		tvLoadTip.setText(tip);
	}

	private void setScreenBrightness() {
		Window localWindow = getWindow();
		WindowManager.LayoutParams  params = localWindow.getAttributes();
		float alpha = 0.0F;
		params.dimAmount = alpha;
		localWindow.setAttributes(params);
	}
	
	public void show(String ... tip){
		show();
		if (tip != null) {
			this.tip = tip[0];
			tvLoadTip.setText(tip[0]);
		}
	}
}
