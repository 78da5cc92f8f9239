/*
 * Holds the home-page configuration as eleven String fields, each marked @Expose so Gson fills it
 * from the JSON key with the field's exact name, and offers a getter and setter per field. Values
 * stay strings, so any number or flag the server sends must be parsed by whoever reads it; a key
 * missing from the JSON leaves its field null.
 */
package com.zalbetra.app.request;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class HomeConfigResp implements Serializable {
	/**
	 * Renaming any field here changes the JSON key Gson looks for.
	 */
	@Expose
	private String guidelines;
	/**
	 * id is held as a String even when the server sends a number.
	 */
	@Expose
	private String id;
	@Expose
	private String training;
	@Expose
	private String operation;
	@Expose
	private String teacher;
	@Expose
	private String eyes;
	@Expose
	private String professor;
	@Expose
	private String teaching;
	@Expose
	private String exams;
	@Expose
	private String show;
	@Expose
	private String discuss;

	public String getGuidelines() {
		return guidelines;
	}

	public void setGuidelines(String guidelines) {
		this.guidelines = guidelines;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTraining() {
		return training;
	}

	public void setTraining(String training) {
		this.training = training;
	}

	public String getOperation() {
		return operation;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	public String getTeacher() {
		return teacher;
	}

	public void setTeacher(String teacher) {
		this.teacher = teacher;
	}

	public String getEyes() {
		return eyes;
	}

	public void setEyes(String eyes) {
		this.eyes = eyes;
	}

	public String getProfessor() {
		return professor;
	}

	public void setProfessor(String professor) {
		this.professor = professor;
	}

	public String getTeaching() {
		return teaching;
	}

	public void setTeaching(String teaching) {
		this.teaching = teaching;
	}

	public String getExams() {
		return exams;
	}

	public void setExams(String exams) {
		this.exams = exams;
	}

	public String getShow() {
		return show;
	}

	public void setShow(String show) {
		this.show = show;
	}

	public String getDiscuss() {
		return discuss;
	}

	public void setDiscuss(String discuss) {
		this.discuss = discuss;
	}

}
