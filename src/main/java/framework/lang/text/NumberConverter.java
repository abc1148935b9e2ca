/*
 * Converts an int to its decimal text, with a minus sign when negative.
 */
package framework.lang.text;

// 数字转换工具
public class NumberConverter {

	// 整数转十进制文本
	public static String intToString(int number) {
		return Integer.toString(number);
	}
}
