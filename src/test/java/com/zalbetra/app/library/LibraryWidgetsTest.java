package com.zalbetra.app.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivex.android.di.binder.IBinder;
import com.quavivex.android.lereader.library.adapters.DefaultRecyclerViewItemDecoration;
import com.quavivex.android.lereader.library.adapters.IRecyclerViewAdapterHeaderFooter;
import com.quavivex.android.lereader.library.adapters.RecyclerViewAdapterHeaderFooter;
import com.quavivex.android.lereader.library.adapters.RecyclerViewAdapterHeaderFooter.Type;
import com.quavivex.android.lereader.library.adapters.RecyclerViewAdapterSignable;
import com.quavivex.android.lereader.library.holders.BaseViewHolder;
import com.quavivex.android.lereader.library.holders.LayoutModule;
import com.quavivex.android.lereader.library.utils.DimensionUtil;
import com.quavivex.android.material.widgets.ClipRectView;
import com.quavivex.android.material.widgets.CurtainOverlayLayer;
import com.quavivex.android.material.widgets.DisableScrollViewPage;
import com.quavivex.android.material.widgets.ExtendToolbar;
import com.quavivex.android.material.widgets.Indicator;
import com.quavivex.android.material.widgets.MaskAnimFramLayout;
import com.quavivex.android.material.widgets.MaskAnimLinearLayout;
import com.quavivex.android.material.widgets.MaskAnimRelativeLayout;
import com.quavivex.android.material.widgets.OverlayLayer;
import com.quavivex.android.material.widgets.ViewStubSlidingTabLayout;
import com.quavivex.android.material.widgets.animation.RevealMaskAnimation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The library's widgets and recycler adapters, built, laid out and driven in an activity. */
@RunWith(RobolectricTestRunner.class)
public class LibraryWidgetsTest {

	/** A caller's layout module: a title bound from the data. */
	static class TitleModule extends LayoutModule {
		TextView mTitle;

		TitleModule(Context context, IBinder binder) {
			super(context, binder);
		}

		@Override
		public View bindLayout(ViewGroup parent) {
			return mTitle = new TextView(getContext());
		}

		@Override
		public void bindData(Object data) {
			mTitle.setText(String.valueOf(data));
		}
	}

	/** A caller's adapter handler: items, a header, a "load more" footer. */
	static class Handler implements IRecyclerViewAdapterHeaderFooter {
		final List<String> items = new ArrayList<String>(Arrays.asList("角膜", "晶状体", "玻璃体", "视网膜", "视神经"));
		final List<Integer> preloads = new ArrayList<Integer>();
		final Context context;
		int clicked = -1;

		Handler(Context context) {
			this.context = context;
		}

		@Override
		public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, String acceptTag) {
			BaseViewHolder holder = new BaseViewHolder(new TitleModule(context, new IBinder() {
			}));
			holder.setOnItemClickListener((view, position, type, itemId) -> clicked = position);
			return holder;
		}

		@Override
		public void onBindViewHolder(BaseViewHolder holder, int position, String acceptTag) {
			holder.getModule().bindData(items.get(position));
		}

		@Override
		public int getItemViewType(int position, String acceptTag) {
			return 0;
		}

		@Override
		public int getItemCount(String acceptTag) {
			return items.size();
		}

		@Override
		public BaseViewHolder onCreateHeaderHolder(ViewGroup parent, int viewType, String acceptTag) {
			TextView header = new TextView(context);
			header.setText("眼球结构");
			return new BaseViewHolder(header);
		}

		@Override
		public BaseViewHolder onCreateFooterHolder(ViewGroup parent, int viewType, String acceptTag) {
			TextView footer = new TextView(context);
			footer.setText("加载更多");
			return new BaseViewHolder(footer);
		}

		@Override
		public void onBindHeaderHolder(BaseViewHolder holder, String acceptTag) {
		}

		@Override
		public void onBindFooterHolder(BaseViewHolder holder, String acceptTag) {
		}

