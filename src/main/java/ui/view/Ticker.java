/*
 * Repeats a callback on the main thread every interval milliseconds. start posts the shared tick
 * runnable, which reposts itself before each callback, and stop removes it.
 */
package ui.view;

import android.os.Handler;
import android.os.Looper;

/**定时器：在主线程上每隔指定毫秒触发一次回调*/
public class Ticker {

	// 主线程处理器
	private final Handler handler = new Handler(Looper.getMainLooper());
	
	// 定时回调接口
	private TickCallback tickCallback;
	
	// 间隔（毫秒）
	private int interval;
	
	// 每次触发后按间隔再次排队
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			// Rescheduling before the callback lets a callback that calls stop really stop the
			// timer.
			handler.postDelayed(this, interval);
			if (tickCallback != null)
				tickCallback.dispatch();
		}
	};
	
	// 设置定时回调
	public final void setTickCallback(TickCallback tickCallback) {
		this.tickCallback = tickCallback;
	}
	
	// 启动定时器（再次启动时按新的间隔重新计时）
	public final void start(int interval) {
		this.interval = interval;
		// Removing first keeps a second start from running two tick chains at once.
		handler.removeCallbacks(tick);
		handler.postDelayed(tick, interval);
	}
	
	// 停止定时器
	public final void stop() {
		handler.removeCallbacks(tick);
	}
	
	// 定时回调接口声明
	public static interface TickCallback {
		// 回调函数声明
		public void dispatch();
	}
}
