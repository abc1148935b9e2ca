/*
 * Shows a grid whose cells are pages: the adapter reports itemCount cells and asks the
 * CreateItemListener to build or refill a PageHost for each position. A recycled cell view hands
 * back the PageHost stored under its PageHost.ID tag. Taps go to dispatchItemClick with the
 * ViewNode held as the cell view's plain tag. setCreateItemListener must be called before the grid
 * shows a nonzero count, because getView calls the listener directly.
 */
package framework.core.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import ui.view.AdapterNode;
import ui.view.PageHost;
import ui.view.ViewNode;

/**JAVA 视图节点，网格列表：每个单元是一个 PageHost 页面，滚出的单元按 PageHost.ID 标签复用*/
public class GridListView extends AdapterNode {

	// 项目数量
	private int itemCount;
	
	// 创建单元监听器
	private CreateItemListener createItemListener;
	
	// 单元数据适配器
	private final BaseAdapter adapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return itemCount;
		}
		
		@Override
		public Object getItem(int position) {
			// Items carry no data of their own; the position stands for the item and its ID.
			return position;
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is a cell the grid scrolled out; its PageHost.ID tag gives the listener
			// the old page to refill instead of building a new one.
			PageHost recycled = convertView == null ? null : (PageHost) convertView.getTag(PageHost.ID);
			return createItemListener.dispatch(position, recycled).getLayout().getView();
		}
	};
	
	// 构建视图节点
	public GridListView(Context context) {
		super(context);
		setAdapter2(adapter);
		getView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
				// The cell's plain tag is cast to ViewNode, so every cell root view must carry its
				// node as that tag.
				dispatchItemClick((ViewNode) item.getTag(), position);
			}
		});
	}
	
	// 创建 View 对象
	@Override
	public GridView onCreateView(Context context) {
		return new GridView(context);
	}
	
	// 获取视图
	@Override
	public GridView getView() {
		return (GridView) view;
	}
	
	// 设置列数
	public final void setColumnCount(int columns) {
		getView().setNumColumns(columns);
	}
	
	// 设置项目数量并刷新列表
	public final void setItemCount(int count) {
		itemCount = count;
		// notifyDataSetChanged makes the grid ask getCount and getView again, so a new count shows
		// at once.
		adapter.notifyDataSetChanged();
	}
	
	// 设置是否显示滚动条
	public final void setScrollBarEnabled(boolean enabled) {
		getView().setVerticalScrollBarEnabled(enabled);
	}
	
	// 设置是否有越界回弹效果
	public final void setOverScrollEnabled(boolean enabled) {
		getView().setOverScrollMode(enabled ? View.OVER_SCROLL_ALWAYS : View.OVER_SCROLL_NEVER);
	}
	
	// 设置创建单元监听器
	public final void setCreateItemListener(CreateItemListener createItemListener) {
		this.createItemListener = createItemListener;
	}
	
	// 创建单元监听器接口声明（pageCell 是可复用的旧单元，没有时为 null）
	public static interface CreateItemListener {
		public PageHost dispatch(int position, PageHost pageCell);
	}
}