		@Override
		public void onPreLoad(int position, String acceptTag) {
			preloads.add(position);
		}
	}

	private static String text(ViewGroup parent, int index) {
		return ((TextView) parent.getChildAt(index)).getText().toString();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
	}

	@Test
	public void adaptersOverTheRecyclerView() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Handler handler = new Handler(activity);
		RecyclerViewAdapterHeaderFooter grid = new RecyclerViewAdapterHeaderFooter("grid", Type.BOTH);
		grid.setListener(handler);
		RecyclerView gridView = new RecyclerView(activity);
		GridLayoutManager glm = new GridLayoutManager(activity, 2);
		glm.setSpanSizeLookup(grid.getSpanLookup(2));
		gridView.setLayoutManager(glm);
		DefaultRecyclerViewItemDecoration decoration = new DefaultRecyclerViewItemDecoration(20, 10);
		decoration.setAdapterType(Type.BOTH);
		gridView.addItemDecoration(decoration);
		gridView.setAdapter(grid);

		RecyclerViewAdapterSignable list = new RecyclerViewAdapterSignable("list");
		list.setListener(handler);
		list.setEnterAnim(android.R.anim.fade_in);
		RecyclerView listView = new RecyclerView(activity);
		listView.setLayoutManager(new LinearLayoutManager(activity));
		listView.addItemDecoration(new DefaultRecyclerViewItemDecoration(20, 10));
		listView.setAdapter(list);

		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(gridView);
		root.addView(listView);
		activity.setContentView(root);
		idle();

		// 表头、两列的条目、表尾
		assertEquals(7, gridView.getChildCount());
		assertEquals("眼球结构", text(gridView, 0));
		assertEquals(gridView.getWidth(), gridView.getChildAt(0).getWidth());
		assertEquals("角膜", text(gridView, 1));
		assertTrue(gridView.getChildAt(2).getTop() < gridView.getChildAt(1).getBottom());
		assertTrue(gridView.getChildAt(2).getLeft() > gridView.getChildAt(1).getRight());
		assertTrue(gridView.getChildAt(3).getTop() > gridView.getChildAt(1).getBottom());
		assertEquals("加载更多", text(gridView, 6));
		assertEquals(gridView.getWidth(), gridView.getChildAt(6).getWidth());
		gridView.getChildAt(3).performClick();
		assertEquals(2, handler.clicked);

		// 表尾出现时预加载，加载的条目插入在表尾前
		assertEquals(Arrays.asList(6), handler.preloads);
		handler.items.add("脉络膜");
		grid.fixNotifyItemInsert(handler.items.size() - 1);
		idle();
		assertEquals(8, gridView.getChildCount());
		assertEquals("脉络膜", text(gridView, 6));
		grid.hideHeaderOrFooter(Type.FOOTER);
		grid.notifyDataSetChanged();
		idle();
		assertEquals(7, gridView.getChildCount());
		assertEquals("脉络膜", text(gridView, 6));

		// 纵向列表：间距
		list.notifyDataSetChanged();
		idle();
		assertEquals(6, listView.getChildCount());
		assertEquals(10, listView.getChildAt(0).getTop());
		assertEquals(20, listView.getChildAt(0).getLeft());
		assertEquals(listView.getChildAt(0).getBottom() + 10, listView.getChildAt(1).getTop());
	}

	private static void draw(View view) {
		view.draw(new Canvas(Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888)));
	}

	/** Swipes the layer from right to left and lets its animation run until the selected layer changes. */
	private static void swipe(OverlayLayer layer, int[] selected, int n) {
		int before = selected[n];
		long t = SystemClock.uptimeMillis();
		float w = layer.getWidth();
		layer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w - 10, 50, 0));
		layer.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, w / 2, 50, 0));
		draw(layer);
		idle();
		layer.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 20, 50, 0));
		layer.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, 50, 0));
		for (int i = 0; i < 100 && selected[n] == before; i++) {
			layer.computeScroll();
			draw(layer);
			idle();
		}
	}

	@Test
	public void widgetsInAnActivity() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);

		ExtendToolbar toolbar = new ExtendToolbar(activity);
		toolbar.setTitle("眼科学");
		ImageView logo = new ImageView(activity);
		toolbar.setLogo(logo);
		root.addView(toolbar);

		final List<Integer> selectedPages = new ArrayList<Integer>();
		ViewStubSlidingTabLayout tabs = new ViewStubSlidingTabLayout(activity, null);
		DisableScrollViewPage pager = new DisableScrollViewPage(activity);
		pager.setAdapter(new PagerAdapter() {
			final String[] titles = {"规培", "手术", "考试"};

			@Override
			public int getCount() {
				return titles.length;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return titles[position];
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				TextView page = new TextView(container.getContext());
				page.setText(titles[position]);
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
		});
		tabs.injectStubTab(1, android.R.layout.simple_list_item_1);
		tabs.tabShareHorizontalSpace(true);
		tabs.setSlidingTabListener(new ViewStubSlidingTabLayout.SlidingTabListener() {
			@Override
			public void onPageSelected(int position) {
				selectedPages.add(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		tabs.setViewPager(pager);
		root.addView(tabs);
		root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));

		Indicator indicator = new Indicator(activity);
		indicator.update(1, 4);
		root.addView(indicator);
		ClipRectView clip = new ClipRectView(activity, null);
		root.addView(clip, new LinearLayout.LayoutParams(200, 200));

		final int[] layers = {-1, -1};
		OverlayLayer overlay = new OverlayLayer(activity);
		CurtainOverlayLayer curtain = new CurtainOverlayLayer(activity, null);
		for (int i = 0; i < 2; i++) {
			final int n = i;
			OverlayLayer layer = i == 0 ? overlay : curtain;
			layer.setAdapter(new OverlayLayer.IAdapter() {
				@Override
				public int getItemCount() {
					return 3;
				}

				@Override
				public View onCreateLayer(ViewGroup parent, View recycler, int position) {
					TextView view = recycler != null ? (TextView) recycler : new TextView(parent.getContext());
					view.setText("第" + position + "层");
					return view;
				}
			});
			layer.setLayerChangedListener((position, total) -> layers[n] = position);
			root.addView(layer, new LinearLayout.LayoutParams(300, 100));
		}

		final List<Boolean> masksFinished = new ArrayList<Boolean>();
		ViewGroup[] masks = {new MaskAnimFramLayout(activity), new MaskAnimLinearLayout(activity), new MaskAnimRelativeLayout(activity)};
		for (ViewGroup mask : masks) {
			RevealMaskAnimation reveal = new RevealMaskAnimation();
			reveal.setInterpolator(new LinearInterpolator());
			reveal.setDuration(300);
			reveal.setPivot(40, 40);
			reveal.setRadius(0, 60);
			reveal.setColor(Color.WHITE, Color.BLUE);
			reveal.setAnimalFinishListener(masksFinished::add);
			if (mask instanceof MaskAnimFramLayout) {
				((MaskAnimFramLayout) mask).setMaskAnim(reveal);
			} else if (mask instanceof MaskAnimLinearLayout) {
				((MaskAnimLinearLayout) mask).setMaskAnim(reveal);
			} else {
				((MaskAnimRelativeLayout) mask).setMaskAnim(reveal);
			}
			mask.addView(new TextView(activity), new FrameLayout.LayoutParams(80, 80));
			root.addView(mask, new LinearLayout.LayoutParams(80, 80));
		}
		activity.setContentView(root);
		idle();

		// 标题栏：标题纵向居中，标志在最前
		TextView title = null;
		for (int i = 0; i < toolbar.getChildCount(); i++) {
			if (toolbar.getChildAt(i) instanceof TextView) {
				title = (TextView) toolbar.getChildAt(i);
			}
		}
		assertEquals("眼科学", title.getText().toString());
		assertEquals(Gravity.CENTER_VERTICAL, title.getGravity() & Gravity.VERTICAL_GRAVITY_MASK);
		assertSame(logo, toolbar.getChildAt(0));

		// 标签：第二个位置是占位标签，点标签翻页，首次布局通知当前页
		ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
		assertEquals(4, strip.getChildCount());
		assertEquals("手术", text(strip, 2));
		assertEquals(Arrays.asList(0), selectedPages);
		strip.getChildAt(3).performClick();
		assertEquals(2, pager.getCurrentItem());
		strip.getChildAt(1).performClick();
		assertEquals("ViewStub:1", ShadowToast.getTextOfLatestToast());
		assertEquals(2, pager.getCurrentItem());
		assertEquals(Arrays.asList(0, 2), selectedPages);

		// 指示点：4个点的宽度
		assertEquals(4 * (DimensionUtil.dip2px(8, activity) + DimensionUtil.dip2px(4, activity)) + DimensionUtil.dip2px(4, activity),
				indicator.getMeasuredWidth());

		// 剪切框：拖右下角
		float half = DimensionUtil.dip2px(32, activity) / 2;
		assertEquals(200 - half, clip.getClipRect().right, 0.1);
		long t = SystemClock.uptimeMillis();
		clip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200 - half, 200 - half, 0));
		clip.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 120, 150, 0));
		assertEquals(120, clip.getClipRect().right, 0.1);
		assertEquals(150, clip.getClipRect().bottom, 0.1);

		// 叠层：左滑换到下一层
		assertEquals(0, layers[0]);
		assertEquals(0, layers[1]);
		swipe(overlay, layers, 0);
		assertEquals(1, layers[0]);
		swipe(curtain, layers, 1);
		assertEquals(1, layers[1]);

		// 揭开动画：到时长后结束
		for (ViewGroup mask : masks) {
			draw(mask);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		for (ViewGroup mask : masks) {
			draw(mask);
		}
		assertEquals(Arrays.asList(true, true, true), masksFinished);
	}
}
