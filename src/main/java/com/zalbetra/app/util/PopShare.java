package com.zalbetra.app.util;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.quavivex.android.lereader.library.api.ApiRequest;
import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.quavivex.android.lereader.library.service.RESTfulHelper;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.zalbetra.app.MyApplication;
import com.zalbetra.app.R;
import com.zalbetra.app.common.Constant;
import com.zalbetra.app.request.ShareRequest;

/**
 * 分享弹窗：微信、朋友圈、QQ、QQ空间、新浪微博（友盟分享）；
 * 分享成功后通知服务器(ShareRequest)，结果回调给页面(callback)，页面显示获得的积分
 */
public class PopShare implements View.OnClickListener {

	private PopupWindow popupWindow;
	private Activity activity;
	/** 分享的链接、标题、图片、简介 */
	private String url, title, image, content;
	/** 分享内容的类型(MP4为视频) */
	private String type;
	private IProcessCallback callback;

	public PopShare(Activity activity, String url, String title, String image, String content,
			IProcessCallback callback, String type) {
		View view = LayoutInflater.from(activity).inflate(R.layout.pop_share, null);
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.activity = activity;
		this.url = url;
		this.title = title;
		this.image = image;
		this.content = content;
		this.callback = callback;
		this.type = type;
		view.findViewById(R.id.share_weixin).setOnClickListener(this);
		view.findViewById(R.id.share_circle).setOnClickListener(this);
		view.findViewById(R.id.share_qq).setOnClickListener(this);
		view.findViewById(R.id.share_qzone).setOnClickListener(this);
		view.findViewById(R.id.share_sina).setOnClickListener(this);
		view.findViewById(R.id.share_cancel).setOnClickListener(this);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(R.style.PopupAnimation);
	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		popupWindow.showAtLocation(parent, gravity, x, y);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_weixin:
			share(SHARE_MEDIA.WEIXIN);
			break;
		case R.id.share_circle:
			share(SHARE_MEDIA.WEIXIN_CIRCLE);
			break;
		case R.id.share_qq:
			share(SHARE_MEDIA.QQ);
			break;
		case R.id.share_qzone:
			share(SHARE_MEDIA.QZONE);
			break;
		case R.id.share_sina:
			share(SHARE_MEDIA.SINA);
			break;
		default:
			break;
		}
		popupWindow.dismiss();
	}

	private void share(SHARE_MEDIA platform) {
		ShareAction action = new ShareAction(activity).setPlatform(platform).setCallback(umShareListener)
				.withTitle(title).withText(TextUtils.isEmpty(content) ? title : content).withTargetUrl(url);
		if (!TextUtils.isEmpty(image)) {
			action.withMedia(new UMImage(activity, image));
		}
		action.share();
	}

	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			// 分享成功，通知服务器获取积分
			RESTfulHelper.getInstance().startTask(activity, ApiRequest.buildUri(ShareRequest.class),
					ApiRequest.buildParam(Constant.HeadKey, Constant.HeadValue, new String[]{ShareRequest.USER_TOKEN},
							new String[]{MyApplication.getInstance().getsToken()}, false), callback, true);
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Helper.showToast("分享失败");
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Helper.showToast("分享取消");
		}
	};
}
