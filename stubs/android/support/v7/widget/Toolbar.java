// Stand-in for android.support.v7.widget.Toolbar (appcompat-v7, from Google's Maven repository, which is not
// reachable here): the called members only, working plainly: a horizontal bar holding the logo and the title.
// ExtendToolbar reaches mTitleTextView, mLogoView, ensureLogoView(), addSystemView() and
// updateChildVisibilityForExpandedActionView() by reflection, so they are here under the real names.
package android.support.v7.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Toolbar extends LinearLayout {
	private TextView mTitleTextView;
	private ImageView mLogoView;

	public Toolbar(Context context) {
		this(context, null);
	}

	public Toolbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
	}

	public void setTitle(CharSequence title) {
		if (!TextUtils.isEmpty(title)) {
			if (mTitleTextView == null) {
				mTitleTextView = new TextView(getContext());
				mTitleTextView.setSingleLine();
				mTitleTextView.setEllipsize(TextUtils.TruncateAt.END);
			}
			if (mTitleTextView.getParent() == null) {
				addSystemView(mTitleTextView);
			}
		} else if (mTitleTextView != null && mTitleTextView.getParent() != null) {
			removeView(mTitleTextView);
		}
		if (mTitleTextView != null) {
			mTitleTextView.setText(title);
		}
	}

	private void ensureLogoView() {
		if (mLogoView == null) {
			mLogoView = new ImageView(getContext());
		}
	}

	private void addSystemView(View v) {
		// 标志在标题之前
		addView(v, v == mLogoView ? 0 : getChildCount(), generateDefaultLayoutParams());
	}

	private void updateChildVisibilityForExpandedActionView(View child) {
		child.setVisibility(VISIBLE);
	}
}
