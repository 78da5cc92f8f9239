/*
 * Backs a ListView whose rows expand in place into three levels: a TeacherGrowRootData row opens
 * its TeacherGrowRootSubData1 children, and each child opens its TrainingRootSubData2 leaves. Open
 * state is kept in the data objects through isOpened/setIsOpened, so getView redraws a recycled
 * row from the model. initLayoutFloor1 and initLayoutFloor2 build the nested rows into the row's
 * inner LinearLayout on each open, and the close path removes them. Taps on a child or a leaf
 * start TeacherGrowDetailActivity, and a child tap may go to LoginActivity first.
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

import com.zalbetra.app.MyApplication;
import com.zalbetra.app.R;
import com.zalbetra.app.activity.LoginActivity;
import com.zalbetra.app.activity.TeacherGrowDetailActivity;
import com.zalbetra.app.base.BaseActivity;
import com.zalbetra.app.bean.TeacherGrowRootData;
import com.zalbetra.app.bean.TeacherGrowRootSubData1;
import com.zalbetra.app.bean.TrainingRootSubData2;
import com.zalbetra.app.util.Helper;

import java.util.List;

public class TeacherGrowAdapter extends BaseAdapter {
	private Context context;
	private List<TeacherGrowRootData> list;
	private LayoutInflater inflater = null;

	/**
	 * The context must be a BaseActivity, because the login branch in initLayoutFloor1 casts it to
	 * call startActivityForResult, and any other Context type throws ClassCastException there.
	 */
	public TeacherGrowAdapter(Context context, List<TeacherGrowRootData> list) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.list = list;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled without a holder, so each view is looked up again on every call and
		// all state below is reapplied from the item.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_layout_training_list,
					null, false);
		}

			final LinearLayout layoutFloor0 = (LinearLayout) convertView
					.findViewById(R.id.layout_floor0);
			final TextView txvTitle = (TextView) convertView
					.findViewById(R.id.title_floor0);
			final ImageView imvRight = (ImageView) convertView
					.findViewById(R.id.right_arrow_floor0);
			final View cut_line_floor0 = convertView
					.findViewById(R.id.cut_line_floor0);
			final LinearLayout layoutFloor1 = (LinearLayout) convertView
					.findViewById(R.id.layout_floor1);

			final TeacherGrowRootData item = list.get(position);
			txvTitle.setText(item.getTitle());
			// A recycled row may still hold the previous item's nested rows, so the container is
			// emptied before it is rebuilt or hidden.
			layoutFloor1.removeAllViews();
			// A row is drawn open only if its item is flagged open and has children; an open item
			// with a null or empty subset is drawn collapsed with the right-pointing arrow.
			if (item.isOpened() && item.getSubset() != null
					&& item.getSubset().size() != 0) {
				layoutFloor1.setVisibility(View.VISIBLE);
				cut_line_floor0.setVisibility(View.VISIBLE);
				initLayoutFloor1(layoutFloor1, item.getSubset());
				imvRight.setImageResource(R.drawable.right_down2);
			} else {
				layoutFloor1.setVisibility(View.GONE);
				cut_line_floor0.setVisibility(View.GONE);
				imvRight.setImageResource(R.drawable.right_arrow);
			}

			// A new listener is attached on every bind and captures this position's item and
			// views, so a recycled row never acts on the item it showed before. A tap on an item
			// with no children does nothing.
			layoutFloor0.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (item.getSubset() != null
							&& item.getSubset().size() != 0) {
						if (item.isOpened()) {
							layoutFloor1.setVisibility(View.GONE);
							layoutFloor1.removeAllViews();

							cut_line_floor0.setVisibility(View.GONE);

							imvRight.setImageResource(R.drawable.right_arrow);

							// Closing a parent also marks all its children closed, because their
							// rows are discarded and rebuilt on the next open; without this, a
							// child's next tap would take its close branch first.
							for (TeacherGrowRootSubData1 rs : item.getSubset()) {
								rs.setIsOpened(false);
							}

						} else {
							layoutFloor1.setVisibility(View.VISIBLE);
							cut_line_floor0.setVisibility(View.VISIBLE);
							initLayoutFloor1(layoutFloor1, item.getSubset());

							imvRight.setImageResource(R.drawable.right_down2);
						}
						// The flag is flipped after the views change, so the branch above is
						// chosen by the old state: a closed item builds its children and an open
						// one removes them.
						item.setIsOpened(!item.isOpened() ? true : false);
					}
				}
			});
		return convertView;
	}

	/**
	 * Appends one row per child to viewContain, with a separator from
	 * Helper.convertDipToPx(context, 22) between consecutive rows but not after the last. With 3
	 * children the container gets row, line, row, line, row, which is 5 views. Does nothing for a
	 * null or empty list.
	 */
	private void initLayoutFloor1(LinearLayout viewContain,
			List<TeacherGrowRootSubData1> list) {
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

				final TeacherGrowRootSubData1 item = list.get(i);
				txvTitle.setText(item.getTitle());

				layoutFloor0.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only a child with a non-empty subset reacts to taps. It toggles its leaf
						// rows and then, in the same tap, either asks for login or opens the
						// detail screen; a child with no leaves does nothing.
						if (item.getSubset() != null
								&& item.getSubset().size() != 0) {
							if (item.isOpened()) {
								layoutFloor1.setVisibility(View.GONE);
								layoutFloor1.removeAllViews();

								cut_line_floor0.setVisibility(View.GONE);

								imvRight.setImageResource(R.drawable.right_arrow);

							} else {
								layoutFloor1.setVisibility(View.VISIBLE);
								cut_line_floor0.setVisibility(View.VISIBLE);
								initLayoutFloor2(layoutFloor1, item.getSubset());

								imvRight.setImageResource(R.drawable.right_down2);
							}

							item.setIsOpened(!item.isOpened() ? true : false);

							//点击事件
							if(MyApplication.getInstance().getmAccount()==null
									&& MyApplication.loginActivityStatus==0){
								// With no account and the flag at 0, the flag is set to 1 before
								// LoginActivity starts with request code 1001, so a repeat tap
								// while the flag is still 1 skips this branch.
								MyApplication.loginActivityStatus=1;
								((BaseActivity)context).startActivityForResult(new Intent(context,LoginActivity.class).putExtra("type", "1"),1001);
							}else if(null==item){
								Helper.showToast("没有视频课件");
							}else{
								Intent it =new Intent(v.getContext(), TeacherGrowDetailActivity.class);
								it.putExtra("trainingId", item.getId());
								it.putExtra("title", item.getTitle());	
								it.putExtra("collectType","teacher-growth");//声明该数据为老师自己查看视频的收藏类型
								v.getContext().startActivity(it);
							}
						}
					}
				});
				viewContain.addView(subView);
				if (i < list.size() - 1) {
					viewContain
							.addView(getCutlineView(Helper
									.convertDipToPx(context, 22)));
				}
			}
		}
	}

	/**
	 * Leaf rows are added back to back, with no separators and no open state. Each tap goes
	 * straight to TeacherGrowDetailActivity without the login check used one level up.
	 */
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
						Intent it = new Intent(v.getContext(), TeacherGrowDetailActivity.class);
						it.putExtra("trainingId", item.getId());
						it.putExtra("title", item.getTitle());
						it.putExtra("collectType","teacher-growth");//声明该数据为老师自己查看视频的收藏类型
						v.getContext().startActivity(it);
					}
				});
				viewContain.addView(subView);
			}
		}
	}

	/**
	 * Builds a full-width divider whose height of 1 is a raw pixel value; the left margin is also
	 * in pixels, as given by the caller.
	 */
	private View getCutlineView(int marginLeft) {
		View view = new View(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 1);
		params.leftMargin = marginLeft;
		view.setLayoutParams(params);
		view.setBackgroundColor(Color.parseColor("#d9d8d6"));
		return view;
	}
}
