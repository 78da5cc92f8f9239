package com.zalbetra.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.zalbetra.app.R;

import java.io.File;

import uk.co.senab.photoview.PhotoView;

/**
 * 横屏图片浏览的一页；图片之后的一页为"继续测试"
 */
public class PhotoBrowserItemFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_browse_item_pager, container, false);
		final Bundle b = getArguments();
		String url = b.getString("url");
		PhotoView image = (PhotoView) rootView.findViewById(R.id.image_browse);
		if (!TextUtils.isEmpty(url)) {
			rootView.findViewById(R.id.layout_content).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.layout_end).setVisibility(View.GONE);
			if (url.startsWith("/")) {
				Picasso.with(getActivity()).load(new File(url)).placeholder(R.drawable.null_data_newimg).into(image);
			} else {
				Picasso.with(getActivity()).load(url).placeholder(R.drawable.null_data_newimg).into(image);
			}
		} else {
			rootView.findViewById(R.id.layout_content).setVisibility(View.GONE);
			rootView.findViewById(R.id.layout_end).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.txv_next_button).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent it = new Intent(v.getContext(), TestActivity.class);
					it.putExtra("training_id", b.getString("training_id"));
					it.putExtra("title", b.getString("title"));
					it.putExtra("broadcastKey", b.getString("broadcastKey"));
					it.putExtra("officialTrainingId", b.getString("officialTrainingId"));
					startActivity(it);
					getActivity().finish();
				}
			});
		}
		return rootView;
	}
}
