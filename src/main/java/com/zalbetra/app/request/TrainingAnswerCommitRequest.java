/*
 * Describes the submission of training answers, read as AnswerDataBean, to a fixed URL; the token,
 * answers, ids and the two exam times go only through the keys below.
 */
package com.zalbetra.app.request;

import android.content.Context;

import com.zalbetra.app.base.BaseRequest;
import com.zalbetra.app.bean.AnswerDataBean;

import java.io.Serializable;

public class TrainingAnswerCommitRequest extends BaseRequest<AnswerDataBean> implements
        Serializable {

    /**
     * Key names under which callers store the submitted values; onGetUrl reads none of them.
     */
    public static final String USER_TOKEN = "user_token";
    public static final String ANSWER = "answer";
    public static final String TRAINING_ID = "training_id";
    public static final String OFFICIAL_TRAINING_ID = "official_training_id";
    public static final String EXAM_STAR_TIME = "exam_star_time";
    public static final String EXAM_TIME = "exam_time";

    public TrainingAnswerCommitRequest(Context context) {
        super(context, 1);
    }

    @Override
    protected String onGetUrl() {
        // The pattern holds no % sign, so String.format returns it unchanged.
        return String.format("https://api.host.example/api/training/answer-post");
    }
}
