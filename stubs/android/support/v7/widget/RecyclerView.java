// Stand-in for android.support.v7.widget.RecyclerView (recyclerview-v7, from Google's Maven repository, which is
// not reachable here): the called members only, working plainly. It builds a view for every item of the adapter
// (holders are reused by view type on each rebuild, nothing is recycled while scrolling), lays them out as its
// LayoutManager says (one column or row, a grid, or staggered columns) with the ItemDecorations' offsets, and
// rebuilds when the adapter notifies a change.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.LinkedList;

public class RecyclerView extends ViewGroup {
	public static final long NO_ID = -1;

	private Adapter mAdapter;
	private LayoutManager mLayout;
	private final ArrayList<ItemDecoration> mItemDecorations = new ArrayList<ItemDecoration>();
	private final ArrayList<ViewHolder> mHolders = new ArrayList<ViewHolder>();
	private final ArrayList<Rect> mFrames = new ArrayList<Rect>();
	private final State mState = new State();
	private boolean mDataChanged;

	public RecyclerView(Context context) {
		super(context);
	}

	public RecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(Adapter adapter) {
		if (mAdapter != null) {
			mAdapter.mRecyclerViews.remove(this);
		}
		mAdapter = adapter;
		if (adapter != null) {
			adapter.mRecyclerViews.add(this);
		}
		dataChanged();
	}

	public Adapter getAdapter() {
		return mAdapter;
	}

	public void setLayoutManager(LayoutManager layout) {
		if (mLayout != null) {
			mLayout.mRecyclerView = null;
		}
		mLayout = layout;
		if (layout != null) {
			layout.mRecyclerView = this;
		}
		requestLayout();
	}

	public LayoutManager getLayoutManager() {
		return mLayout;
	}

	public void addItemDecoration(ItemDecoration decor) {
		mItemDecorations.add(decor);
		requestLayout();
	}

	/** 子View对应的adapter位置，不是本控件的item时返回-1 */
	public int getChildPosition(View child) {
		for (ViewHolder holder : mHolders) {
			if (holder.itemView == child) {
				return holder.mPosition;
			}
		}
		return -1;
	}

	void dataChanged() {
		mDataChanged = true;
		requestLayout();
		invalidate();
	}

