/*
 * Stores the Context a node was built with, for subclasses to use.
 */
package ui.view;

import android.content.Context;

/**节点树的基础节点，保存节点所属的上下文*/
public class BaseNode {

	// 节点所属的上下文（页面通过它创建子节点）
	protected Context context;
	
	// 构建节点
	public BaseNode(Context context) {
		this.context = context;
	}
}
