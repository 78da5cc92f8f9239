/*
 * Shows the supported-bank list below a title bar and a two-tab strip (credit card / savings
 * card). A thin indicator bar sits under the active tab. onCreate builds the views and decides
 * whether rows are clickable from the "isSelect" value in the "bankList" shared preferences. It
 * then calls setContentView and, after that, initBankList, which reads the "bankNameList" extra
 * and binds it to a BankAdapter; listView must exist before initBankList runs. The back image and
 * both tabs share one BankCardListClickListener, and row clicks go to BankCardSelectListener. Both
 * listeners receive this activity, so they can reach the package-visible tab and indicator fields.
 */
package com.welsalia.plugin.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welsalia.plugin.adapter.BankAdapter;
import com.welsalia.plugin.model.BankCard;
import com.welsalia.plugin.model.CardInfo;
import com.welsalia.plugin.payment.DrawableUtils;
import com.welsalia.plugin.resource.ResourceIds.DrawableIds;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 银行列表界面
 */
public class BankCardListActivity extends WelsaliaBaseActivity implements
		Serializable {

	TextView creditTab;// 信用卡Tab
	TextView savingsTab;// 储蓄卡Tab
	/**
	 * At start the credit indicator is visible and the savings one is INVISIBLE, matching the
	 * initial tab colours.
	 */
	LinearLayout creditIndicator;// 信用卡Tab下跳标识
	LinearLayout savingsIndicator;// 储蓄卡Tab下跳标识

	ListView listView = null;// 银行卡的列表
	private BankAdapter bankAdapter = null;// 适配器
	/**
	 * Raw list of BankCard objects from the launching intent; it stays null when the extra is
	 * absent.
	 */
	List bankNames = null;// 通过调转传递过来的列表
	BankCard selectedBank = null;
	private CardInfo cardInfo = null;

	/**
	 * Comes from the intent's "isSelect" extra; row clickability is decided by the
	 * shared-preferences value of the same key, not by this field.
	 */
	private String selectFlag;

	
	private boolean creditSelected = true;
	private boolean savingsSelected = true;
	/**
	 * One listener serves the back image and both tabs, and it tells them apart by id (200001,
	 * 100002, 100003).
	 */
	private View.OnClickListener tabClickListener= new BankCardListClickListener(this);
	
	/**
	 * Attached to the list only when the stored "isSelect" value is "0".
	 */
	private AdapterView.OnItemClickListener itemClickListener= new BankCardSelectListener(this);

	// 初始化列表数据
	private void initBankList() {

		if (getIntent() != null) {
			Intent intent = getIntent();
			bankNames = (List) intent.getSerializableExtra("bankNameList");// 获取跳转传递的列表

			selectFlag = intent.getStringExtra("isSelect");
		}

		List itemList = new ArrayList();

		if (bankNames != null)
			for (BankCard bc : (List<BankCard>) bankNames) {
				itemList.add(bc.getBankName());
			}
		bankAdapter = new BankAdapter(bankNames, this);
		listView.setAdapter(bankAdapter);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 30dp margin and a 240x120dp box, rounded to pixels; at density 2 these become 60, 480
		// and 240.
		int margin = (int) (getResources().getDisplayMetrics().density * 30 + 0.5f);
		int width = (int) (getResources().getDisplayMetrics().density * 240 + 0.5f);
		int height = (int) (getResources().getDisplayMetrics().density * 120 + 0.5f);
		LinearLayout.LayoutParams rl = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		rl.gravity = Gravity.CENTER;
		LinearLayout ll = new LinearLayout(this);

		ll.setLayoutParams(rl);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setBackgroundColor(Color.parseColor("#f2f2f2"));

		RelativeLayout titleLayout = new RelativeLayout(this);
		titleLayout.setBackgroundDrawable(DrawableUtils.getDrawable(getResources(),
				BankCardListActivity.class, DrawableIds.titleBar));
		titleLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				(int) (40 * getResources().getDisplayMetrics().density + 0.5f)));

		RelativeLayout.LayoutParams leftPatten = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		leftPatten.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		leftPatten.addRule(RelativeLayout.CENTER_VERTICAL);
		leftPatten.leftMargin = 10;

		ImageView textType = new ImageView(this);
		textType.setScaleType(ImageView.ScaleType.CENTER);
		textType.setAdjustViewBounds(true);
		textType.setPadding(10, 10, 0, 10);
		textType.setId(200001);
		
		textType.setBackgroundDrawable(DrawableUtils.getDrawable(getResources(),
				BankCardListActivity.class, DrawableIds.backButton));
		
		
		
		textType.setOnClickListener(tabClickListener);

		RelativeLayout.LayoutParams textPatten = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		textPatten.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		TextView textName = new TextView(this);
		textName.setText("支持银行列表");
		textName.setTextSize(18);
		textName.setTextColor(Color.parseColor("#FFFFFF"));
		textName.setId(1000002);
		textName.setGravity(Gravity.CENTER);

		RelativeLayout.LayoutParams leftPatten1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		leftPatten1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		leftPatten1.addRule(RelativeLayout.CENTER_VERTICAL);
		leftPatten1.rightMargin = 10;

		ImageView textType1 = new ImageView(this);
		textType1.setScaleType(ImageView.ScaleType.CENTER);
		textType1.setAdjustViewBounds(true);
		textType1.setPadding(0, 0, 0, 10);
		textType1.setId(100001);
		textType1.setBackgroundDrawable(DrawableUtils.getDrawable(getResources(),
				BankCardListActivity.class, DrawableIds.titleLogo));
		titleLayout.addView(textType, leftPatten);
		titleLayout.addView(textName, textPatten);
		titleLayout.addView(textType1, leftPatten1);

		ll.addView(titleLayout);
		
		LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(width,height);
		tabParams.topMargin = margin;
		tabParams.bottomMargin = margin;
		tabParams.leftMargin = margin;
		tabParams.rightMargin = margin;
		tabParams.gravity = Gravity.CENTER_HORIZONTAL;

		LinearLayout tabLayout = new LinearLayout(this);
		tabLayout.setOrientation(LinearLayout.HORIZONTAL);
		tabLayout.setPadding(0, 10, 0, 10);

		LinearLayout.LayoutParams creditTextParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Both tabs wrap their text and have weight 1, so the strip's spare width is split evenly
		// between them.
		creditTextParams.gravity = Gravity.CENTER;
		creditTextParams.setMargins(10, 10, 0, 10);
		creditTextParams.weight = 1.0f;

		LinearLayout.LayoutParams savingsTextParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		savingsTextParams.gravity = Gravity.CENTER;
		savingsTextParams.setMargins(10, 10, 0, 10);
		savingsTextParams.weight = 1.0f;

		creditTab = new TextView(this);
		creditTab.setGravity(Gravity.CENTER);
		creditTab.setTextSize(18);
		// The credit tab starts in the highlight colour and the savings tab in grey, so credit
		// appears selected first.
		creditTab.setTextColor(Color.parseColor("#4EC7F3"));
		creditTab.setText("信用卡");
		creditTab.setId(100002);// 通过这个ID判断选中的是储蓄卡还是信用卡
		creditTab.setOnClickListener(tabClickListener);

		savingsTab = new TextView(this);
		savingsTab.setGravity(Gravity.CENTER);
		savingsTab.setTextSize(18);
		savingsTab.setTextColor(Color.parseColor("#ff50494a"));
		savingsTab.setText("储蓄卡");
		savingsTab.setId(100003);// 通过这个ID判断选中的是储蓄卡还是信用卡
		savingsTab.setOnClickListener(tabClickListener);

		tabLayout.addView(creditTab, creditTextParams);
		tabLayout.addView(savingsTab, savingsTextParams);
		ll.addView(tabLayout);

		LinearLayout.LayoutParams indicatorParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		LinearLayout indicator=new LinearLayout(this); 
		indicator.setOrientation(LinearLayout.HORIZONTAL);

		creditIndicator = new LinearLayout(this);
		creditIndicator.setOrientation(LinearLayout.HORIZONTAL);
		creditIndicator.setLayoutParams(indicatorParams);
		creditIndicator.setBackgroundColor(Color.parseColor("#4EC7F3"));

		savingsIndicator = new LinearLayout(this);
		savingsIndicator.setOrientation(LinearLayout.HORIZONTAL);
		savingsIndicator.setLayoutParams(indicatorParams);
		savingsIndicator.setBackgroundColor(Color.parseColor("#4EC7F3"));
		// INVISIBLE rather than GONE keeps this half's space, so the credit indicator stays under
		// the left tab.
		savingsIndicator.setVisibility(View.INVISIBLE);

		// Each indicator is 1px high with a 50px base width; weight 1 splits the remaining width
		// equally, lining each bar up with its tab.
		LinearLayout.LayoutParams creditIndicatorParam = new LinearLayout.LayoutParams(
				50, 1);
		creditIndicatorParam.weight = 1.0f;

		LinearLayout.LayoutParams savingsIndicatorParam = new LinearLayout.LayoutParams(
				50, 1);
		savingsIndicatorParam.weight = 1.0f;

		indicator.addView(creditIndicator, creditIndicatorParam);
		indicator.addView(savingsIndicator, savingsIndicatorParam);
		ll.addView(indicator);

		LinearLayout myll = new LinearLayout(this);
		myll.setOrientation(LinearLayout.HORIZONTAL);

		// A full-width, 1px-high grey line that divides the tabs from the list.
		LinearLayout.LayoutParams myip1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 1);

		

		myll.setId(20001);

		ImageView nameLine = new ImageView(this);
		nameLine.setBackgroundColor(Color.parseColor("#ffc8c8cb"));

		myll.addView(nameLine, myip1);
		ll.addView(myll);

		LinearLayout.LayoutParams rl1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout buildLayout = new LinearLayout(this);
		buildLayout.setLayoutParams(rl1);
		buildLayout.setOrientation(LinearLayout.HORIZONTAL);
		buildLayout.setBackgroundDrawable(DrawableUtils.getDrawable(getResources(),
				WelsaliaPayActivity.class, DrawableIds.listBackground));

		listView = new ListView(this);
		listView.measure(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		listView.setPadding(5, 0, 5, 0);
		// A transparent cache colour hint stops the list from painting a solid background while it
		// scrolls.
		listView.setCacheColorHint(Color.parseColor("#00000000"));
		// 注册点击事件的监听器
		SharedPreferences sharedPreferences = getSharedPreferences("bankList",
				MODE_WORLD_READABLE);
		// The default "" means a missing key leaves rows unclickable; only the exact string "0"
		// enables them.
		String isSelect = sharedPreferences.getString("isSelect", "");
		if (isSelect.equals("0") && isSelect != null)
			listView.setOnItemClickListener(itemClickListener);
		
		// 初始化银行列表的数据
		ll.addView(listView);
		// The content view is set before the list data is bound; initBankList needs only the
		// listView field, which already exists here.
		setContentView(ll);
		initBankList();
		
		ExitApplication.getInstance().addActivity(this);
		
	}
}