	private void rebuild() {
		mDataChanged = false;
		SparseArray<LinkedList<ViewHolder>> pool = new SparseArray<LinkedList<ViewHolder>>();
		for (ViewHolder holder : mHolders) {
			if (mAdapter != null) {
				mAdapter.onViewDetachedFromWindow(holder);
			}
			LinkedList<ViewHolder> list = pool.get(holder.mItemViewType);
			if (list == null) {
				list = new LinkedList<ViewHolder>();
				pool.put(holder.mItemViewType, list);
			}
			list.add(holder);
		}
		removeAllViewsInLayout();
		mHolders.clear();
		if (mAdapter == null) {
			return;
		}
		for (int position = 0; position < mAdapter.getItemCount(); position++) {
			int type = mAdapter.getItemViewType(position);
			LinkedList<ViewHolder> list = pool.get(type);
			ViewHolder holder = list != null && !list.isEmpty() ? list.poll() : mAdapter.createViewHolder(this, type);
			mAdapter.bindViewHolder(holder, position);
			mHolders.add(holder);
			ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
			addViewInLayout(holder.itemView, -1, lp != null ? lp : generateDefaultLayoutParams(), true);
			mAdapter.onViewAttachedToWindow(holder);
		}
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		if (mDataChanged) {
			rebuild();
		}
		mFrames.clear();
		int width = MeasureSpec.getSize(widthSpec) - getPaddingLeft() - getPaddingRight();
		int height = MeasureSpec.getSize(heightSpec) - getPaddingTop() - getPaddingBottom();
		int spans = mLayout != null ? Math.max(1, mLayout.spans()) : 1;
		boolean row = mLayout != null && mLayout.orientation() == OrientationHelper.HORIZONTAL && spans == 1;
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int colWidth = width / spans;
		int[] bottoms = new int[spans];
		int column = 0, rowTop = 0, rowHeight = 0, right = 0, bottom = 0;
		Rect decor = new Rect();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			getItemOffsets(decor, child);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			Rect frame = new Rect();
			if (row) {
				child.measure(getChildMeasureSpec(unspecified, 0, lp.width),
						MeasureSpec.makeMeasureSpec(Math.max(0, height - decor.top - decor.bottom), MeasureSpec.EXACTLY));
				frame.left = right + decor.left;
				frame.top = decor.top;
				right = frame.left + child.getMeasuredWidth() + decor.right;
				bottom = Math.max(bottom, frame.top + child.getMeasuredHeight() + decor.bottom);
			} else {
				int size = mLayout != null ? Math.max(1, mLayout.spanSize(mHolders.get(i).mPosition)) : 1;
				if (mLayout != null && mLayout.staggered()) {
					column = 0;
					for (int c = 1; c < spans; c++) {
						if (bottoms[c] < bottoms[column]) {
							column = c;
						}
					}
					rowTop = bottoms[column];
				} else if (column + size > spans) {
					column = 0;
					rowTop += rowHeight;
					rowHeight = 0;
				}
				child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, colWidth * size - decor.left - decor.right), MeasureSpec.EXACTLY),
						getChildMeasureSpec(unspecified, 0, lp.height));
				frame.left = column * colWidth + decor.left;
				frame.top = rowTop + decor.top;
				int used = decor.top + child.getMeasuredHeight() + decor.bottom;
				rowHeight = Math.max(rowHeight, used);
				bottoms[column] = rowTop + used;
				bottom = Math.max(bottom, rowTop + used);
				right = Math.max(right, frame.left + child.getMeasuredWidth() + decor.right);
				column += size;
			}
			frame.right = frame.left + child.getMeasuredWidth();
			frame.bottom = frame.top + child.getMeasuredHeight();
			frame.offset(getPaddingLeft(), getPaddingTop());
			mFrames.add(frame);
		}
		setMeasuredDimension(resolveSize(right + getPaddingLeft() + getPaddingRight(), widthSpec),
				resolveSize(bottom + getPaddingTop() + getPaddingBottom(), heightSpec));
	}

	private void getItemOffsets(Rect outRect, View child) {
		outRect.setEmpty();
		Rect tmp = new Rect();
		for (ItemDecoration decor : mItemDecorations) {
			tmp.setEmpty();
			decor.getItemOffsets(tmp, child, this, mState);
			outRect.left += tmp.left;
			outRect.top += tmp.top;
			outRect.right += tmp.right;
			outRect.bottom += tmp.bottom;
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount() && i < mFrames.size(); i++) {
			Rect frame = mFrames.get(i);
			getChildAt(i).layout(frame.left, frame.top, frame.right, frame.bottom);
		}
	}

	/** 布局的状态 */
	public static class State {
	}

	/** 布局方式，子类给出方向和列数 */
	public static abstract class LayoutManager {
		RecyclerView mRecyclerView;

		public void requestLayout() {
			if (mRecyclerView != null) {
				mRecyclerView.requestLayout();
			}
		}

		int orientation() {
			return OrientationHelper.VERTICAL;
		}

		int spans() {
			return 1;
		}

		int spanSize(int position) {
			return 1;
		}

		boolean staggered() {
			return false;
		}
	}

	/** item的间距 */
	public static abstract class ItemDecoration {
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
			outRect.set(0, 0, 0, 0);
		}
	}

	public static abstract class ViewHolder {
		public final View itemView;
		int mPosition = -1;
		int mItemViewType;

		public ViewHolder(View itemView) {
			if (itemView == null) {
				throw new IllegalArgumentException("itemView may not be null");
			}
			this.itemView = itemView;
		}

		public final int getPosition() {
			return mPosition;
		}
	}

	public static abstract class Adapter<VH extends ViewHolder> {
		final ArrayList<RecyclerView> mRecyclerViews = new ArrayList<RecyclerView>();

		public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

		public abstract void onBindViewHolder(VH holder, int position);

		public abstract int getItemCount();

		public int getItemViewType(int position) {
			return 0;
		}

		public long getItemId(int position) {
			return NO_ID;
		}

		public final VH createViewHolder(ViewGroup parent, int viewType) {
			VH holder = onCreateViewHolder(parent, viewType);
			holder.mItemViewType = viewType;
			return holder;
		}

		public final void bindViewHolder(VH holder, int position) {
			holder.mPosition = position;
			onBindViewHolder(holder, position);
		}

		public void onViewAttachedToWindow(VH holder) {
		}

		public void onViewDetachedFromWindow(VH holder) {
		}

		public final void notifyDataSetChanged() {
			for (RecyclerView rv : mRecyclerViews) {
				rv.dataChanged();
			}
		}

		public final void notifyItemChanged(int position) {
			notifyDataSetChanged();
		}

		public final void notifyItemInserted(int position) {
			notifyDataSetChanged();
		}
	}
}
