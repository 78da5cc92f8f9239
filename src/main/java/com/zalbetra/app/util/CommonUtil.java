/*
 * Static helpers for formatting and comparing dates, showing a byte count in megabytes, truncating
 * a TextView while keeping a suffix visible, URL-encoding strings that contain whitespace, an
 * endless spinning animation, saving a bitmap as JPEG, masking a phone number and reading the
 * status bar height. The methods share no state. The only common elements are the pattern
 * constants, and DEFAULT_FORMAT is the fallback whenever a caller passes an empty pattern.
 */
package com.zalbetra.app.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class CommonUtil {

    public static final String DEFAULT_FORMAT_WITHOUT_S = "yyyy-MM-dd HH:mm";
    public static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static final String TIME_ZONE = "GMT+08:00";

	/**
	 * 根据日期求出星期几
	 *
	 * @return Calendar.DAY_OF_WEEK 的值
	 */
	public static int getWeedDay(Date date) {
		// The locale only affects week rules such as the first day of the week. DAY_OF_WEEK is
		// still 1 for Sunday through 7 for Saturday.
		Calendar cal = GregorianCalendar.getInstance(Locale.CHINA);
		cal.setTime(date);
		return cal.get(Calendar.DAY_OF_WEEK);
	}


	/**
	 * 获取指定格式的当前时间字符串
	 *
	 * @param dateFormat    指定的日期格式
	 * @return  系统当前的指定格式的时间字符串
	 */
	public static String nowDateString(String dateFormat) {
		// A null or empty pattern falls back to DEFAULT_FORMAT. Formatting is done by Android's
		// DateFormat, not SimpleDateFormat.
		if(TextUtils.isEmpty(dateFormat)) {
			dateFormat = DEFAULT_FORMAT;
		}
		return DateFormat.format(dateFormat, System.currentTimeMillis()).toString();
	}

	/**
	 * 计算图书bean里包含的图书大小，用MB表示
	 *
	 * @param bytes
	 * @return
	 */
	public static String caculateBookSize(float bytes) {
		// Example: 1,572,864 bytes / 1,048,576 = 1.5 MB. Any result below 0.01, including zero or
		// negative input, is raised to 0.01, so the size never shows as 0.00.
		double size = bytes / (1024 * 1024);
		size = size < 0.01 ? 0.01 : size;
		BigDecimal bd = new BigDecimal(size);
		// ROUND_DOWN truncates rather than rounds, so 1.239 becomes "1.23". The BigDecimal is
		// built from the double, so truncation works on its exact binary value.
		bd = bd.setScale(2, BigDecimal.ROUND_DOWN);
		return bd.toString();
	}

	/**
	 * 按照指定的格式截取文本，并把结尾文字放到末尾
	 *
	 * @param text
	 * @param line
	 * @param endTxt
	 * @param padding
	 */
	public static void trancatEnd(TextView text, int line, String endTxt, int padding) {
		CharSequence txt = text.getText();
		if(TextUtils.isEmpty(txt)) return;
		float avail = (text.getWidth() - text.getPaddingLeft() - text.getPaddingRight()) * line;
		StringBuilder sb = new StringBuilder();
		for(int i = 0; i < padding; i++) { sb.append(" "); }
		sb.append(endTxt);
		// The suffix (padding spaces plus endTxt) goes in front so that ellipsizing at the END
		// cuts only the original text, while the suffix's width is still counted in the budget.
		CharSequence tmp = sb.toString() + txt;
		CharSequence tryTxt = TextUtils.ellipsize(tmp, text.getPaint(), avail, TextUtils.TruncateAt.END);
		// Only when something was cut is the suffix moved from the front to the tail. Text that
		// already fits is left unchanged, with no suffix added.
		if(tryTxt.length() < tmp.length()) {
			tryTxt = tryTxt.subSequence(sb.length(), tryTxt.length());
			tryTxt = tryTxt + sb.toString();
			text.setText(tryTxt);
		}
	}
	/**
	 * 比较字符串日期的大小，前者小返回-1，后者小返回1，相同返回0
	 *
	 * @param date1
	 * @param date2
	 * @param formatType
	 * @return
	 */
	public static int compareDate(String date1, String date2, String formatType) {
		// If only date1 is empty the result is -1, and if only date2 is empty it is 1. Both empty
		// also gives 1 (the final else), and so does a parse failure. With the default pattern,
		// 10:00:00 against 09:59:59 on the same day gives 1.
		formatType = TextUtils.isEmpty(formatType) ? DEFAULT_FORMAT : formatType;
		if (TextUtils.isEmpty(date1) && !TextUtils.isEmpty(date2)) {
			return -1;
		} else if (!TextUtils.isEmpty(date1) && TextUtils.isEmpty(date2)) {
			return 1;
		} else if (!TextUtils.isEmpty(date1) && !TextUtils.isEmpty(date2)) {
			// The parser uses the default locale and time zone, not TIME_ZONE. Each string must
			// begin with text matching the pattern.
			final SimpleDateFormat sdf = new SimpleDateFormat(formatType);
			try {
				Date d1 = sdf.parse(date1);
				Date d2 = sdf.parse(date2);
				if (d1.getTime() == d2.getTime()) {
					return 0;
				} else {
					return d1.getTime() > d2.getTime() ? 1 : -1;
				}
			} catch (ParseException e) {
				return 1;
			}
		} else {
			return 1;
		}
	}

	/**
	 * 去空格
	 *
	 * @param param
	 *
	 * @return
	 */
	public static String deleteBlank(String param) {
		// Nothing is removed. A string containing any whitespace is URL-encoded as a whole, so "a
		// b" becomes "a+b" and other reserved characters are encoded too. Null, empty and
		// whitespace-free strings are returned unchanged.
		String newParam = param;
		if (!TextUtils.isEmpty(newParam)) {
			// 首先，判断是否包含空格
			int length = newParam.length();
			boolean hasWhite = false;
			// The loop stops at the first whitespace character found.
			for (int i = 0; i < length && !hasWhite; i++) {
				hasWhite = Character.isWhitespace(newParam.charAt(i));
			}
			// 如果包含空格，进行URLEncode
			if (hasWhite) {
				try {
					newParam = URLEncoder.encode(newParam, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					// This is the single-argument encode, which uses the platform default charset.
					newParam = URLEncoder.encode(newParam);
				}
			}
		}

		return newParam;
	}

	public static Animation runAnim(){
		// Rotating from 360 to 0 degrees around the view's centre turns the view
		// counter-clockwise, one turn every 1.5 s, repeating until the animation is cancelled or
		// cleared.
		RotateAnimation animation = new RotateAnimation(
				360f, 0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setRepeatCount(Animation.INFINITE);
		animation.setDuration(1500);
		return animation;
	}

	/**
	 * 存储文件到sd卡
	 * @param bmp 待存储的文件
	 * @param path 存储目录
	 * @return 文件路径
	 */
	public static String storeInSD(Bitmap bmp, String path){
		// path is used as a plain prefix, so it needs a trailing separator: "/x/pics/" yields
		// "/x/pics/<millis>.jpg". mkdir creates only the last directory level.
		File file = new File(path);
		if(!file.exists()) {
			file.mkdir();
		}
		String filePath = path + System.currentTimeMillis() + ".jpg";
		FileOutputStream fileOutputStream = null;
		try {
			fileOutputStream = new FileOutputStream(filePath);
			// Quality 20 out of 100 gives a small, heavily compressed JPEG. Exceptions are only
			// printed, so the path is returned even when writing failed.
			bmp.compress(Bitmap.CompressFormat.JPEG, 20, fileOutputStream);
			fileOutputStream.flush();
			fileOutputStream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return filePath;
	}

	/**
	 * 格式化手机号
	 * @param phone
	 * @return
	 */
	public static String fmtMobile(String phone){
		// Keeps the first 3 and last 4 characters with four asterisks between them, so
		// "12345678901" becomes "123****8901". Null or empty input returns "", and input shorter
		// than 4 characters throws.
		StringBuilder newSb = new StringBuilder();
		if(!TextUtils.isEmpty(phone)){
			int length = phone.length();
			newSb.append(phone.substring(0,3)).append("****").append(phone.subSequence(length - 4, length));
		}
		return newSb.toString();
	}

	/**
	 * 获取状态栏高度
	 *
	 * @param activity
	 * @return statusBarHeight
	 */
	public static int getStatusBarHeight(Activity activity) {
		// The top of the visible frame equals the status bar height when the window is laid out
		// below the bar. A top of zero or less, such as before layout or in full screen, falls
		// back to the system status_bar_height dimension. If that resource is missing, 0 is
		// returned.
		int statusBarHeight = 0;
		Rect frame = new Rect();
		//获取窗口可见区域
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		statusBarHeight = frame.top;
		if (statusBarHeight <=0) {
			//获取status_bar_height资源的ID
			int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
			if (resourceId > 0) {
				//根据资源ID获取响应的尺寸值
				statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
			}
		}
		return statusBarHeight;
	}
}
