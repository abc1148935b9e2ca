/*
 * Static helpers over org.json's JSONArray. getJsonObjectAt uses optJSONObject, so an out-of-range
 * index or an element that is not an object yields null instead of throwing.
 */
package ui.view;

import org.json.JSONArray;
import org.json.JSONObject;

// JSON 数组封装类
public class JsonArrayUtil {

	private final static String JSON_INIT_ERROR = "JSON数据文本错误";
	
	// 获取数组的指定下标元素（不是 JSON 对象时返回 null）
	public static JSONObject getJsonObjectAt(JSONArray jsonArray, int index) {
		return jsonArray.optJSONObject(index);
	}
	
	// 获取数组的长度
	public static int getLength(JSONArray jsonArray) {
		return jsonArray.length();
	}
	
}
