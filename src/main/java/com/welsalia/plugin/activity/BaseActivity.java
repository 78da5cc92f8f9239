/*
 * Minimal Activity base whose onCreate only passes the saved state on to the framework.
 */
package com.welsalia.plugin.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

/**
 *<p>Actvity基类</p>
 */

public class BaseActivity extends Activity {
	
	private Toast toast = null;//吐司
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
	} 
}
