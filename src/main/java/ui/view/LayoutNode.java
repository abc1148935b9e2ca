/*
 * Wraps a RelativeLayout and places children by rules on their layout params. The boolean setters
 * add or remove a rule against the parent, and the anchor setters add a rule relative to a
 * sibling's view ID. Every rule edits the child's existing RelativeLayout.LayoutParams, so the
 * child must first be added with addComponent; a view not yet in a parent has no params to cast.
 */
package ui.view;

import android.content.Context;
import android.widget.RelativeLayout;

/**JAVA 视图节点，相对布局组件的封装（子组件的位置规则在添加之后设置）*/
public class LayoutNode extends ParentContainer {

	// 构建视图节点
	public LayoutNode(Context context) {
		super(context);
	}
	
	// 创建 View 对象
	@Override
	public RelativeLayout onCreateView(Context context) {
		return new RelativeLayout(context);
	}
	
	// 设置子组件在布局中居中
	public final void setCenterInParent(ViewNode child, boolean enabled) {
		setRule(child, RelativeLayout.CENTER_IN_PARENT, enabled);
	}
	
	// 设置子组件水平居中
	public final void setCenterHorizontal(ViewNode child, boolean enabled) {
		setRule(child, RelativeLayout.CENTER_HORIZONTAL, enabled);
	}
	
	// 设置子组件靠布局顶部
	public final void setAlignParentTop(ViewNode child, boolean enabled) {
		setRule(child, RelativeLayout.ALIGN_PARENT_TOP, enabled);
	}
	
	// 设置子组件靠布局左侧
	public final void setAlignParentLeft(ViewNode child, boolean enabled) {
		setRule(child, RelativeLayout.ALIGN_PARENT_LEFT, enabled);
	}
	
	// 设置子组件靠布局右侧
	public final void setAlignParentRight(ViewNode child, boolean enabled) {
		setRule(child, RelativeLayout.ALIGN_PARENT_RIGHT, enabled);
	}
	
	// 设置子组件位于指定 ID 的组件下方
	public final void setBelow(ViewNode child, int anchorId) {
		setAnchor(child, RelativeLayout.BELOW, anchorId);
	}
	
	// 设置子组件位于指定 ID 的组件左侧
	public final void setLeftOf(ViewNode child, int anchorId) {
		setAnchor(child, RelativeLayout.LEFT_OF, anchorId);
	}
	
	// 设置子组件位于指定 ID 的组件右侧
	public final void setRightOf(ViewNode child, int anchorId) {
		setAnchor(child, RelativeLayout.RIGHT_OF, anchorId);
	}
	
	// 添加或移除一条无锚点的规则
	private void setRule(ViewNode child, int verb, boolean enabled) {
		if (enabled) {
			// RelativeLayout.TRUE marks a rule that needs no anchor, such as CENTER_IN_PARENT.
			setAnchor(child, verb, RelativeLayout.TRUE);
		} else {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) child.getView().getLayoutParams();
			params.removeRule(verb);
			// The params are set back so the layout sees the changed rules and lays out again.
			child.getView().setLayoutParams(params);
		}
	}
	
	// 添加一条规则（子组件必须已添加到本布局）
	private void setAnchor(ViewNode child, int verb, int anchorId) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) child.getView().getLayoutParams();
		// anchorId must be the ID of a sibling view in this layout; addRule replaces any earlier
		// value for the same verb.
		params.addRule(verb, anchorId);
		child.getView().setLayoutParams(params);
	}
}
