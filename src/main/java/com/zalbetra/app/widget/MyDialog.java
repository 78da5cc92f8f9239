/*
 * Loading ProgressDialog that replaces its own view with a layout holding an icon and a tip line,
 * and starts an animation loaded from a resource on the icon each time it is shown.
 */
package com.zalbetra.app.widget;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.socialize.utils.DeviceConfig;
import com.zalbetra.app.R;

public class MyDialog extends ProgressDialog{
	

	public MyDialog(Context context) {
		super(context);
	}

	public MyDialog(Context context, int themeResId) {
		super(context, themeResId);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_loading_two);
		
		   final ImageView spaceshipImage = (ImageView)findViewById(R.id.ivLoadIcon);
		   TextView tipTextView = (TextView) findViewById(R.id.tvLoadTip);


		   // The animation is loaded once per creation through the Umeng DeviceConfig context, not
		   // the dialog's own context.
		   final Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(DeviceConfig.context, R.anim.load_animation);

		   tipTextView.setText("1");//控制dialog显示的内容
		   Dialog loadingDialog = new Dialog(DeviceConfig.context,R.style.Theme_UMDialog);//Dialog样式
		   loadingDialog.setCancelable(false);
		   loadingDialog.setContentView(getLayoutInflater().inflate(R.layout.dialog_loading_two, null), new LinearLayout.LayoutParams(
		     LinearLayout.LayoutParams.MATCH_PARENT,
		     LinearLayout.LayoutParams.MATCH_PARENT));
		   
		   // Starting in onShow rather than onCreate means the animation runs only once the window
		   // is visible, and again on each later show.
		   setOnShowListener(new DialogInterface.OnShowListener() {
			
			@Override
			public void onShow(DialogInterface dialog) {
				spaceshipImage.startAnimation(hyperspaceJumpAnimation);
			}
		});
	}
 
}
