package com.zalbetra.app.cases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zalbetra.app.Host;
import com.zalbetra.app.MyApplication;
import com.zalbetra.app.R;
import com.zalbetra.app.activity.EyesOerationActivity;
import com.zalbetra.app.activity.WebCommonActivity;
import com.zalbetra.app.activity.WebCommonCommentActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 网页: WebCommonActivity as the home banner opens it (the page with the user's token; sharing it earns the share points),
 * WebCommonCommentActivity as 手术培训 (EyesOerationActivity) opens it. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

	@Test
	public void pageLoadsWithTheTokenAndASharedPageEarnsPoints() {
		String mobile = Host.login("冯医生");
		String url = Host.server.host() + "/api/case-discussion/page?id=2&user_token=";
		WebCommonActivity page = Host.open(WebCommonActivity.class, new Intent().putExtra("url", url).putExtra("title", "视网膜中央动脉阻塞的抢救"));
		String token = MyApplication.getInstance().getsToken();
		assertEquals(url + token, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
		int before = Integer.parseInt(MyApplication.getInstance().getmAccount().getData().getIntegral());

		page.findViewById(R.id.image_rihgt1).performClick();
		PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(share.isShowing());
		share.getContentView().findViewById(R.id.share_circle).performClick();
		assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, ShareAction.lastShare.platform);
		assertEquals(url + token, ShareAction.lastShare.targetUrl);
		assertTrue(Host.waitFor(() -> Integer.parseInt(MyApplication.getInstance().getmAccount().getData().getIntegral()) == before + 2));
		assertEquals(String.valueOf(before + 2), Host.server.users.get(mobile).get("integral").getAsString());
	}

	@Test
	public void theTokenGoesOnlyToALinkThatAsksForIt() {
		Host.login("卫医生");
		WebCommonActivity other = Host.open(WebCommonActivity.class, new Intent().putExtra("url", "https://www.partner.example/event.html"));
		assertEquals("https://www.partner.example/event.html", shadowOf((WebView) other.findViewById(R.id.webView)).getLastLoadedUrl());
		WebCommonActivity bare = Host.open(WebCommonActivity.class, new Intent().putExtra("url", "app.medlearn.example/news/1.html?user_token="));
		assertEquals("https://app.medlearn.example/news/1.html?user_token=" + MyApplication.getInstance().getsToken(),
				shadowOf((WebView) bare.findViewById(R.id.webView)).getLastLoadedUrl());
	}

	@Test
	public void anEyeOperationOpensInTheCommentedPage() {
		Host.login("秦医生");
		EyesOerationActivity operations = Host.open(EyesOerationActivity.class, new Intent());
		ListView list = Host.list(operations, R.id.refresh_listview_home, 2);
		Host.tap(list, 1);
		WebCommonCommentActivity page = Host.next(operations, WebCommonCommentActivity.class);
		assertEquals("小梁切除术", Host.text(page, R.id.title_name));
		assertEquals(Host.server.host() + "/api/teach/page?id=operation102&user_token=" + MyApplication.getInstance().getsToken(),
				shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
	}
}
