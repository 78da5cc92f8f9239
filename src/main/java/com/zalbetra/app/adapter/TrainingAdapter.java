/*
 * Backs a ListView of TrainingRootData rows in which each position gets its own inflated view,
 * kept in a per-position cache instead of the recycled convertView. A row shows the item's title
 * and an arrow icon that is visible only when getAll_right is "2". Tapping the row opens
 * SUVTrainingActvity with that item as a Serializable extra. setList swaps the data and empties
 * the cache, so every row is rebuilt for the new list.
 */
package com.zalbetra.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbetra.app.R;
import com.zalbetra.app.activity.SUVTrainingActvity;
import com.zalbetra.app.activity.TestActivity;
import com.zalbetra.app.bean.TrainingRootData;
import com.zalbetra.app.bean.TrainingRootSubData1;
import com.zalbetra.app.bean.TrainingRootSubData2;
import com.zalbetra.app.util.Helper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrainingAdapter extends BaseAdapter {
	private Context context;
	private List<TrainingRootData> list;
	private LayoutInflater inflater = null;
	/**
	 * Built row views indexed by list position. Entries may be null gaps, and getView returns a
	 * non-null entry as it is until setList clears the cache.
	 */
	private List<View> views = null;

	private Map<Integer, ViewHolder> holders0 ;
	private Map<Integer, ViewHolder> holders1 ;

	public TrainingAdapter(Context context, List<TrainingRootData> list) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.list = list;
		views = new ArrayList<View>();

		holders0 = new HashMap<Integer, ViewHolder>();
		holders1 = new HashMap<Integer, ViewHolder>();
	}

	/**
	 * Clearing the cache before notifyDataSetChanged makes the titles follow the new list, because
	 * getView binds a title only when it first builds a row.
	 */
	public void setList(List<TrainingRootData> list) {
		this.list = list;
		views.clear();
		holders0.clear();
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final View itemView;
		final ViewHolder holder;
		// A position seen before gets back its own cached view, and convertView is not used.
		if (position < views.size() && views.get(position) != null) {
			itemView = views.get(position);
			holder = (ViewHolder) itemView.getTag();
		} else {
			itemView = inflater.inflate(R.layout.item_layout_training_list,
					null, false);
			final LinearLayout layoutFloor0 = (LinearLayout) itemView
					.findViewById(R.id.layout_floor0);
			TextView txvTitle = (TextView) itemView
					.findViewById(R.id.title_floor0);
			final ImageView imvRight = (ImageView) itemView
					.findViewById(R.id.right_arrow_floor0);
			final View cut_line_floor0 = itemView
					.findViewById(R.id.cut_line_floor0);
			final LinearLayout layoutFloor1 = (LinearLayout) itemView
					.findViewById(R.id.layout_floor1);
			// The title is set only here, when the row is first built; a cached row keeps the
			// title it was built with.
			txvTitle.setText(list.get(position).getTitle());
			layoutFloor0.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The list field is read when the row is tapped, not when it is built, so the
					// tap uses whichever list is current then. The cast throws ClassCastException
					// unless the item implements Serializable.
					Intent intent = new Intent(context, SUVTrainingActvity.class);
					intent.putExtra("ArrayList", (Serializable) list.get(position));
					context.startActivity(intent);
				}
			});
			// The holder is stored as the view's tag so that the cached path above can recover the
			// arrow view without another lookup.
			holder = new ViewHolder();
			holder.layout = layoutFloor1;
			holder.cut_line_floor0 = cut_line_floor0;
			holder.imvRight = imvRight;
			holder.position = position;
			itemView.setTag(holder);

			holders0.put(position, holder);
			// Pads the cache with nulls up to this index so that set() does not throw. For
			// example, with 2 cached views and position 4, three nulls are added (sizes 3, 4, 5)
			// before index 4 is set.
			while (views.size() <= position) {
				views.add(null);
			}
			views.set(position, itemView);
		}

		// This is rebound on every call, for cached and new views alike, so the arrow tracks the
		// current data. Only the exact string "2" shows it; null or any other value hides it.
		if ("2".equals(list.get(position).getAll_right())) {
			holder.imvRight.setVisibility(View.VISIBLE);
		} else {
			holder.imvRight.setVisibility(View.GONE);
		}
		return itemView;
	}

	private void initLayoutFloor1(LinearLayout viewContain,
			List<TrainingRootSubData1> list) {
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				View subView = inflater.inflate(
						R.layout.item_layout_training_list_floor1, null, false);

				final LinearLayout layoutFloor0 = (LinearLayout) subView
						.findViewById(R.id.layout_sub_floor0);
				final TextView txvTitle = (TextView) subView
						.findViewById(R.id.title_sub_floor0);
				final ImageView imvRight = (ImageView) subView
						.findViewById(R.id.right_arrow_sub_floor0);
				final LinearLayout layoutFloor1 = (LinearLayout) subView
						.findViewById(R.id.layout_sub_floor1);
				final View cut_line_floor0 = subView
						.findViewById(R.id.cut_line_floor0);

				final TrainingRootSubData1 item = list.get(i);
				txvTitle.setText(item.getTitle());
				final int position = i;

				if ("1".equals(item.getAll_right())) {
					imvRight.setVisibility(View.VISIBLE);
				} else {
					imvRight.setVisibility(View.GONE);
				}

				layoutFloor0.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (item.getSubset() != null
								&& item.getSubset().size() != 0) {
							if (item.isOpened()) {
								layoutFloor1.setVisibility(View.GONE);
								layoutFloor1.removeAllViews();

								cut_line_floor0.setVisibility(View.GONE);

							} else {
								closeOtherFloor(holders1, position);

								layoutFloor1.setVisibility(View.VISIBLE);
								cut_line_floor0.setVisibility(View.VISIBLE);
								initLayoutFloor2(layoutFloor1, item.getSubset());

							}

							item.setIsOpened(!item.isOpened() ? true : false);
						} else {// 展开真题

							Intent it = new Intent();
							it.setClass(v.getContext(), TestActivity.class);
							it.putExtra("training_id", item.getId());
							it.putExtra("title", item.getTitle());
							it.putExtra("collectType",
									"training");// 声明该数据为老师培训查看问题的收藏类型
							it.putExtra("isFront", true);
							v.getContext().startActivity(it);
						}
					}
				});
				viewContain.addView(subView);
				if (i < list.size() - 1)
					viewContain
							.addView(getCutlineView(Helper
									.convertDipToPx(context, 22)));
				ViewHolder holder = new ViewHolder();
				holder.layout = layoutFloor1;
				holder.cut_line_floor0 = cut_line_floor0;
				holder.imvRight = imvRight;
				holder.position = i;

				holder.layout.setTag(item);

				holders1.put(i, holder);
			}
		}
	}

	private void initLayoutFloor2(LinearLayout viewContain,
			List<TrainingRootSubData2> list) {
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				View subView = inflater.inflate(
						R.layout.item_layout_training_list_floor2, null, false);

				LinearLayout layoutFloor0 = (LinearLayout) subView
						.findViewById(R.id.layout_sub_floor0);
				TextView txvTitle = (TextView) subView
						.findViewById(R.id.title_sub_floor0);
				ImageView imvRight = (ImageView) subView
						.findViewById(R.id.right_arrow_sub_floor0);

				final TrainingRootSubData2 item = list.get(i);
				txvTitle.setText(item.getTitle());

				layoutFloor0.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent it = new Intent();
						it.setClass(v.getContext(), TestActivity.class);
						it.putExtra("training_id", item.getId());
						it.putExtra("title", item.getTitle());
						it.putExtra("collectType",
								"training");// 声明该数据为老师培训查看问题的收藏类型
						it.putExtra("isFront", true);
						v.getContext().startActivity(it);
					}
				});
				viewContain.addView(subView);
			}
		}
	}

	private View getCutlineView(int marginLeft) {
		View view = new View(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 1);
		params.leftMargin = marginLeft;
		view.setLayoutParams(params);
		view.setBackgroundColor(Color.parseColor("#d9d8d6"));
		return view;
	}

	private void closeOtherFloor(Map<Integer, ViewHolder> holders, int position) {
		Collection<ViewHolder> collection = holders.values();
		for (ViewHolder holder : collection) {
			if (holder.position != position) {

				Object tempData = holder.layout.getTag();
				if (tempData != null) {
					if (tempData instanceof TrainingRootData) {
						((TrainingRootData) tempData).setIsOpened(false);
					} else if (tempData instanceof TrainingRootSubData1) {
						((TrainingRootSubData1) tempData).setIsOpened(false);
					}
				}

				holder.layout.setVisibility(View.GONE);
				holder.layout.removeAllViews();

				holder.cut_line_floor0.setVisibility(View.GONE);
			}
		}
	}

	class ViewHolder{
		LinearLayout layout;
		View cut_line_floor0;
		ImageView imvRight;
		int position;
	}
}
