/* Stand-in for Umeng share's platform enum (com.umeng.socialize.bean.SHARE_MEDIA). */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, SINA
}
