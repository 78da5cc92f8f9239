/* Stand-in for PullZoomView's PullToZoomScrollViewEx (com.ecloud.pulltozoomview.PullToZoomScrollViewEx): a plain scroll view
   holding the header (the zoom view under the header view) above the content view, as its callers set them; no pull-to-zoom. */
package com.ecloud.pulltozoomview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class PullToZoomScrollViewEx extends ScrollView {

	private final LinearLayout root;
	private final FrameLayout header;
	private View zoomView, headerView, contentView;

	public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		header = new FrameLayout(context);
		root.addView(header);
		addView(root, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setZoomView(View zoomView) {
		if (this.zoomView != null) {
			header.removeView(this.zoomView);
		}
		this.zoomView = zoomView;
		header.addView(zoomView, 0);
	}

	public void setHeaderView(View headerView) {
		if (this.headerView != null) {
			header.removeView(this.headerView);
		}
		this.headerView = headerView;
		header.addView(headerView);
	}

	public void setScrollContentView(View contentView) {
		if (this.contentView != null) {
			root.removeView(this.contentView);
		}
		this.contentView = contentView;
		root.addView(contentView);
	}

	public void setHeaderLayoutParams(LinearLayout.LayoutParams params) {
		header.setLayoutParams(params);
	}
}
