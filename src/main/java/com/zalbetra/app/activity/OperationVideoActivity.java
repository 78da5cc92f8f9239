/*
 * Shows a square preview image for one entry of OperationDetailActivity.list, picked by the
 * "index" extra, and hands that entry's video URL to an external player through an ACTION_VIEW
 * intent. When that player returns, the activity opens QuestionnairesActivity with the same index
 * and closes itself. The list and the title are static fields of OperationDetailActivity, so they
 * must be filled before this screen starts.
 */
package com.zalbetra.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.zalbetra.app.R;
import com.zalbetra.app.base.BaseActivity;
import com.zalbetra.app.util.ScreenTools;

public class OperationVideoActivity extends BaseActivity implements View.OnClickListener{
    private ImageView pre_img;
    private String imgUrl;
    private String videoUrl;
    private int index = 0;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_operation_video;
    }

    @Override
    public void initView() {
        findViewById(R.id.video_lay).setOnClickListener(this);
        pre_img = (ImageView) findViewById(R.id.pre_img);
    }

    @Override
    public void initData() {
        initTitle(OperationDetailActivity.title);
        ViewGroup.LayoutParams para = pre_img.getLayoutParams();
        // Height and width are both set to the screen width, so the preview is square whatever its
        // source size.
        para.height = ScreenTools.getScreenWidth(this);
        para.width = ScreenTools.getScreenWidth(this);
        pre_img.setLayoutParams(para);
        if (getIntent()!=null){
            // A missing "index" key falls back to 0, the first list entry.
            index = getIntent().getExtras().getInt("index",0);
            imgUrl = OperationDetailActivity.list.get(index).getPreview_url();
            videoUrl = OperationDetailActivity.list.get(index).getVideo_url();
            Picasso.with(this).load(imgUrl).into(pre_img);
            Uri uri = Uri.parse(videoUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "video/mp4");
            // Request code 0 is not checked later; any return from the player, including a cancel,
            // goes on to the questionnaire.
            startActivityForResult(intent, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Intent intent = new Intent(this, QuestionnairesActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        intent.putExtras(bundle);
        // finish() takes this screen off the back stack, so Back from the questionnaire does not
        // return to the preview.
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
    }
}
