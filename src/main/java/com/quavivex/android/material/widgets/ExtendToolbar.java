/*
 * Extends the support Toolbar by reaching its private fields and methods through reflection. After
 * a title is set, it centers the title text vertically; setLogo lets any View take the logo's
 * place. setLogo removes the current logo view, writes the new view into the private logo field,
 * then calls the superclass's private helpers to attach it and to apply the expanded-action-view
 * visibility rule. Reflection failures are caught, and only the field write logs them, so on a
 * Toolbar whose private members differ the affected step quietly does nothing.
 */
package com.quavivex.android.material.widgets;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.quavivex.android.lereader.library.utils.LogUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ExtendToolbar extends Toolbar {

    public ExtendToolbar(Context context) {
        super(context);
    }

    public ExtendToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setTitle(CharSequence title) {
        // The superclass call comes first because the private title view is read afterwards; if
        // that view is still null, gravity is left unchanged.
        super.setTitle(title);

        View titleView = getTitleView();
        if(titleView != null && titleView instanceof TextView){
            ((TextView) titleView).setGravity(Gravity.CENTER_VERTICAL);
        }
    }

    /**
     * Reads Toolbar's private title view reflectively and returns null when the field is missing,
     * inaccessible or not yet set.
     */
    private View getTitleView() {
        Field mTitleTextView;
        View titleTextView = null;
        try {
            mTitleTextView = Toolbar.class.getDeclaredField("mTitleTextView");
            mTitleTextView.setAccessible(true);
            titleTextView = (View)mTitleTextView.get(this);
        } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {

        }
        return titleTextView;
    }


    /**
     * The old logo is detached before the field is overwritten, because once the field points at
     * the new view the old one can no longer be found. If the write fails, the superclass's
     * ensureLogoView fills the field with its own logo view, so the code below still has a view to
     * attach.
     */
    public void setLogo(View view){
        View logoView = getLogoView();
        if(logoView != null){
            removeView(logoView);
        }
        if(!createLogoView(view)){
            invokeEnsureLogoView();
        }
        logoView = getLogoView();
        // Only a view with no parent is attached, so a view already in a hierarchy is not added a
        // second time.
        if(logoView.getParent() == null){
            invokeAddSystemView(logoView);
        	invokeUpdateChildVisibilityForExpandedActionView(logoView);
        }

    }
    
    private void invokeEnsureLogoView(){
		try {
			Method method = Toolbar.class.getDeclaredMethod("ensureLogoView");
			method.setAccessible(true);
			method.invoke(this);
		} catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {

		}
	}
    
    private void invokeAddSystemView(View view){
    	try {
			Method method = Toolbar.class.getDeclaredMethod("addSystemView", View.class);
			method.setAccessible(true);
			method.invoke(this, view);
		} catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
			
		}
    }
    
    private void invokeUpdateChildVisibilityForExpandedActionView(View view){
    	try {
			Method method = Toolbar.class.getDeclaredMethod("updateChildVisibilityForExpandedActionView", View.class);
			method.setAccessible(true);
			method.invoke(this, view);
		} catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
			
		}
    }
    

    
    
    /**
     * Returns false, after logging, when the private logo field is missing or inaccessible;
     * setLogo then falls back to ensureLogoView.
     */
    private boolean createLogoView(View view){
    	boolean success = true;
    	try {
			Field mLogoView = Toolbar.class.getDeclaredField("mLogoView");
			mLogoView.setAccessible(true);
			mLogoView.set(this, view);
		} catch (NoSuchFieldException e) {
			success = false;
            LogUtil.e("ExtendToolbar", e.toString());
		} catch (IllegalAccessException e) {
			success = false;
            LogUtil.e("ExtendToolbar", e.toString());
		}
    	return success;
    }
    
    private View getLogoView(){
    	View logoView = null;
        try {
        	Field mLogoView = Toolbar.class.getDeclaredField("mLogoView");
            mLogoView.setAccessible(true);
            logoView = (View)mLogoView.get(this);
        } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {

        }
        return logoView;
    }

}
