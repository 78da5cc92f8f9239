/*
 * Loads the comments for one operation video and shows each one as an inflated row in a linear
 * layout. initData reads the operation_id and video_id arguments, then sendCommentRequest sends
 * them with the logged-in account's user token. processSuccess rebuilds the layout from the
 * returned comment list; processFail only closes the dialog and reports the failure.
 */
package com.zalbetra.app.fragment;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.zalbetra.app.MyApplication;
import com.zalbetra.app.R;
import com.zalbetra.app.base.BaseFragment;
import com.zalbetra.app.bean.CommentBean;
import com.zalbetra.app.request.OperationCommentRequest;
import com.zalbetra.app.util.Helper;
import com.zalbetra.app.widget.PicassorView;

import java.util.ArrayList;

public class OperationCommentFragment extends BaseFragment implements IProcessCallback {

    /**
     * Operation id taken from the operation_id argument and sent as the id parameter.
     */
    private String id;
    private LinearLayout comment_lay;
    public String video_id;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_comment;
    }

    @Override
    protected void initView() {
        comment_lay = (LinearLayout) rootView.findViewById(R.id.comment_lay);
    }

    @Override
    protected void initData() {
        // Both arguments are read from getArguments(), so whoever creates this fragment must
        // supply that bundle.
        id = getArguments().getString("operation_id");
        video_id = getArguments().getString("video_id");
        sendCommentRequest();
    }


    /**
     * Public, so it can be called again to reload. It reads the token from the current account, so
     * a logged-in account is required.
     */
    public void sendCommentRequest() {
        Class<OperationCommentRequest> cls = OperationCommentRequest.class;
        String parms[] = {"user_token", "id", "video_id"};
        String value[] = {MyApplication.getInstance().getmAccount().getData().getUser_token(), id, video_id};
        sendRequest(this, cls, parms, value, true);
    }


    @Override
    public void processSuccess(Uri uri, Object data) {
        mLoadingDialog.dismiss();
        OperationCommentRequest request = (OperationCommentRequest) data;
        // Old rows are cleared first, so a repeated request replaces the comments instead of
        // duplicating them.
        comment_lay.removeAllViews();
        View view;
        ArrayList<CommentBean> list = (ArrayList<CommentBean>) request.getData();
        for (CommentBean bean : list) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.item_comment, null);
            PicassorView head_picasso = (PicassorView) view.findViewById(R.id.avatar);
            // The avatar is loaded by the comment's avatar id, with a suffix from
            // Helper.getOssEndText(60, 60) appended.
            head_picasso.setImagePath("https://app.eyecare-host.example/api/file?id=" + bean.getAvatar_id() + Helper.getOssEndText(60, 60));
            ((TextView) view.findViewById(R.id.user_name)).setText(bean.getNickname());
            ((TextView) view.findViewById(R.id.comment_time)).setText(bean.getCreated_at());
            ((TextView) view.findViewById(R.id.comment_text)).setText(bean.getContent());
            comment_lay.addView(view);
        }
    }

    @Override
    public void processFail(Uri uri, Exception e) {
        mLoadingDialog.dismiss();
        Helper.showRequestFail();
    }
}
