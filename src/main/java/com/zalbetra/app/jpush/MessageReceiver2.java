package com.zalbetra.app.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.zalbetra.app.MyApplication;
import com.zalbetra.app.activity.MyMessage;
import com.zalbetra.app.db.MessageDao;
import com.zalbetra.app.util.SpfUtil;

import cn.jpush.android.api.JPushInterface;

import org.json.JSONObject;

/**
 * 推送消息接收: 保存待读消息, 点亮首页、消息和我的红点
 */
public class MessageReceiver2 extends BroadcastReceiver {

	public static final String ACTION_TYPE_MESSAGE = "type_message";
	public static final int MSG_RED_POINT = 2102785;

	private Handler handler;

	public MessageReceiver2() {
	}

	public MessageReceiver2(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			MessageDao.getsInstance(context).insertMessage(bundle.getString(JPushInterface.EXTRA_MSG_ID),
					bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE),
					bundle.getString(JPushInterface.EXTRA_ALERT),
					bundle.getString(JPushInterface.EXTRA_EXTRA));
			// 标记有待读消息
			SpfUtil.getInstance().put("redpoint", "true");
			try {
				JSONObject extra = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
				if ("2".equals(extra.optString("type"))) {// 我的消息
					SpfUtil.getInstance().put("redpoint_person", "true");
				}
			} catch (Exception e) {
			}
			context.sendBroadcast(new Intent(ACTION_TYPE_MESSAGE));
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			if (MyApplication.getInstance().getmAccount() != null) {
				SpfUtil.getInstance().put("redpoint", "");
				Intent it = new Intent(context, MyMessage.class);
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(it);
			}
		} else if (ACTION_TYPE_MESSAGE.equals(intent.getAction())) {
			if (handler != null) {
				handler.sendEmptyMessage(MSG_RED_POINT);
			}
		}
	}
}
