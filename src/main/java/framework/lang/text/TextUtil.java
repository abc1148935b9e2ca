/*
 * Text helpers: null-tolerant equality, indexOf from a position, and extraction of the text
 * between two markers.
 */
package framework.lang.text;

// 文本工具
public class TextUtil {

	// 两段文本是否相同（都为 null 也算相同）
	public static boolean isEqual(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}
	
	// 从 from 开始查找 find 的位置，找不到返回 -1
	public static int indexOf(String text, String find, int from) {
		return text.indexOf(find, from);
	}
	
	// 取 start 与其后第一个 end 之间的文本，找不到返回 null；includeBounds 为 true 时连同两端标记一起返回
	public static String substringBetween(String text, String start, String end, boolean includeBounds) {
		int begin = text.indexOf(start);
		if (begin == -1)
			return null;
		begin += start.length();
		// end is searched only after the start marker: "a[b]c" with "[" and "]" gives "b", or
		// "[b]" with includeBounds.
		int finish = text.indexOf(end, begin);
		if (finish == -1)
			return null;
		String between = text.substring(begin, finish);
		return includeBounds ? start + between + end : between;
	}
}
