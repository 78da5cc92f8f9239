package com.zalbetra.app.widget;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.quavivex.android.lereader.library.utils.HttpUtil;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * 用Picasso加载网络图片的ImageView
 */
public class PicassorView extends ImageView {

	/** 占位图 */
	private int placeHolder = 0;

	public PicassorView(Context context) {
		super(context);
	}

	public PicassorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置占位图，并先显示占位图
	 */
	public void setPlaceHodler(int resId) {
		this.placeHolder = resId;
		setImageResource(resId);
	}

	/**
	 * 加载网络图片
	 */
	public void setImagePath(String path) {
		if (TextUtils.isEmpty(path)) {
			if (placeHolder != 0) {
				setImageResource(placeHolder);
			}
			return;
		}
		RequestCreator creator = Picasso.with(getContext()).load(HttpUtil.resolveUrl(path));
		if (placeHolder != 0) {
			creator.placeholder(placeHolder).error(placeHolder);
		}
		creator.into(this);
	}

	@Override
	public void setImageURI(Uri uri) {
		if (uri == null) {
			super.setImageURI(null);
			return;
		}
		String scheme = uri.getScheme();
		if ("http".equals(scheme) || "https".equals(scheme)) {
			setImagePath(uri.toString());
		} else {
			super.setImageURI(uri);
		}
	}
}
