/*
 * Wraps a LinearLayout as a view node, so pages can stack children vertically or horizontally and
 * set how they are aligned.
 */
package framework.android.core;

import android.content.Context;
import android.widget.LinearLayout;

import ui.view.ParentContainer;

/**JAVA 视图节点，线性布局组件的封装*/
public class LinearBox extends ParentContainer {

	// 构建视图节点
	public LinearBox(Context context) {
		super(context);
	}
	
	// 创建 View 对象
	@Override
	public LinearLayout onCreateView(Context context) {
		return new LinearLayout(context);
	}
	
	// 获取视图
	@Override
	public LinearLayout getView() {
		return (LinearLayout) view;
	}
	
	// 设置是否竖直排列
	public final void setVertical(boolean vertical) {
		// false gives horizontal, which is LinearLayout's default orientation.
		getView().setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
	}
	
	// 设置子组件对齐方式
	public final void setGravity(int gravity) {
		getView().setGravity(gravity);
	}
}
