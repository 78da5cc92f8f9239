/*
 * Shows one item passed in as a serializable ShowingBean, lists its comments, and lets the user
 * post a comment, toggle a like flag and play the video. initData reads the bean, fills the views
 * and requests the comment list. Every server response comes back through processSuccess, which
 * uses the URI to tell which request class produced it. A committed comment triggers a fresh
 * comment-list request, and the bean's is_collect flag decides whether a tap on the like icon
 * sends a collect or a delete request. initView must run before initData, because initData uses
 * the image views it binds.
 */
package com.zalbetra.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.squareup.picasso.Picasso;
import com.zalbetra.app.MyApplication;
import com.zalbetra.app.R;
import com.zalbetra.app.base.BaseActivity;
import com.zalbetra.app.bean.CommentBean;
import com.zalbetra.app.bean.ShowingBean;
import com.zalbetra.app.request.CollectDeleteRequest;
import com.zalbetra.app.request.CollectRequest;
import com.zalbetra.app.request.CommentInfoRequest;
import com.zalbetra.app.request.CommitCommentRequest;
import com.zalbetra.app.util.Helper;

import java.util.ArrayList;

public class VideoDetailActivity extends BaseActivity implements IProcessCallback,View.OnClickListener{

    /**
     * Like icon; its image mirrors bean.is_collect and is swapped when a collect or delete
     * response arrives.
     */
    private ImageView imvCollect;
    /**
     * Item id as a String, because the request value arrays are String[]; set in initData and sent
     * with the comment list and commit requests.
     */
    private String id;
    /**
     * Item received from the Intent; collect responses update its is_collect flag, and onClick
     * reads that flag to choose the next request.
     */
    private ShowingBean bean;
    /**
     * Container for the comment rows; it is emptied and rebuilt on every successful comment-list
     * response.
     */
    private LinearLayout comment_lay;
    private EditText comment_ed;
    private ImageView imvCover;
    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_video_detail;
    }

    @Override
    public void initView() {
        // The title starts empty and is replaced with the item's title once initData has read the
        // bean.
        initTitle("");
        comment_lay= (LinearLayout) findViewById(R.id.comment_lay);
        comment_ed= (EditText) findViewById(R.id.comment_ed);
        imvCollect= (ImageView) findViewById(R.id.imv_collect);
        imvCover= (ImageView) findViewById(R.id.cover_img);
        imvCover.setOnClickListener(this);
        imvCollect.setOnClickListener(this);
	}

	@Override
	public void initData() {
        if(getIntent()!=null){
            // The item arrives under the extra key "ShowingBean"; all later views and requests
            // read from it.
            bean= (ShowingBean) getIntent().getSerializableExtra("ShowingBean");
            // The cover is loaded only for a non-empty URL; otherwise the layout's own image
            // stays.
            if(!TextUtils.isEmpty(bean.getCover_img())){
                Picasso.with(this).load(bean.getCover_img()).into(imvCover);
            }
            ((TextView)findViewById(R.id.title)).setText(bean.getTitle());
            ((TextView)findViewById(R.id.author)).setText(bean.getAuthor());
            ((TextView)findViewById(R.id.time)).setText(bean.getCreated_at());
            ((TextView)findViewById(R.id.content)).setText(bean.getContent());

            // Not collected shows good_icon; collected shows the red variant.
            if(!bean.is_collect()){
                imvCollect.setImageResource(R.mipmap.good_icon);
            }
            else{
                imvCollect.setImageResource(R.mipmap.good_red_icon);
            }
            imvCollect.setOnClickListener(this);
            findViewById(R.id.play_video).setOnClickListener(this);
            initTitle(bean.getTitle());
            id=String.valueOf(bean.getId());

            // Loads the comments for this item, using the logged-in account's token and the id
            // stored above.
            sendRequest(VideoDetailActivity.this, CommentInfoRequest.class,
                    new String[]{"user_token","id"},
                    new String[]{MyApplication.getInstance().getmAccount().getData().getUser_token(),id}, true);
        }


	}

	@Override
	public void processSuccess(Uri uri, Object response) {
		// The loading dialog is dismissed first, for every response type.
		mLoadingDialog.dismiss();
        if (isMatch(uri, CommentInfoRequest.class)){
            CommentInfoRequest request= (CommentInfoRequest) response;
            // Status is compared as the string "200"; any other status shows the server's message
            // instead.
            if("200".equals(request.getStatus())){
                // Clearing first keeps a reload after posting a comment from duplicating the rows
                // already shown.
                comment_lay.removeAllViews();
                ArrayList<CommentBean> list= (ArrayList<CommentBean>) request.getData();
                for(CommentBean bean:list){
                    View view=LayoutInflater.from(this).inflate(R.layout.item_comment,null);
                    ImageView imageView= (ImageView) view.findViewById(R.id.avatar);
                    // The avatar URL is the file endpoint with the avatar id appended; the head
                    // drawable is shown while loading and on error.
                    if(!TextUtils.isEmpty(bean.getAvatar_id())){
                        String imgUrl = "https://files.example/api/file?id="
                                + bean.getAvatar_id();
                        Picasso.with(this).load(imgUrl).placeholder(R.drawable.head).error(R.drawable.head)
                                .into(imageView);
                    }
                    ((TextView)view.findViewById(R.id.user_name)).setText(bean.getNickname());
                    ((TextView)view.findViewById(R.id.comment_time)).setText(bean.getCreated_at());
                    ((TextView)view.findViewById(R.id.comment_text)).setText(bean.getContent());
                    comment_lay.addView(view);
                }
            }else{
                Helper.showToast(request.getMsg());
            }
        }

        if(isMatch(uri,CommitCommentRequest.class)){
            CommitCommentRequest request= (CommitCommentRequest) response;
            if("200".equals(request.getStatus())){
                // After a successful post the whole list is fetched again rather than adding the
                // new comment locally.
                sendRequest(VideoDetailActivity.this, CommentInfoRequest.class,
                        new String[]{"user_token","id"},
                        new String[]{MyApplication.getInstance().getmAccount().getData().getUser_token(),id}, true);
            }else{
                Helper.showToast(request.getMsg());
            }
        }

		if (isMatch(uri, CollectRequest.class)) {
            CollectRequest request = (CollectRequest) response;
			// On success the icon turns red and the flag becomes true, so the next tap sends a
			// delete request.
			if ("200".equals(request.getStatus())) {
				Helper.showToast("点赞成功");
                imvCollect.setImageResource(R.mipmap.good_red_icon);
				bean.setIs_collect(true);
			} else {
				Helper.showToast("点赞失败");
                bean.setIs_collect(true);
			}
		}

        if (isMatch(uri, CollectDeleteRequest.class)) {
            CollectDeleteRequest request = (CollectDeleteRequest) response;
            // On success the icon is reset and the flag becomes false, so the next tap sends a
            // collect request.
            if ("200".equals(request.getStatus())) {
                Helper.showToast("您取消了点赞");
                imvCollect.setImageResource(R.drawable.icon_collect);
                bean.setIs_collect(false);
            } else {
                Helper.showToast("取消点赞失败");
                bean.setIs_collect(false);
            }
        }

	}

    // The Enter key hides the keyboard and submits the comment
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean flag=false;
        // Enter is consumed here, so it never reaches the EditText as a newline.
        if(event.getKeyCode()==KeyEvent.KEYCODE_ENTER){
            InputMethodManager imm= (InputMethodManager)
            getSystemService(INPUT_METHOD_SERVICE);
            // The keyboard is hidden through the window token of the currently focused view.
            if(imm.isActive()){
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),0);
            }
            requestCommitComment();
            // Returning true marks the event handled, so super.dispatchKeyEvent is skipped.
            flag=true;
        }else{
            flag=super.dispatchKeyEvent(event);
        }

        return flag;
    }

    private void requestCommitComment() {
        // Trimming means input made only of spaces counts as empty and sends nothing.
        String comment=comment_ed.getText().toString().trim();
        // The field is cleared before the check, so a second call with nothing typed sends no
        // request.
        comment_ed.setText(null);
        if(!TextUtils.isEmpty(comment)){
            sendRequest(VideoDetailActivity.this, CommitCommentRequest.class,
                    new String[]{"user_token","content","id"},
                    new String[]{MyApplication.getInstance().getmAccount().getData().getUser_token(),comment,id}, true);
        }
    }

    @Override
	public void processFail(Uri uri, Exception exception) {
		mLoadingDialog.dismiss();
		// Any failed request shows the same generic network-failure toast.
		Helper.showToast("网络连接失败，请稍后再试");
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imv_collect:
                // Liking requires an account; without one the user is sent to the login screen.
                if (MyApplication.getInstance().getmAccount() != null) {
                    if (!bean.is_collect()) {
                        requestCollect();
                    }
                    else {
                        requestCollectDelete();
                    }
                }
                else {
                    toLoginActivity();
                }
                break;
            case R.id.play_video:
                // Type 1 opens the file URL in an external viewer as video/mp4; any other type
                // starts VideoPlayActivity with no extras.
                if(1==bean.getType()){
                    Uri uri = Uri.parse(bean.getFile_url());
                    Intent it = new Intent(Intent.ACTION_VIEW);
                    it.setDataAndType(uri, "video/mp4");
                    startActivity(it);
                }else{
                    startActivity(new Intent(VideoDetailActivity.this,VideoPlayActivity.class));
                }
                break;
        }
    }

    private void requestCollect() {
        // The collect and delete requests send the same three parameters (token from getsToken,
        // item id, type "show"); only the request class differs.
        String[] params = new String[] { "user_token", "id", "type" };
        String[] values = new String[] {
                MyApplication.getInstance().getsToken(), bean.getId() + "", "show" };
        sendRequest(VideoDetailActivity.this, CollectRequest.class, params,
                values, true);
    }

    private void requestCollectDelete() {
        String[] params = new String[] { "user_token", "id", "type" };
        String[] values = new String[] {
                MyApplication.getInstance().getsToken(), bean.getId() + "", "show" };
        sendRequest(VideoDetailActivity.this, CollectDeleteRequest.class, params,
                values, true);
    }

}
