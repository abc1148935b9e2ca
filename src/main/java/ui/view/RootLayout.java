/*
 * A plain FrameLayout node used as a page's root; children added without gravity stack at its
 * top-left corner.
 */
package ui.view;

import android.content.Context;
import android.widget.FrameLayout;

/**JAVA 视图节点，页面的根组件（帧布局）*/
public class RootLayout extends ParentContainer {

	// 构建视图节点
	public RootLayout(Context context) {
		super(context);
	}
	
	// 创建 View 对象
	@Override
	public FrameLayout onCreateView(Context context) {
		return new FrameLayout(context);
	}
}
