package com.zalbetra.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbetra.app.R;
import com.zalbetra.app.util.Helper;

/**
 * 关于我们
 */
public class AboutUs extends Activity implements View.OnClickListener {

    private RelativeLayout title_back;
    private TextView txv_version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us);
        title_back = (RelativeLayout) findViewById(R.id.title_back);
        txv_version = (TextView) findViewById(R.id.txv_version);
        txv_version.setText("版本号" + Helper.getAppVersionName(this));
        title_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            default:
                break;
        }
    }
}
