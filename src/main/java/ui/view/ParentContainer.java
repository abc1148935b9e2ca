/*
 * Base for nodes whose view is a ViewGroup: subclasses supply the group through onCreateView, and
 * children join it through addComponent, which PageViewer overrides to force full-size params.
 */
package ui.view;

import android.content.Context;
import android.view.ViewGroup;

/**JAVA 视图节点，可容纳子节点的容器组件的封装*/
public abstract class ParentContainer extends ViewNode {

	// 构建视图节点
	public ParentContainer(Context context) {
		super(context);
	}
	
	// 创建 View 对象
	@Override
	public abstract ViewGroup onCreateView(Context context);
	
	// 获取视图
	@Override
	public ViewGroup getView() {
		return (ViewGroup) view;
	}
	
	// 添加子组件（子组件使用容器的默认布局参数，添加之后才能设置宽高）
	public void addComponent(ViewNode child) {
		getView().addView(child.getView());
	}
}
