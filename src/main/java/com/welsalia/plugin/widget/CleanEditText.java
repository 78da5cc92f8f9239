package com.welsalia.plugin.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.widget.EditText;

import com.welsalia.plugin.payment.DrawableUtils;
import com.welsalia.plugin.resource.ResourceIds;

/**
 * 带清除图标的输入框：有内容时右侧显示清除图标，点击清空；
 * showType为true时按卡号每4位空格分隔显示，showMobileType为true时按手机号3-4-4分隔显示（取值时用trimInput去掉空格）
 */
public class CleanEditText extends EditText implements TextWatcher {

	public boolean showType = false;
	public boolean showMobileType = false;

	private Drawable clearDrawable;

	public CleanEditText(Context context) {
		super(context);
		clearDrawable = DrawableUtils.loadDrawable(context.getResources(), CleanEditText.class,
				ResourceIds.DrawableIds.clearIcon);
		if (clearDrawable != null) {
			clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
		}
		addTextChangedListener(this);
	}

	private void showClear(boolean visible) {
		setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1],
				visible ? clearDrawable : null, getCompoundDrawables()[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getTotalPaddingRight()) {
			setText("");
		}
		return super.onTouchEvent(event);
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable s) {
		showClear(s.length() > 0);
		if (!showType && !showMobileType) {
			return;
		}
		String digits = s.toString().replaceAll(" ", "");
		StringBuilder formatted = new StringBuilder();
		for (int i = 0; i < digits.length(); i++) {
			boolean gap = showMobileType ? (i == 3 || i == 7) : (i > 0 && i % 4 == 0);
			if (gap) {
				formatted.append(' ');
			}
			formatted.append(digits.charAt(i));
		}
		if (!formatted.toString().equals(s.toString())) {
			removeTextChangedListener(this);
			s.replace(0, s.length(), formatted);
			addTextChangedListener(this);
		}
	}
}
