/*
 * Wraps a scrolling child in a FrameLayout and, when the finger lifts, turns a long enough
 * vertical pull into a refresh or load-more call. A pull down counts only while the child can't
 * scroll further up, and a pull up only while it can't scroll further down. The refreshing and
 * loading flags block repeat calls until the owner calls finishRefresh or finishLoadMore.
 */
package framework.widget.extra;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import ui.view.ParentContainer;

/**JAVA 视图节点，刷新容器：列表在顶部时下拉触发刷新，在底部时上拉触发加载更多*/
public class RefreshLayout extends ParentContainer {

	// 竖直拉动超过这个距离（像素）才触发
	private static final float PULL_DISTANCE = 150;
	
	private boolean refreshEnabled;
	private boolean loadMoreEnabled;
	
	// 正在刷新或加载时不再触发，直到 finishRefresh / finishLoadMore
	private boolean refreshing;
	private boolean loading;
	
	private RefreshListener refreshListener;
	private LoadMoreListener loadMoreListener;
	
	// 构建视图节点
	public RefreshLayout(Context context) {
		super(context);
	}
	
	// 创建 View 对象（记录手势起点，抬起时按竖直距离判断，事件仍交给列表处理）
	@Override
	public FrameLayout onCreateView(Context context) {
		return new FrameLayout(context) {
			private float downY;
			
			@Override
			public boolean dispatchTouchEvent(MotionEvent event) {
				if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
					downY = event.getY();
				} else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
					onPull(event.getY() - downY);
				}
				// Children still get every event, so the list keeps scrolling normally while the
				// pull is measured.
				super.dispatchTouchEvent(event);
				// 接收整个手势
				return true;
			}
		};
	}
	
	// 处理一次竖直拉动（dy 向下为正）
	private void onPull(float dy) {
		// The first child is taken as the list, so one must be added before any gesture.
		View list = getView().getChildAt(0);
		// Example: down at y=100 and up at y=300 gives dy=200, over 150, so refresh fires if the
		// list is already at its top.
		if (dy > PULL_DISTANCE && refreshEnabled && !refreshing && !list.canScrollVertically(-1)) {
			// The flag is set even without a listener, so pulls stay blocked until finishRefresh.
			refreshing = true;
			if (refreshListener != null)
				refreshListener.dispatch();
		} else if (dy < -PULL_DISTANCE && loadMoreEnabled && !loading && !list.canScrollVertically(1)) {
			loading = true;
			if (loadMoreListener != null)
				loadMoreListener.dispatch();
		}
	}
	
	public final void setRefreshEnabled(boolean enabled) {
		refreshEnabled = enabled;
	}
	
	public final void setLoadMoreEnabled(boolean enabled) {
		loadMoreEnabled = enabled;
	}
	
	// 刷新结束，可以再次下拉
	public final void finishRefresh() {
		refreshing = false;
	}
	
	// 加载结束，可以再次上拉
	public final void finishLoadMore() {
		loading = false;
	}
	
	public final void setRefreshListener(RefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}
	
	public final void setLoadMoreListener(LoadMoreListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}
	
	// 刷新监听器接口声明
	public static interface RefreshListener {
		public void dispatch();
	}
	
	// 加载更多监听器接口声明
	public static interface LoadMoreListener {
		public void dispatch();
	}
}
