/*
 * Sets the ViewPager gutter size to zero by reflection. While its flag is on, which is the
 * default, it reports that children can scroll, so the pager leaves horizontal drags alone instead
 * of paging.
 */
package com.quavivex.android.material.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.quavivex.android.lereader.library.utils.LogUtil;

import java.lang.reflect.Field;

public class DisableScrollViewPage extends NotifySelectedFirstLayoutViewPage {

	private boolean mDisableScroll = true;
	
	public DisableScrollViewPage(Context context) {
		super(context);
		// 去除间隙 
		setDefaultGutterSize(0);
	}

	public DisableScrollViewPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 去除间隙 
		setDefaultGutterSize(0);
	}

	private void setDefaultGutterSize(int value){
		try {
			//反射获取 mDefaultGutterSize 进行设置。
			//沿父类链向上查找 ViewPager，该字段声明在 ViewPager 中。
			Class<?> viewPagerClass = getClass().getSuperclass();
			// The field is private to ViewPager, so it must be read from that class and not from a
			// subclass.
			while (!ViewPager.class.equals(viewPagerClass)) {
				viewPagerClass = viewPagerClass.getSuperclass();
			}
			if (viewPagerClass == ViewPager.class) {
				Field declaredField = viewPagerClass.getDeclaredField("mDefaultGutterSize");
				declaredField.setAccessible(true);
				// A failure is only logged, and the gutter keeps its default.
				declaredField.set(this, value);
				return;
			}
		} catch (NoSuchFieldException e) {
			LogUtil.e("DisableScrollViewPage", e.toString());
		} catch (IllegalAccessException e) {
			LogUtil.e("DisableScrollViewPage", e.toString());
		}
	
	}
	
	public void disableScroll(boolean disable){
		mDisableScroll = disable;
	}
	
	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		// When disabled it returns true regardless of the child views.
		return mDisableScroll || super.canScroll(v, checkV, dx, x, y);
	}
	
}
