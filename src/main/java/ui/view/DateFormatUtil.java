/*
 * Formats the current time with a SimpleDateFormat pattern in the default locale and time zone.
 */
package ui.view;

import java.text.SimpleDateFormat;
import java.util.Date;

/**日期格式化工具*/
public class DateFormatUtil {

	// 按格式（如 "HH"）格式化当前时间
	public static String formatNow(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}
}
