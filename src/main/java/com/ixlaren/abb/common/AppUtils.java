/*
 * Static helpers shared by many screens. They keep a single loading dialog, convert relative image
 * paths and dp values, and gate actions behind login. They format ages, posting times and time
 * left from date strings, check ID numbers, build text with a different style for each part, and
 * build and sign a payment order string. Date strings all go through the private parse, which
 * returns null on empty or bad input, so each caller falls back to its own default instead of
 * throwing. The static dialog is shared state: showDialog closes any dialog already showing before
 * it opens a new one.
 */
package com.ixlaren.abb.common;

import java.io.File;
import java.io.FileOutputStream;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixlaren.abb.MyApplication;
import com.ixlaren.abb.R;
import com.ixlaren.abb.common.selecttime.JudgeDate;
import com.ixlaren.abb.login.activity.LoginActivity;

/**
 * 公共工具
 */
public class AppUtils {

	/** 支付宝商户号（未配置） */
	public static final String PARTNER = "";
	/** 支付宝收款账号（未配置） */
	public static final String SELLER = "";
	/** 商户私钥 PKCS8（未配置） */
	public static final String RSA_PRIVATE = "";

	/** 当前加载框，应用启动后不为空 */
	public static Dialog dialog;

	/** 显示加载框 */
	public static void showDialog(Context context) {
		// Closing the old dialog first keeps one dialog showing at a time; otherwise the field
		// would lose the reference to a visible dialog and it could never be dismissed.
		dismiss(context);
		dialog = new Dialog(context, R.style.progress_dialog);
		View view = View.inflate(context, R.layout.progress, null);
		view.findViewById(R.id.rotate_img).startAnimation(
				AnimationUtils.loadAnimation(context, R.anim.loading));
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/** 关闭加载框 */
	public static void dismiss(Context context) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/** 设置字体（应用没有自带字体文件，使用系统字体） */
	public static void setFonts(Context context, TextView textView) {
	}

	public static void setFonts(TextView textView) {
		setFonts(MyApplication.getInstance(), textView);
	}

	public static void setFontsBtn(Context context, Button button) {
		setFonts(context, button);
	}

	public static void setFontsCk(Context context, CheckBox checkBox) {
		setFonts(context, checkBox);
	}

	public static void setFontsEt(Context context, EditText editText) {
		setFonts(context, editText);
	}

	public static void setFontsRb(Context context, RadioButton radioButton) {
		setFonts(context, radioButton);
	}

	/** 图片地址：相对路径加上服务器地址 */
	public static String pictureIsExist(String path) {
		// Null or empty input gives an empty string rather than a bare server address.
		if (path == null || "".equals(path)) {
			return "";
		}
		// Absolute http or https URLs pass through unchanged, and anything else is joined directly
		// to the server base, so a relative path must start with its own separator.
		if (path.startsWith("http://") || path.startsWith("https://")) {
			return path;
		}
		return Constants.getServer() + path;
	}

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest pixel; 10dp at density 1.5 is 15.5,
		// giving 15.
		return (int) (dpValue * scale + 0.5f);
	}

	/** 屏幕宽度 */
	public static int getWidthPixels(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getWindowsWidth(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	/** 是否已登录，未登录时进入登录页 */
	public static boolean configLogin(Context context) {
		// A non-empty user id counts as logged in; otherwise the login screen opens with extra
		// "login" set to "2", and false tells the caller to stop.
		if (!"".equals(MyApplication.loginBean.getUserId())) {
			return true;
		}
		Intent intent = new Intent(context, LoginActivity.class);
		intent.putExtra("login", "2");
		context.startActivity(intent);
		return false;
	}

	/** 网卡地址 */
	public static String getMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		// Both a missing WifiManager and missing connection info yield an empty string instead of
		// a null.
		WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
		if (info == null || info.getMacAddress() == null) {
			return "";
		}
		return info.getMacAddress();
	}

	/** 宝宝年龄，如 1岁2个月 */
	public static String getAge(String birthday) {
		Date date = parse(birthday, "yyyy-MM-dd");
		if (date == null) {
			return "";
		}
		Calendar birth = Calendar.getInstance();
		birth.setTime(date);
		Calendar now = Calendar.getInstance();
		if (birth.after(now)) {
			return "";
		}
		// Counts whole calendar months and takes one off when the day of month has not yet come.
		// For birth 2020-03-15 and now 2021-05-10, that is 14 minus 1, so 13, giving "1岁1个月".
		int months = (now.get(Calendar.YEAR) - birth.get(Calendar.YEAR)) * 12
				+ now.get(Calendar.MONTH) - birth.get(Calendar.MONTH);
		if (now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH)) {
			months--;
		}
		// Under one full month, the result is whole elapsed days instead, so a baby born yesterday
		// shows "1天".
		if (months <= 0) {
			long days = (now.getTimeInMillis() - birth.getTimeInMillis()) / (24 * 3600 * 1000L);
			return days + "天";
		}
		if (months < 12) {
			return months + "个月";
		}
		return months % 12 == 0 ? months / 12 + "岁" : months / 12 + "岁" + months % 12 + "个月";
	}

