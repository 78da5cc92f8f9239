/* Stand-in for JiaoZiVideoPlayer's standard player (fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard): the plain JCVideoPlayer
   stand-in with its thumbnail view; full screen is a flag. */
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class JCVideoPlayerStandard extends JCVideoPlayer {

	public ImageView thumbImageView;

	public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		thumbImageView = new ImageView(context);
		addView(thumbImageView);
	}

	public void setFullscreen() {
		if (!fullscreen) {
			current = this;
			fullscreen = true;
			onEvent(7);
		}
	}

	public void playOnThisJcvd() {
		if (fullscreen) {
			fullscreen = false;
			onEvent(8);
		}
	}
}
