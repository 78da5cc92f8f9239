/* Stand-in for JiaoZiVideoPlayer's player view (fm.jiecao.jcvideoplayer_lib.JCVideoPlayer): a plain view with no decoding or
   rendering; it keeps the URL it is set up with, whether it plays and whether it is full screen, and tells the user-action
   listener of starts and full-screen changes. */
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class JCVideoPlayer extends FrameLayout {

	static JCUserActionStandard jcUserAction;
	static JCVideoPlayer current;

	public String url;
	public int currentScreen;
	public boolean playing;
	public boolean fullscreen;

	public JCVideoPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static void setJcUserAction(JCUserActionStandard action) {
		jcUserAction = action;
	}

	/** 全屏时退出全屏并返回 true */
	public static boolean backPress() {
		if (current != null && current.fullscreen) {
			current.fullscreen = false;
			current.onEvent(8);
			return true;
		}
		return false;
	}

	public static void releaseAllVideos() {
		if (current != null) {
			current.playing = false;
			current = null;
		}
	}

	public boolean setUp(String url, int screen, Object... objects) {
		this.url = url;
		this.currentScreen = screen;
		this.playing = false;
		return true;
	}

	public void startVideo() {
		current = this;
		playing = true;
		onEvent(0);
	}

	void onEvent(int type) {
		if (jcUserAction != null) {
			jcUserAction.onEvent(type, url, currentScreen);
		}
	}
}
