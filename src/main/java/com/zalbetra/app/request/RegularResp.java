/*
 * Plain holder of eighteen exposed String fields with a getter and setter for each; unlike
 * KnowledgeResp and QuestionListResp it does not implement Serializable.
 */
package com.zalbetra.app.request;

import com.google.gson.annotations.Expose;

public class RegularResp {

	/**
	 * No field has an initializer, so every getter returns null until a value is set or parsed in.
	 */
	@Expose
	private String id;
	@Expose
	private String register;
	@Expose
	private String certificate;
	@Expose
	private String upload_image;
	@Expose
	private String comment;
	@Expose
	private String publish;
	@Expose
	private String sign_one;
	@Expose
	private String sign_two;
	@Expose
	private String sign_three;
	/**
	 * The sign fields run one, two, three and five; there is no sign_four field.
	 */
	@Expose
	private String sign_five;
	@Expose
	private String forward;
	@Expose
	private String invitation;
	@Expose
	private String answer_correct;
	@Expose
	private String answer_wrong;
	@Expose
	private String score_limit;
	@Expose
	private String testing;
	@Expose
	private String watch;
	@Expose
	private String add_start;

	/**
	 * Accessor names keep the underscores of their fields, e.g. getUpload_image, so renaming a
	 * field means renaming its pair too.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRegister() {
		return register;
	}

	public void setRegister(String register) {
		this.register = register;
	}

	public String getCertificate() {
		return certificate;
	}

	public void setCertificate(String certificate) {
		this.certificate = certificate;
	}

	public String getUpload_image() {
		return upload_image;
	}

	public void setUpload_image(String upload_image) {
		this.upload_image = upload_image;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getPublish() {
		return publish;
	}

	public void setPublish(String publish) {
		this.publish = publish;
	}

	public String getSign_one() {
		return sign_one;
	}

	public void setSign_one(String sign_one) {
		this.sign_one = sign_one;
	}

	public String getSign_two() {
		return sign_two;
	}

	public void setSign_two(String sign_two) {
		this.sign_two = sign_two;
	}

	public String getSign_three() {
		return sign_three;
	}

	public void setSign_three(String sign_three) {
		this.sign_three = sign_three;
	}

	public String getSign_five() {
		return sign_five;
	}

	public void setSign_five(String sign_five) {
		this.sign_five = sign_five;
	}

	public String getForward() {
		return forward;
	}

	public void setForward(String forward) {
		this.forward = forward;
	}

	public String getInvitation() {
		return invitation;
	}

	public void setInvitation(String invitation) {
		this.invitation = invitation;
	}

	public String getAnswer_correct() {
		return answer_correct;
	}

	public void setAnswer_correct(String answer_correct) {
		this.answer_correct = answer_correct;
	}

	public String getAnswer_wrong() {
		return answer_wrong;
	}

	public void setAnswer_wrong(String answer_wrong) {
		this.answer_wrong = answer_wrong;
	}

	public String getScore_limit() {
		return score_limit;
	}

	public void setScore_limit(String score_limit) {
		this.score_limit = score_limit;
	}

	public String getTesting() {
		return testing;
	}

	public void setTesting(String testing) {
		this.testing = testing;
	}

	public String getWatch() {
		return watch;
	}

	public void setWatch(String watch) {
		this.watch = watch;
	}

	public String getAdd_start() {
		return add_start;
	}

	public void setAdd_start(String add_start) {
		this.add_start = add_start;
	}
}
