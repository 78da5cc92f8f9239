/*
 * Shows one article passed in through the intent, with its comment list and a like toggle.
 * initData fills the title, author and content, sets the like icon from the bean's is_collect flag
 * and asks for the comments. Each request goes through sendRequest, and its reply comes back to
 * processSuccess or processFail, which tell the reply types apart with isMatch. The bean's
 * is_collect flag picks between the add and delete requests on each tap, and pressing Enter
 * submits the comment field.
 */
package com.zalbetra.app.activity;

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

public class ArticleDetailActivity extends BaseActivity implements
		View.OnClickListener, IProcessCallback {

	private ImageView imvCollect;

	/**
	 * 相关数据
	 */
	private ShowingBean bean;
	/**
	 * String form of the article id, reused by the comment list and comment submit requests.
	 */
	private String id;
	private EditText comment_ed;
	private LinearLayout comment_lay;

	@Override
	public int getLayoutResourceId() {
		return R.layout.activity_article;
	}

	@SuppressWarnings({ "static-access" })
	@Override
	public void initView() {
		comment_lay = (LinearLayout) findViewById(R.id.comment_lay);
		comment_ed = (EditText) findViewById(R.id.comment_ed);
		imvCollect = (ImageView) findViewById(R.id.imv_collect);
		initTitle("文章");
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void initData() {
		if (null != getIntent()) {
			// The bean is required here: its title, author, content and id are all read right
			// away.
			bean = (ShowingBean) getIntent().getSerializableExtra("ShowingBean");

			((TextView) findViewById(R.id.article_title)).setText(bean
					.getTitle());
			((TextView) findViewById(R.id.article_author)).setText(bean
					.getAuthor());
			((TextView) findViewById(R.id.article_content))
					.setText(ToDBC(bean.getContent()));
			initTitle(bean.getTitle());
			
			id = String.valueOf(bean.getId());
			// 判断此文章是否被当前用户收藏
			if (!bean.is_collect()) {
				imvCollect.setImageResource(R.mipmap.good_icon);
			} else {
				imvCollect.setImageResource(R.mipmap.good_red_icon);
			}
			imvCollect.setOnClickListener(this);
			
			Class c = CommentInfoRequest.class;
			String[] parms = {"user_token","id"};
			// The comment requests take the token from the stored account, while the like requests
			// use getsToken().
			String[] values = {MyApplication.getInstance().getmAccount().getData().getUser_token(),id};
			sendRequest(this, c, parms, values, true);
		}
	}

	/**
	 * 全角转半角的函数(DBC case)
	 * 
	 * @param input
	 *            任意字符串
	 * @return 半角字符串
	 * 
	 */
	private String ToDBC(String input) {
		// Maps full-width characters to ASCII in one pass: U+3000 becomes a space, and each char
		// from U+FF01 to U+FF5E is shifted down by 65248 (0xFEE0), so full-width A (U+FF21)
		// becomes A (U+0041). Other characters are left unchanged.
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == '\u3000') {
				c[i] = ' ';
			} else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
				c[i] = (char) (c[i] - 65248);
			}
		}
		return new String(c);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imv_collect:
			// Without a signed-in account, the tap opens the login screen instead of sending a
			// like request.
			if(MyApplication.getInstance().getmAccount()!=null){
			// 收藏文章
			if (bean.is_collect()) {
				// 取消点赞
				requestCollectDelete();
			} else {
				// 执行点赞
				requestCollect();
			}
			}else{
				toLoginActivity();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 请求收藏
	 */
	private void requestCollect() {
		Class c = CollectRequest.class;
		String[] params = { "user_token", "id", "type" };
		String[] values = { MyApplication.getInstance().getsToken(),
				bean.getId() + "", "show" };
		sendRequest(this, c, params, values, true);
	}

	/**
	 * 取消收藏
	 */
	private void requestCollectDelete() {
		Class c = CollectDeleteRequest.class;
		String[] params = { "user_token", "id", "type" };
		String[] values = { MyApplication.getInstance().getsToken(),
				bean.getId() + "", "show" };
		sendRequest(this, c, params, values, true);
	}

	/**
	 * Every reply closes the loading dialog first. The isMatch checks are separate ifs, so only
	 * the block whose request type matches the uri does any work.
	 */
	@Override
	public void processSuccess(Uri uri, Object bean) {
		mLoadingDialog.dismiss();
		if(isMatch(uri, CommentInfoRequest.class)){
			CommentInfoRequest request = (CommentInfoRequest)bean;
			if ("200".equals(request.getStatus())) {
				// Clearing first means a reload after a new comment replaces the rows instead of
				// appending duplicates.
				comment_lay.removeAllViews();
				ArrayList<CommentBean> list = (ArrayList<CommentBean>) request.getData();
				for (CommentBean cb : list) {
					View view = LayoutInflater.from(this)
							.inflate(R.layout.item_comment, null);
					ImageView imageView = (ImageView)view.findViewById(R.id.avatar);
					// Rows without an avatar id keep the layout's default image; otherwise Picasso
					// loads it and shows the head drawable while loading and on error.
					if (!TextUtils.isEmpty(cb.getAvatar_id())) {
						String imgUrl = "https://app.sample-host.example/api/file?id=" + cb.getAvatar_id();
						Picasso.with(this).load(imgUrl).placeholder(R.drawable.head).error(R.drawable.head).into(imageView);
					}
					((TextView)view.findViewById(R.id.user_name)).setText(cb.getNickname());
					((TextView)view.findViewById(R.id.comment_time)).setText(cb.getCreated_at());
					((TextView)view.findViewById(R.id.comment_text)).setText(cb.getContent());
					comment_lay.addView(view);
				}
			}else{
				Helper.showToast(request.getMsg());
			}
		}
		
		if (isMatch(uri, CommitCommentRequest.class)) {
			CommitCommentRequest request = (CommitCommentRequest)bean;
			if ("200".equals(request.getStatus())) {
				// A successful submit re-requests the whole comment list so the new comment
				// appears.
				Class c = CommentInfoRequest.class;
				String[] parms = {"user_token","id"};
				String[] values = {MyApplication.getInstance().getmAccount().getData().getUser_token(),id};
				sendRequest(this, c, parms, values, true);
			}else{
				Helper.showToast(request.getMsg());
			}
		}
		
		if (isMatch(uri, CollectRequest.class)) {
			if ("200".equals(((CollectRequest) bean).getStatus())) {
				Helper.showToast("点赞成功");
				imvCollect.setImageResource(R.mipmap.good_red_icon);
				// Updating the flag makes the next tap send the opposite request.
				this.bean.setIs_collect(true);
			} else {
				Helper.showToast("点赞失败");
				this.bean.setIs_collect(true);
			}
		}
		if (isMatch(uri, CollectDeleteRequest.class)) {
			if ("200".equals(((CollectDeleteRequest) bean).getStatus())) {
				Helper.showToast("您取消了点赞");
				imvCollect.setImageResource(R.drawable.icon_collect);
				this.bean.setIs_collect(false);
			} else {
				Helper.showToast("取消点赞失败");
				this.bean.setIs_collect(false);
			}
		}
	}

	@Override
	public void processFail(Uri uri, Exception error) {
		mLoadingDialog.dismiss();
		Helper.showToast("请求失败，请检查网络");
	}

	/**
	 * dispatchKeyEvent receives both the down and the up event of an Enter press, so the submit
	 * runs twice, and returning true keeps the key from reaching the EditText.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
			// 当按下回车键时，执行评论数据提交
			if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
				InputMethodManager imm = ( InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);  
			    if (imm.isActive()) {  
			        imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0 );  
			    }  
				// 提交评论
				requestCommitComment();
				return true;
			}
		
		return super.dispatchKeyEvent(event);
	}

	private void requestCommitComment() {
		String content = comment_ed.getText().toString().trim();
		// Clearing before the empty check makes the second call from the key-up event find no text
		// and send nothing.
		comment_ed.setText(null);
		// Blank or whitespace-only input sends no request.
		if (!TextUtils.isEmpty(content)) {
			Class c = CommitCommentRequest.class;
			String[] parms = {"user_token","content","id"};
			String[] values = {MyApplication.getInstance().getmAccount().getData().getUser_token(),content,id};
			sendRequest(this, c, parms, values, true);
		}
	}

}
