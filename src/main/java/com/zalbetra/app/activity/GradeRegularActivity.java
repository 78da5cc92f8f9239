/*
 * Loads the points rules once when the screen starts and writes them into a single TextView,
 * filling a fixed eight-rule Chinese template with the values from the response.
 */
package com.zalbetra.app.activity;

import android.net.Uri;
import android.widget.TextView;

import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.zalbetra.app.R;
import com.zalbetra.app.base.BaseActivity;
import com.zalbetra.app.request.GradeRegularRequest;
import com.zalbetra.app.request.RegularResp;
import com.zalbetra.app.util.Helper;

public class GradeRegularActivity extends BaseActivity implements IProcessCallback
{

    private TextView tv_regular;

    @Override
    public int getLayoutResourceId()
    {
        return R.layout.activity_grade_regular;
    }

    @Override
    public void initView()
    {
        initTitle("积分规则");
        tv_regular = (TextView) findViewById(R.id.tv_regular);
    }

    @Override
    public void initData()
    {
        // The only request this screen makes; the rules are not reloaded on resume.
        sendRequest(this, GradeRegularRequest.class, new String[]{""},
                new String[]{""}, true);
    }

    @Override
    public void processSuccess(Uri uri, Object data)
    {
        mLoadingDialog.dismiss();
        if (isMatch(uri, GradeRegularRequest.class))
        {
            GradeRegularRequest request = (GradeRegularRequest) data;
            if ("200".equals(request.getStatus()))
            {
                RegularResp regularResp = request.getData();
                // Each RegularResp getter fills one slot, and Java string concatenation turns a
                // null value into the text "null"; to add a rule, extend both this template and
                // RegularResp.
                tv_regular.setText("1、用户注册即可获取" + regularResp.getRegister() + "积分，邮箱填写和实名认证可分别获取" + regularResp.getCertificate() + "积分，上传照片可得到" +
                        regularResp.getUpload_image() + "积分。\n2、跟/发贴 跟帖/评论获得" + regularResp.getComment() + "积分，论坛发帖获得" + regularResp.getPublish() + "积分，帖子加精可获得" + regularResp.getAdd_start() + "积分。\n3、" +
                        "签到1天" + regularResp.getSign_one() + "积分，连续签到2天" + regularResp.getSign_two() + "积分，连续3-4天" + regularResp.getSign_three() + "积分，连续5天及以上可获得" + regularResp.getSign_five()
                        + "积分。\n4、转发可获得" + regularResp.getForward() + "积分，邀请好友得" + regularResp.getInvitation() + "积分。\n5、规培测试答题：正式测试每答对1题可获得" + regularResp.getAnswer_correct() + "分，答错1题扣"
                        + regularResp.getAnswer_wrong() + "分\n6、每日可获取积分上限为" + regularResp.getScore_limit() + "分\n7、观看眼科手术，教授课堂，教师成长中的课件或者视频扣" + regularResp.getWatch()
                        + "积分\n8、模拟试题扣" + regularResp.getTesting() + "积分\n");


            } else
            {
                Helper.showToast(request.getMsg());
            }
        }
    }

    @Override
    public void processFail(Uri uri, Exception error)
    {
        mLoadingDialog.dismiss();
        // On failure a fixed message is shown and tv_regular keeps whatever the layout gave it.
        Helper.showToast("加载积分规则失败，请稍后重试");
    }
}
