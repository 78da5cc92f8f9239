// Stand-in for android.support.v7.widget.StaggeredGridLayoutManager (recyclerview-v7, from Google's Maven
// repository, which is not reachable here): the called members only; the RecyclerView stand-in puts each item
// in the shortest of getSpanCount() columns.
package android.support.v7.widget;

public class StaggeredGridLayoutManager extends RecyclerView.LayoutManager {
	private int mSpanCount;
	private int mOrientation;

	public int getSpanCount() {
		return mSpanCount;
	}

	public int getOrientation() {
		return mOrientation;
	}

	@Override
	int spans() {
		return mSpanCount;
	}

	@Override
	boolean staggered() {
		return true;
	}
}
