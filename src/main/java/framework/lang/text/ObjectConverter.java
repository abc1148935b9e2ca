/*
 * Turns any object into its toString text, passing null through unchanged.
 */
package framework.lang.text;

// 对象转换工具
public class ObjectConverter {

	// 对象转文本（null 仍为 null）
	public static String asString(Object object) {
		return object == null ? null : object.toString();
	}
}
