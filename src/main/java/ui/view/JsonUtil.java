/*
 * Static helpers that parse JSON text and read members of a JSONObject. The getters turn failures
 * into null returns, while parseObject throws. They differ in what they catch: getJsonObject
 * catches every Exception, and the others catch only JSONException.
 */
package ui.view;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// JSON 对象封装
public class JsonUtil {

	private final static String JSON_INIT_ERROR = "JSON数据文本错误";
	
	// 方法:解析 JSON 格式数据
	public static JSONObject parseObject(String data) {
		JSONObject jsonObject = null;
		try {
			// 使用 JSON 文本创建对象
			jsonObject = new JSONObject(data);
		} catch (Exception e) {
			// Any parse failure becomes this unchecked exception, which carries only the fixed
			// message and not the original exception.
			throw new RuntimeException(JSON_INIT_ERROR);
		}
		
		return jsonObject;
	}
	
	// 获取 JSON 对象属性值（名称：标签名）
	public static JSONObject getJsonObject(JSONObject jsonObject, String name) {
		JSONObject value = null;
		
		try {
			// Fails, and so returns null, when the name is missing or its value is not an object.
			value = jsonObject.getJSONObject(name);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return value;
		
	}
	
	// 获取 JSON 数组
	public static JSONArray getJsonArray(JSONObject jsonObject, String name) {
		JSONArray jsonArray = null;
		
		try {
			jsonArray = jsonObject.getJSONArray(name);
		} catch (JSONException e) {
		}
		
		return jsonArray;
	}
	
	// 获取 JSON 对象的文本属性值（不存在时为 null）
	public static String getString(JSONObject jsonObject, String name) {
		String value = null;
		
		try {
			// getString converts values that are not strings to text; for example, a member 5
			// yields "5". A missing name leads to the null return.
			value = jsonObject.getString(name);
		} catch (JSONException e) {
			//值不存在
			e.printStackTrace();
		}
		
		return value;
	}
	
	// 获取 JSON 对象属性值（数据类型未知）
	public static Object getJsonValue(JSONObject jsonObject, String name) {
		Object value = null;
		
		try {
			// A member holding JSON null comes back as JSONObject.NULL, not as a Java null, so
			// callers can tell it apart from a missing name.
			value = jsonObject.get(name);
		} catch (JSONException e) {
			//值不存在或类型错误
			e.printStackTrace();
		}
		
		return value;
		
	}
}
