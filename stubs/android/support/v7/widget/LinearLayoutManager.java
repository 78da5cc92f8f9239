// Stand-in for android.support.v7.widget.LinearLayoutManager (recyclerview-v7, from Google's Maven repository,
// which is not reachable here): the called members only; the RecyclerView stand-in lays the items out in one
// column (VERTICAL) or one row (HORIZONTAL).
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
	public static final int HORIZONTAL = OrientationHelper.HORIZONTAL;
	public static final int VERTICAL = OrientationHelper.VERTICAL;

	private int mOrientation;

	public LinearLayoutManager(Context context) {
		this(context, VERTICAL, false);
	}

	public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
		mOrientation = orientation;
	}

	public int getOrientation() {
		return mOrientation;
	}

	@Override
	int orientation() {
		return mOrientation;
	}
}
