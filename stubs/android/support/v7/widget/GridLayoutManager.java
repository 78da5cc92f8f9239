// Stand-in for android.support.v7.widget.GridLayoutManager (recyclerview-v7, from Google's Maven repository, which
// is not reachable here): the called members only; the RecyclerView stand-in lays the items out in rows of
// getSpanCount() columns, each item taking the columns its SpanSizeLookup gives.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {
	private int mSpanCount;
	private SpanSizeLookup mSpanSizeLookup = new DefaultSpanSizeLookup();

	public GridLayoutManager(Context context, int spanCount) {
		this(context, spanCount, VERTICAL, false);
	}

	public GridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
		super(context, orientation, reverseLayout);
		mSpanCount = spanCount;
	}

	public int getSpanCount() {
		return mSpanCount;
	}

	public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
		mSpanSizeLookup = spanSizeLookup;
		requestLayout();
	}

	@Override
	int spans() {
		return mSpanCount;
	}

	@Override
	int spanSize(int position) {
		return Math.min(mSpanSizeLookup.getSpanSize(position), mSpanCount);
	}

	public static abstract class SpanSizeLookup {

		public abstract int getSpanSize(int position);

		/** 位置在所在行的起始列 */
		public int getSpanIndex(int position, int spanCount) {
			int index = 0;
			for (int i = 0; i < position; i++) {
				int size = getSpanSize(i);
				index += size;
				if (index == spanCount) {
					index = 0;
				} else if (index > spanCount) {
					index = size;
				}
			}
			if (index + getSpanSize(position) > spanCount) {
				index = 0;
			}
			return index;
		}
	}

	public static final class DefaultSpanSizeLookup extends SpanSizeLookup {
		@Override
		public int getSpanSize(int position) {
			return 1;
		}

		@Override
		public int getSpanIndex(int position, int spanCount) {
			return position % spanCount;
		}
	}
}
