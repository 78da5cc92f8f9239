// Stand-in for android.support.v7.widget.OrientationHelper (recyclerview-v7, from Google's Maven repository, which
// is not reachable here): the called members only, the orientation constants.
package android.support.v7.widget;

public abstract class OrientationHelper {
	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;
}
