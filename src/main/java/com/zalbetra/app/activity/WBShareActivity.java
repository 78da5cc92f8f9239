/*
 * Inherits all share-callback behavior unchanged from Umeng's WBShareCallBackActivity.
 */
package com.zalbetra.app.activity;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {

}
