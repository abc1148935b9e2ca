/*
 * Stacks pages full-size in a FrameLayout and shows only the child at currentPage. A horizontal
 * swipe longer than SWIPE_DISTANCE and longer than its vertical travel moves one page forward or
 * back through setCurrentPage. setCurrentPage hides the other pages, can slide the new one in, and
 * notifies the listener.
 */
package framework.core.component;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import ui.view.PageHost;
import ui.view.ParentContainer;
import ui.view.ViewNode;

/**分页视图：一次显示一页，横向滑动切换到相邻页*/
public class PageViewer extends ParentContainer {

	// 横向滑动超过这个距离（像素）才切换页面
	private static final float SWIPE_DISTANCE = 100;
	
	// 当前页
	private int currentPage;
	
	// 页面切换监听器
	private PageChangedListener pageChangedListener;
	
	// 构建视图节点
	public PageViewer(Context context) {
		super(context);
	}
	
	// 创建 View 对象（记录手势起点，抬起时按横向距离切换页面，事件仍交给页面处理）
	@Override
	public FrameLayout onCreateView(Context context) {
		return new FrameLayout(context) {
			private float downX, downY;
			
			@Override
			public boolean dispatchTouchEvent(MotionEvent event) {
				if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
					downX = event.getX();
					downY = event.getY();
				} else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
					float dx = event.getX() - downX;
					if (Math.abs(dx) > SWIPE_DISTANCE && Math.abs(dx) > Math.abs(event.getY() - downY)) {
						// A left swipe goes forward: down at x=300 and up at x=150 gives dx=-150,
						// past 100, so currentPage+1. setCurrentPage ignores an index past either
						// end.
						setCurrentPage(dx < 0 ? currentPage + 1 : currentPage - 1, true);
					}
				}
				// Children get every event too, so taps inside a page still work while the swipe
				// is tracked.
				super.dispatchTouchEvent(event);
				// 接收整个手势
				return true;
			}
		};
	}
	
	// 添加页面（页面的根组件放入分页视图，页面收到 onAddedToParent）
	public final void addPage(PageHost page) {
		page.addInLayout(this);
	}
	
	// 页面铺满分页视图，只有当前页显示
	@Override
	public void addComponent(ViewNode child) {
		getView().addView(child.getView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		// The new child is shown only if its index, the count minus one after adding, equals
		// currentPage; with currentPage 0 only the first page added is visible.
		child.getView().setVisibility(getView().getChildCount() - 1 == currentPage ? View.VISIBLE : View.GONE);
	}
	
	// 切换到指定页（smooth 为 true 时新页面滑入），越界或已是当前页时不变
	public final void setCurrentPage(int index, boolean smooth) {
		if (index < 0 || index >= getView().getChildCount() || index == currentPage)
			return;
		// Direction must be taken before currentPage is overwritten.
		int direction = index > currentPage ? 1 : -1;
		currentPage = index;
		for (int i = 0; i < getView().getChildCount(); i++) {
			getView().getChildAt(i).setVisibility(i == index ? View.VISIBLE : View.GONE);
		}
		if (smooth) {
			View page = getView().getChildAt(index);
			// Going forward, the page starts one width to the right and animates to 0; going back,
			// it comes from the left. Before layout the width is 0, so nothing slides.
			page.setTranslationX(direction * getView().getWidth());
			page.animate().translationX(0);
		}
		// The listener fires for swipes and for direct calls alike, but not for ignored indexes.
		if (pageChangedListener != null)
			pageChangedListener.dispatch(index);
	}
	
	// 设置页面切换监听器
	public final void setPageChangedListener(PageChangedListener pageChangedListener) {
		this.pageChangedListener = pageChangedListener;
	}
	
	// 页面切换监听器接口声明
	public static interface PageChangedListener {
		public void dispatch(int pos);
	}
}
