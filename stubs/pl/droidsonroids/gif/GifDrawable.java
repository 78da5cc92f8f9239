/* Stand-in for android-gif-drawable's GifDrawable (pl.droidsonroids.gif.GifDrawable; the real one needs a native decoder):
   it shows the resource's own drawable as its one frame (no GIF decoding) and starts playing when made; its one loop
   completes LOOP_MS later (posted on the main looper) and then the animation listeners get onAnimationCompleted(0),
   unless stop() came first. */
package pl.droidsonroids.gif;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

public class GifDrawable extends Drawable {

	public static final long LOOP_MS = 1000;

	private final CopyOnWriteArrayList<AnimationListener> listeners = new CopyOnWriteArrayList<AnimationListener>();
	private volatile boolean running = true;
	private final Drawable frame;

	public GifDrawable(Resources res, int id) throws IOException {
		frame = res.getDrawable(id, null);
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!running) {
					return;
				}
				for (AnimationListener l : listeners) {
					l.onAnimationCompleted(0);
				}
			}
		}, LOOP_MS);
	}

	public void addAnimationListener(AnimationListener listener) {
		listeners.add(listener);
	}

	public void stop() {
		running = false;
	}

	@Override
	public void draw(Canvas canvas) {
		frame.draw(canvas);
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		frame.setBounds(bounds);
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
	}

	@Override
	public int getOpacity() {
		return frame.getOpacity();
	}
}
