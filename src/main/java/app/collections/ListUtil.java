/*
 * Static helpers that forward to ArrayList methods. getItem goes through getElementAt, so an index
 * outside 0..size()-1 throws IndexOutOfBoundsException there, and a null list throws
 * NullPointerException in every helper.
 */
package app.collections;

import java.util.ArrayList;

public class ListUtil {
	
	// 获取指定索引的元素
	public static Object getItem(ArrayList<Object> list, int position) {
		return getElementAt(list, position);
	}
	
	// 获取指定索引的元素
	public static Object getElementAt(ArrayList<Object> list, int position) {
		return list.get(position);
	}
	
	// 添加元素到列表末尾
	public static void addItem(ArrayList<Object> list, Object item) {
		list.add(item);
	}
	
	// 清空列表中的所有元素
	public static void clearList(ArrayList<Object> list) {
		list.clear();
	}
	
	// 获取列表的大小
	public static int size(ArrayList<Object> list) {
		return list.size();
	}
	
}
