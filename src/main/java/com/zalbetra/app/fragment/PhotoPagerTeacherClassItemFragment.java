package com.zalbetra.app.fragment;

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
import com.zalbetra.app.bean.TrainingDetailData;
import com.zalbetra.app.util.Helper;

import java.io.File;

import uk.co.senab.photoview.PhotoView;

/**
 * 教授课件的一页(图片和说明), 最后一页为结束页
 */
public class PhotoPagerTeacherClassItemFragment extends Fragment {
    private View rootView;
    private PhotoView picassorView;
    private TextView txvContent;
    private View page_layout;
    private View over_layout;
    private TrainingDetailData data;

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
            data = (TrainingDetailData) bundle.getSerializable("data");
        if (data != null) {
            if (!TextUtils.isEmpty(data.getLocalPath())) {
                Picasso.with(getActivity()).load(new File(data.getLocalPath())).placeholder(R.drawable.null_data_newimg).into(picassorView);
            } else if (data.getPicture() != null && !TextUtils.isEmpty(data.getPicture().getUrl())) {
                Picasso.with(getActivity()).load(data.getPicture().getUrl() + Helper.getOssEndText(800, 450)).placeholder(R.drawable.null_data_newimg).into(picassorView);
            } else {
                picassorView.setImageResource(R.drawable.null_data_newimg);
            }
            txvContent.setText(data.getContent());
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
