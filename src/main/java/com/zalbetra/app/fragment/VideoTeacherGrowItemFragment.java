package com.zalbetra.app.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zalbetra.app.R;
import com.zalbetra.app.bean.VideoDetailData;
import com.zalbetra.app.util.Helper;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 教师成长视频课件的一页(预览图, 点击播放视频), 最后一页为结束页
 */
public class VideoTeacherGrowItemFragment extends Fragment {
    private View rootView;
    private PhotoView picassorView;
    private TextView txvContent;
    private View page_layout;
    private View over_layout;
    private VideoDetailData data;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_browse_teacher_class_item_pager, container, false);
            initView();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null)
            data = (VideoDetailData) bundle.getSerializable("data");
        if (data != null) {
            if (!TextUtils.isEmpty(data.getPreview_url())) {
                Picasso.with(getActivity()).load(data.getPreview_url() + Helper.getOssEndText(800, 450)).placeholder(R.drawable.null_data_newimg).into(picassorView);
            } else {
                picassorView.setImageResource(R.drawable.null_data_newimg);
            }
            picassorView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(data.getVideo_url()), "video/mp4");
                    startActivity(intent);
                }
            });
            txvContent.setText(data.getVideo_title());
        } else {
            page_layout.setVisibility(View.GONE);
            over_layout.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        txvContent = (TextView) rootView.findViewById(R.id.txv_desc_content);
        picassorView = (PhotoView) rootView.findViewById(R.id.image_browse);
        page_layout = rootView.findViewById(R.id.page_layout);
        over_layout = rootView.findViewById(R.id.over_layout);
        rootView.findViewById(R.id.txv_download_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
    }
}
