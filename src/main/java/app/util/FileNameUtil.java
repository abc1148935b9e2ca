/*
 * Pads a number with a leading zero to at least two digits, so numbers in file names line up.
 */
package app.util;

// 文件名工具
public class FileNameUtil {

	// 文件名中的编号，补足两位（0 → "00"，39 → "39"）
	public static String formatNumber(int number) {
		return String.format("%02d", number);
	}
}
