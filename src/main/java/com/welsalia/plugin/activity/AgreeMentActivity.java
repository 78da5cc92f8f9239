/*
 * Builds the payment-agreement screen entirely in code. A vertical root holds a 40dp title bar,
 * with a back image on the left, a centred title and a logo on the right, above a WebView that
 * loads the agreement page. onCreate calls super first, then assembles the views, configures the
 * WebView, calls setContentView, and finally adds this activity to the shared ExitApplication
 * list. Back taps are handled by AgreeMentClickListener, which is given this activity.
 */
package com.welsalia.plugin.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welsalia.plugin.payment.DrawableUtils;
import com.welsalia.plugin.resource.ResourceIds.DrawableIds;

/**
 * 支付协议
 */
public class AgreeMentActivity extends WelsaliaBaseActivity {

	/**
	 * Created in onCreate and kept as a field so the page view outlives that method.
	 */
	private WebView webView;
	
	/**
	 * Built during instance construction, before onCreate runs, so it already exists when the back
	 * image is wired to it.
	 */
	private View.OnClickListener backListener= new AgreeMentClickListener(this);//返回按钮
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The root layout and the WebView share this params object: full width and wrap-content
		// height.
		LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		
		LinearLayout ll = new LinearLayout(this);
		ll.setLayoutParams(parms);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setBackgroundColor(Color.parseColor("#f2f2f2"));
		
		RelativeLayout titleLayout = new RelativeLayout(this);
		titleLayout.setBackgroundDrawable(DrawableUtils.getDrawable(getResources(),
				AgreeMentActivity.class, DrawableIds.titleBar));
		// Converts 40dp to pixels with rounding; for example, density 1.5 gives 40*1.5+0.5 = 60.5,
		// which truncates to 60px.
		titleLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				(int) (40 * getResources().getDisplayMetrics().density + 0.5f)));
		
		RelativeLayout.LayoutParams leftPatten = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		leftPatten.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		leftPatten.addRule(RelativeLayout.CENTER_VERTICAL);
		// This margin and the paddings below are raw pixels, not dp, so they look smaller on dense
		// screens.
		leftPatten.leftMargin = 10;
		
		ImageView textType = new ImageView(this);
		textType.setScaleType(ImageView.ScaleType.CENTER);
		textType.setAdjustViewBounds(true);
		textType.setPadding(10, 10, 0, 10);
		// The fixed ids 200001, 1000002 and 100001 are reused for the same title-bar roles on the
		// other screens.
		textType.setId(200001);
		textType.setBackgroundDrawable(DrawableUtils.getDrawable(
				getResources(), BindMobileActivity.class,
				DrawableIds.backButton));
		textType.setOnClickListener(backListener);
		
		
		RelativeLayout.LayoutParams textPatten = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		textPatten.addRule(RelativeLayout.CENTER_IN_PARENT);

		TextView textName = new TextView(this);
		textName.setText("支付协议");
		textName.setTextSize(18);
		textName.setTextColor(Color.parseColor("#FFFFFF"));
		textName.setId(1000002);
		textName.setGravity(Gravity.CENTER);
		
		RelativeLayout.LayoutParams leftPatten1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		leftPatten1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		leftPatten1.addRule(RelativeLayout.CENTER_VERTICAL);
		leftPatten1.rightMargin = 10;
		
		ImageView textType1 = new ImageView(this);
		textType1.setScaleType(ImageView.ScaleType.CENTER);
		textType1.setAdjustViewBounds(true);
		textType1.setPadding(10, 10, 0, 10);
		textType1.setId(100001);
		textType1.setBackgroundDrawable(DrawableUtils.getDrawable(
				getResources(), BindMobileActivity.class,
				DrawableIds.titleLogo));
		
		titleLayout.addView(textType, leftPatten);// 返回按钮
		titleLayout.addView(textName, textPatten);// 中间文本
		titleLayout.addView(textType1, leftPatten1);// 最右边图标
		
		ll.addView(titleLayout);// 第一个布局
		
		
		// 弹出的webview
		webView = new WebView(this);

		// Added with the root's params, so the page fills the width and takes only the height its
		// content needs.
		ll.addView(webView,parms);
		
		
		WebSettings webSettings = webView.getSettings();
		// JavaScript and script-opened windows are enabled, zoom is off, and the single-column
		// layout reflows page text to the screen width.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setPluginsEnabled(true);
		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setUseWideViewPort(false);
		webSettings.setDefaultTextEncodingName("utf-8");
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		// An empty HTML document is loaded first, and the agreement page is requested right after
		// it.
		webView.loadData("", "text/html", null);
		webView.loadUrl("http://pay.example/express_agreement.html");
		setContentView(ll);
		// Registered only after the content view is set, so ExitApplication holds a fully built
		// activity.
		ExitApplication.getInstance().addActivity(this);
	}
	
}
