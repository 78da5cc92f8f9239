/*
 * Holds shared values: three int codes LOAD, REFRESH and MORE, the API base address, and two
 * zoom-view dimensions that start at 0 and are static but not final, so other code can assign
 * them.
 */
package com.zalbetra.app.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zalbetra.app.R;

public class Const {

    public static final int LOAD = 0;
    public static final int REFRESH = 1;
    public static final int MORE = 2;

    public static final String COMMON_ADDRESS = "https://app.sample-host.example/api/";

    public static int ZOOMVIEW_WIDTH = 0;
    public static int ZOOMVIEW_HEIGHT = 0;
    /**
     * One shared image-loader options object. The head image is shown while loading, for an empty
     * URI and on failure. RGB_565 uses 2 bytes per pixel. A corner radius of 360 px makes any
     * square image up to 720 px a circle. Memory and disc caching are both on.
     */
    public static DisplayImageOptions IM_IMAGE_OPTIONS_ROUND = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.head) // resource or drawable
            .showImageForEmptyUri(R.mipmap.head) // resource or drawable
            .showImageOnFail(R.mipmap.head) // resource or drawable
            .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .displayer(new RoundedBitmapDisplayer(360)).cacheInMemory(true).cacheOnDisc(true).build();

}
