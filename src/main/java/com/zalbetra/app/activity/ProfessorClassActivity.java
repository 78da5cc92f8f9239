/*
 * Switches between two tabs, jiangzuo and luxiang, that place ZhuantiFragment or
 * OperationVideoFragment into R.id.fragment_home through Helper.changeFragment. pageIndex records
 * the shown tab so that tapping the active tab does nothing. The tab styling from selectOneAction
 * and selectTwoAction must be kept in step with pageIndex and the fragment actually shown. Each
 * fragment is created on first use and reused on later switches.
 */
package com.zalbetra.app.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zalbetra.app.R;
import com.zalbetra.app.base.BaseActivity;
import com.zalbetra.app.fragment.OperationVideoFragment;
import com.zalbetra.app.fragment.ZhuantiFragment;
import com.zalbetra.app.util.Helper;

/**
 * 教授课程
 */
public class ProfessorClassActivity extends BaseActivity implements View.OnClickListener {

    private TextView jiangzuo, luxiang;

    private View line_1, line_2;

    /**
     * 0 means ZhuantiFragment is shown, 1 means OperationVideoFragment is shown; it starts at 0 to
     * match what initData displays.
     */
    private int pageIndex = 0;

    private ZhuantiFragment zhuantiFragment;

    private OperationVideoFragment luxiangFragment;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_professor_class_layout;
    }

    @Override
    public void initView() {
        initTitle("教授课程");
        // The title bar's back button closes the screen directly.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        jiangzuo = (TextView) findViewById(R.id.jiangzuo);
        luxiang = (TextView) findViewById(R.id.luxiang);

        luxiang.setOnClickListener(this);
        jiangzuo.setOnClickListener(this);

        line_2 = findViewById(R.id.line_2);
        line_1 = findViewById(R.id.line_1);

        // Marks the first tab as active before initData shows ZhuantiFragment, so the styling
        // agrees with pageIndex 0.
        selectOneAction();
    }

    @Override
    public void initData() {
        if (zhuantiFragment == null) {
            zhuantiFragment = new ZhuantiFragment();
        }
        // The last argument 0 is passed on every switch in this class.
        Helper.changeFragment(this, R.id.fragment_home, zhuantiFragment, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.jiangzuo:
                // Does nothing when the first tab is already active, so repeated taps do not
                // replace the fragment again.
                if (pageIndex != 0) {
                    selectOneAction();
                    if (zhuantiFragment == null) {
                        zhuantiFragment = new ZhuantiFragment();
                    }
                    Helper.changeFragment(this, R.id.fragment_home, zhuantiFragment, 0);
                    pageIndex = 0;
                }
                break;
            case R.id.luxiang:
                // Same guard for the second tab; the fragment is swapped and pageIndex updated
                // only on a real change.
                if (pageIndex != 1) {
                    selectTwoAction();
                    if (luxiangFragment == null) {
                        luxiangFragment = new OperationVideoFragment();
                    }
                    Helper.changeFragment(this, R.id.fragment_home, luxiangFragment, 0);
                    pageIndex = 1;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Highlights the first tab in blue, greys the second, and shows only the underline under the
     * first.
     */
    private void selectOneAction() {
        jiangzuo.setTextColor(this.getResources().getColor(R.color.common_blue));
        luxiang.setTextColor(this.getResources().getColor(R.color.color_666666));
        line_2.setVisibility(View.GONE);
        line_1.setVisibility(View.VISIBLE);
    }

    /**
     * Mirror of selectOneAction for the second tab.
     */
    private void selectTwoAction() {
        jiangzuo.setTextColor(this.getResources().getColor(R.color.color_666666));
        luxiang.setTextColor(this.getResources().getColor(R.color.common_blue));
        line_2.setVisibility(View.VISIBLE);
        line_1.setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity and returns false without calling super, so only finish()
        // handles the back key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
