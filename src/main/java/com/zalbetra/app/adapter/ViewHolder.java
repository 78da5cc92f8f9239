/*
 * Holds the date, title and grade text views of a row.
 */
package com.zalbetra.app.adapter;

import android.widget.TextView;

class ViewHolder {
	/**
	 * 日期
	 */
	TextView tv_date;
	/**
	 * 标题
	 */
	TextView tv_title;
	/**
	 * 年级
	 */
	TextView tv_grade;
}
