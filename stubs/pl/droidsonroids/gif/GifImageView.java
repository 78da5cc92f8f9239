/* Stand-in for android-gif-drawable's GifImageView (pl.droidsonroids.gif.GifImageView): a plain ImageView (the real one needs a native decoder). */
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

	public GifImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