	/** 发布时间：刚刚、x分钟前、x小时前、x天前，再早显示日期 */
	public static String getTime(String time) {
		Date date = parse(time, "yyyy-MM-dd HH:mm:ss");
		if (date == null) {
			return time;
		}
		// Whole minutes since the post; a time in the future gives a negative count and also shows
		// "刚刚".
		long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
		if (minutes < 1) {
			return "刚刚";
		} else if (minutes < 60) {
			return minutes + "分钟前";
		} else if (minutes < 24 * 60) {
			return minutes / 60 + "小时前";
		} else if (minutes < 7 * 24 * 60) {
			return minutes / (24 * 60) + "天前";
		}
		// A week or older shows the first ten characters, the yyyy-MM-dd part, which is there
		// because the string parsed with this pattern.
		return time.substring(0, 10);
	}

	/** 活动剩余时间 */
	public static String getSpecialTime(String systemTime, String endTime) {
		Date now = parse(systemTime, "yyyy-MM-dd HH:mm:ss");
		Date end = parse(endTime, "yyyy-MM-dd HH:mm:ss");
		if (now == null || end == null) {
			return endTime;
		}
		// Splits the gap into days, hours and minutes; 1500 minutes gives 1 day, 25 % 24 = 1 hour
		// and 0 minutes.
		long minutes = (end.getTime() - now.getTime()) / 60000;
		if (minutes <= 0) {
			return "已结束";
		}
		return "剩余" + minutes / (24 * 60) + "天" + minutes / 60 % 24 + "小时" + minutes % 60 + "分";
	}

	private static Date parse(String text, String pattern) {
		if (text == null || "".equals(text)) {
			return null;
		}
		try {
			// A new formatter is made on each call because SimpleDateFormat is not thread-safe.
			return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}

	/** 当前时间（到毫秒），用作文件名 */
	public static String getStringToday() {
		return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date());
	}

