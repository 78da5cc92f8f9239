// Stand-in for android.support.v4.content.ContextCompat (support-v4 newer than r7, from Google's Maven repository,
// which is not reachable here; r7 lacks it): the called member only, doing what the real one does on new SDKs.
package android.support.v4.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ContextCompat {

	public static Drawable getDrawable(Context context, int id) {
		return context.getDrawable(id);
	}
}
