package com.zalbetra.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.zalbetra.app.Host;
import com.zalbetra.app.R;
import com.zalbetra.app.activity.HomeActivity;
import com.zalbetra.app.activity.MyMessage;
import com.zalbetra.app.db.MessageDao;
import com.zalbetra.app.fragment.HomeFragment;
import com.zalbetra.app.fragment.MineFragment;
import com.zalbetra.app.util.SpfUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;
import server.HomeApi;

/** The messages: a push lights the red points, the list comes from the stand-in, read state and delete. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

	static String title(ListView lv, int i) {
		return Host.text(lv.getAdapter().getView(i + 1, null, lv), R.id.tv_title);
	}

	static long pushed() {
		return DatabaseUtils.queryNumEntries(MessageDao.getsInstance(RuntimeEnvironment.getApplication()).getReadableDatabase(), "message");
	}

	@Test
	public void pushLightsRedPointsUntilMessagesOpened() {
		HomeSupport.start();
		Host.login("李明");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		Host.waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.fragment_home) != null);
		HomeFragment f = (HomeFragment) home.getSupportFragmentManager().findFragmentById(R.id.fragment_home);
		assertEquals(View.GONE, f.imv_home_message_red_point.getVisibility());
		home.findViewById(R.id.layout_button2).performClick();// 我的
		Host.waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.fragment_home) instanceof MineFragment);
		MineFragment mine = (MineFragment) home.getSupportFragmentManager().findFragmentById(R.id.fragment_home);
		assertEquals(View.GONE, mine.tv_msg_num.getVisibility());

		// 推送服务送来的通知 (JPush 的广播)
		Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).addCategory("com.zalbetra.app")
				.putExtra(JPushInterface.EXTRA_MSG_ID, "m1").putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "审核通过")
				.putExtra(JPushInterface.EXTRA_ALERT, "您的投稿已通过审核").putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"2\"}");
		RuntimeEnvironment.getApplication().sendBroadcast(push);
		assertTrue(Host.waitFor(() -> f.imv_home_message_red_point.getVisibility() == View.VISIBLE));
		assertEquals(View.VISIBLE, home.findViewById(R.id.imv_home_message_red_point).getVisibility());
		assertEquals("true", SpfUtil.getInstance().get("redpoint_person"));
		assertEquals(View.VISIBLE, mine.tv_msg_num.getVisibility());
		assertEquals(1, pushed());

		home.findViewById(R.id.layout_button0).performClick();// 首页
		assertTrue(Host.waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.fragment_home) == f));
		assertEquals(View.VISIBLE, f.imv_home_message_red_point.getVisibility());
		home.findViewById(R.id.view_home_message).performClick();
		assertEquals(View.GONE, f.imv_home_message_red_point.getVisibility());
		MyMessage messages = Host.next(home, MyMessage.class);
		assertEquals(0, pushed());
		assertEquals(View.VISIBLE, messages.findViewById(R.id.imv_home_message_red_point).getVisibility());
		messages.findViewById(R.id.layout_my).performClick();
		assertEquals(View.GONE, messages.findViewById(R.id.imv_home_message_red_point).getVisibility());
		assertEquals("false", SpfUtil.getInstance().get("redpoint_person"));
	}

	@Test
	public void listFromServerAndDelete() {
		HomeSupport.start();
		String mobile = Host.login("李明");
		JsonObject mine = new JsonObject();
		mine.addProperty("type", "2");
		mine.addProperty("title", "投稿审核通过");
		mine.addProperty("content", "您的投稿已通过审核");
		HomeApi.addPersonal(mobile, mine);

		MyMessage messages = Host.open(MyMessage.class, new Intent());
		ListView lv = Host.list(messages, R.id.ptrListView);
		assertTrue(Host.waitFor(() -> Host.rows(lv).getCount() == 3));
		assertEquals("模拟考试开放", title(lv, 0));
		lv.getAdapter().getView(1, null, lv).findViewById(R.id.button1).performClick();// 删除第一条系统消息
		assertTrue(Host.waitFor(() -> Host.rows(lv).getCount() == 2 && "新课程上线".equals(title(lv, 0))));
		assertEquals(2, Host.call("/api/message-list", "type", "1")
				.getAsJsonObject("data").get("total").getAsInt());

		messages.findViewById(R.id.layout_my).performClick();
		assertTrue(Host.waitFor(() -> Host.rows(lv).getCount() == 1 && "投稿审核通过".equals(title(lv, 0))));
		lv.getAdapter().getView(1, null, lv).findViewById(R.id.button1).performClick();
		assertTrue(Host.waitFor(() -> Host.rows(lv).getCount() == 0));
		assertEquals(0, Host.call("/api/message-list", "type", "2")
				.getAsJsonObject("data").get("total").getAsInt());
	}
}