	/** SD卡根目录 */
	public static String getSDPath() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	/** 写文本到SD卡 abb 目录 */
	public static void saveStringToSDCard(String fileName, String content) throws Exception {
		File dir = new File(getSDPath() + "/abb/");
		// mkdirs also creates missing parent folders; an existing file with the same name is
		// overwritten.
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, fileName));
		try {
			out.write(content.getBytes("UTF-8"));
		} finally {
			// The stream is closed even when the write fails, and the exception still goes to the
			// caller.
			out.close();
		}
	}

	/**
	 * 身份证号校验
	 * @return 有效返回""，否则返回错误信息
	 */
	public static String IDCardValidate(String IDStr) throws ParseException {
		// Each check returns the first error found, in this order: length, digits, birth date,
		// birth range, area prefix, then check character for 18-digit numbers only.
		String[] valCodeArr = { "1", "0", "X", "9", "8", "7", "6", "5", "4", "3", "2" };
		int[] wi = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
		String[] areaCodes = { "11", "12", "13", "14", "15", "21", "22", "23", "31", "32", "33", "34",
				"35", "36", "37", "41", "42", "43", "44", "45", "46", "50", "51", "52", "53", "54", "61",
				"62", "63", "64", "65", "71", "81", "82", "91" };
		// 号码长度
		if (IDStr.length() != 15 && IDStr.length() != 18) {
			return "身份证号码长度应该为15位或18位";
		}
		// 数字 除最后一位都为数字
		String ai = IDStr.length() == 18 ? IDStr.substring(0, 17)
				: IDStr.substring(0, 6) + "19" + IDStr.substring(6, 15);
		if (!ai.matches("[0-9]+")) {
			return "身份证15位号码都应为数字；18位号码除最后一位外，都应为数字";
		}
		// 出生年月
		String birthday = ai.substring(6, 10) + "-" + ai.substring(10, 12) + "-" + ai.substring(12, 14);
		if (!JudgeDate.isDate(birthday, "yyyy-MM-dd")) {
			return "身份证生日无效";
		}
		Calendar birth = Calendar.getInstance();
		birth.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(birthday));
		Calendar now = Calendar.getInstance();
		// The date must not be in the future, and no more than 150 calendar years back.
		if (birth.after(now) || now.get(Calendar.YEAR) - birth.get(Calendar.YEAR) > 150) {
			return "身份证生日不在有效范围";
		}
		// 地区码
		boolean area = false;
		for (String code : areaCodes) {
			// Only the first two characters of ai are compared against the allowed prefixes.
			if (code.equals(ai.substring(0, 2))) {
				area = true;
			}
		}
		if (!area) {
			return "身份证地区编码错误";
		}
		// 校验码
		if (IDStr.length() == 18) {
			int sum = 0;
			for (int i = 0; i < 17; i++) {
				// Each of the 17 digits is multiplied by the weight at its position and the
				// products are summed; sum % 11 picks the expected last character, which is
				// compared ignoring case, so "x" matches "X".
				sum += (ai.charAt(i) - '0') * wi[i];
			}
			if (!valCodeArr[sum % 11].equalsIgnoreCase(IDStr.substring(17))) {
				return "身份证无效，不是合法的身份证号码";
			}
		}
		return "";
	}

	/** a + b，b 红色 14sp */
	public static CharSequence setTextStyle14(Context context, String a, String b) {
		return setTextStyle(context, new String[] { a, b },
				new int[] { R.style.black_normal_14, R.style.red_normal_14 });
	}

	/** 圈子名（蓝色）+ 内容 */
	public static CharSequence setTextStyle16(Context context, String a, String b) {
		return setTextStyle(context, new String[] { a, b },
				new int[] { R.style.blue_normal_16, R.style.black_normal_16 });
	}

	/** 订单状态：+ 状态（红色） */
	public static CharSequence setTextStyle18Order(Context context, String a, String b) {
		return setTextStyle(context, new String[] { a, b },
				new int[] { R.style.black_normal_18, R.style.red_normal_18 });
	}

	/** 合计：+ 金额（红色） */
	public static CharSequence setTextStyles16(Context context, String a, String b) {
		return setTextStyle(context, new String[] { a, b },
				new int[] { R.style.black_normal_16, R.style.red_normal_16 });
	}

	/** a + b（红色）+ c + d（红色） */
	public static CharSequence setTextStyles18Two(Context context, String a, String b, String c, String d) {
		return setTextStyle(context, new String[] { a, b, c, d },
				new int[] { R.style.black_normal_18, R.style.red_normal_18, R.style.black_normal_18,
						R.style.red_normal_18 });
	}

	/**
	 * texts and styles must have the same length; each style covers exactly its own piece of the
	 * joined text.
	 */
	private static CharSequence setTextStyle(Context context, String[] texts, int[] styles) {
		StringBuilder sb = new StringBuilder();
		for (String text : texts) {
			sb.append(text);
		}
		SpannableString styledText = new SpannableString(sb.toString());
		int start = 0;
		for (int i = 0; i < texts.length; i++) {
			// String.valueOf turns a null piece into "null", the same four characters append adds,
			// so the span offsets stay in step. With "合计：" and "12.00" the spans are [0,3) and
			// [3,8).
			int end = start + String.valueOf(texts[i]).length();
			styledText.setSpan(new TextAppearanceSpan(context, styles[i]), start, end,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			start = end;
		}
		return styledText;
	}

	/** 支付宝订单信息 */
	public static String getOrderInfo(String subject, String body, String price) {
		// Each value is wrapped in double quotes and the pairs are joined with "&"; the order
		// number comes from the shared Constants.orderNum, so it must be set before this is
		// called.
		String orderInfo = "partner=" + "\"" + PARTNER + "\"";
		orderInfo += "&seller_id=" + "\"" + SELLER + "\"";
		orderInfo += "&out_trade_no=" + "\"" + Constants.orderNum + "\"";
		orderInfo += "&subject=" + "\"" + subject + "\"";
		orderInfo += "&body=" + "\"" + body + "\"";
		orderInfo += "&total_fee=" + "\"" + price + "\"";
		orderInfo += "&notify_url=" + "\"" + Constants.getServer() + "/alipayNotify" + "\"";
		orderInfo += "&service=\"mobile.securitypay.pay\"";
		orderInfo += "&payment_type=\"1\"";
		orderInfo += "&_input_charset=\"utf-8\"";
		orderInfo += "&it_b_pay=\"30m\"";
		return orderInfo;
	}

	/** RSA 签名，私钥未配置时返回"" */
	public static String sign(String content) {
		try {
			// The key text is Base64-decoded as PKCS8 and signs the UTF-8 bytes with SHA1withRSA.
			// The signature is Base64-encoded with no line breaks; any failure along the way is
			// printed and gives an empty string.
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(RSA_PRIVATE, Base64.DEFAULT));
			PrivateKey priKey = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(priKey);
			signature.update(content.getBytes("UTF-8"));
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static String getSignType() {
		return "sign_type=\"RSA\"";
	}
}
