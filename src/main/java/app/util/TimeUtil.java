/*
 * Parses time text such as "08" into an int in the given radix, throwing NumberFormatException on
 * malformed text.
 */
package app.util;

// 时间文本工具
public class TimeUtil {

	// 按进制把时间文本（如 "08"）转为整数
	public static int parseInt(String text, int radix) {
		return Integer.parseInt(text, radix);
	}
}
