/*
 * Abstract base for nodes whose view is an AdapterView. Subclasses supply the view, setAdapter2
 * hands it an adapter, and item click and long-click callbacks are stored here. The dispatch
 * methods only forward to those callbacks, and nothing in this class calls them, so whatever
 * receives the list's item events must. ViewNode's constructor calls onCreateView, so a subclass's
 * onCreateView runs before that subclass's own fields are initialised.
 */
package ui.view;

import android.content.Context;
import android.widget.Adapter;
import android.widget.AdapterView;

/**JAVA 视图节点，实现列表视图组件功能单元的封装*/
// 作为一个抽象类，无法直接使用，想用自行定义子类
public abstract class AdapterNode extends ViewNode {
	
	// 定义项目单击回调接口
	private ItemClickCallback itemClickCallback;
	
	// 定义项目长按回调接口
	private ItemLongClickCallback itemLongClickCallback;
	
	// 构建视图节点
	public AdapterNode(Context context) {
		super(context);
	}
	
	// 创建 View 对象
	@Override
	public abstract AdapterView onCreateView(Context context) ;
	
	// 获取视图
	@Override
	public abstract AdapterView getView();
	
	// 设置列表数据适配器
	public final void setAdapter2(Adapter adapter) {
		getView().setAdapter(adapter);
	}
	
	// 设置列表项目的单击事件回调
	public final void setItemClickCallback(ItemClickCallback itemClickCallback) {
		this.itemClickCallback = itemClickCallback;
	}
	
	// 分发项目被单击（事件）
	public final void dispatchItemClick(ViewNode item, int position) {
		// 手动触发 单击项目回调
		if (itemClickCallback != null)
			itemClickCallback.dispatch(item, position);
	}

	// 设置列表项目的长按回调
	public final void setItemLongClickCallback(ItemLongClickCallback itemLongClickCallback) {
		this.itemLongClickCallback = itemLongClickCallback;
	}
	
	// 分发项目被长按（事件）
	public final boolean dispatchItemLongClick(ViewNode item, int position) {
		// 手动触发 长按项目回调
		if (itemLongClickCallback != null)
			return itemLongClickCallback.dispatch(item, position);
			
		// With no callback, the long click reports false, meaning it was not consumed.
		return false;
	}
	
	// 项目单击回调接口声明
	public static interface ItemClickCallback {
		// 回调函数声明
		public void dispatch(ViewNode item, int position);
	}
	
	// 项目长按回调接口声明
	public static interface ItemLongClickCallback {
		// 回调函数声明 
		public boolean dispatch(ViewNode item, int position);
	}
	
}
