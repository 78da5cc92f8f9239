/*
 * Uploads exam answers for a simulated-operation video to a fixed URL and expects an
 * AnswerDataBean back; the five key constants name the parameters a caller fills in, and none of
 * them is put into the URL.
 */
package com.zalbetra.app.request;

import android.content.Context;

import com.zalbetra.app.base.BaseRequest;
import com.zalbetra.app.bean.AnswerDataBean;

/** 模式考试的答题回答上传 **/
public class OperationAnswerCommit extends BaseRequest<AnswerDataBean> {
	/** 问题ID 用于获取问题的答案 **/
	public static final String QUSTION_ID="question_id";
	/**实验名称**/
	public static final String SCANID="scan_id";
	/**本机的USER_TOKEN**/
	public static final String USER_TOKEN="user_token";
	/**模拟手术视频的ID**/
	public static final String VIDEO_ID="video_id";
	/** 传送给服务器的考试成绩对应的答案  调用时候注意拼装格式
	 * {问题ID1:问题答案1_问题ID2:问题答案2}
	 * **/
	public static final String ANSWER="answer";

	public OperationAnswerCommit(Context context) {
		super(context, 1);
	}

	@Override
	protected String onGetUrl() {
		// With no arguments, String.format returns the URL as written.
		return String
				.format("https://app.medlearn.example/api/training/postQuestionAnswer");
	}

}
