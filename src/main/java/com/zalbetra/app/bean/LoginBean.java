package com.zalbetra.app.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 登录返回的用户信息
 */
public class LoginBean implements Serializable {
	@Expose
	private String user_token;
	@Expose
	private String nickname;
	@Expose
	private String signature;
	@Expose
	private String sex;
	@Expose
	private String score;
	@Expose
	private String integral;
	@Expose
	private AvatarBean avatar;

	public String getUser_token() {
		return user_token;
	}

	public void setUser_token(String user_token) {
		this.user_token = user_token;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getScore() {
		return score;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public AvatarBean getAvatar() {
		return avatar;
	}

	/**
	 * 头像
	 */
	public static class AvatarBean implements Serializable {
		@Expose
		private String url;

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
