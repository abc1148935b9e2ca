package ui.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;

/**JAVA 视图节点，实现 UI 组件功能单元的封装*/
public class ViewNode extends BaseNode {

	// 定义视图
	protected View view;
	// 定义点击回调接口
	private ClickCallback clickCallback;
	// 定义手势检测
	private  GestureDetector detector;
	
	// 构建视图节点对象
	public ViewNode(Context context) {
		// The constructor calls onCreateView and then onSetup. Because both run from here, an
		// override must not rely on subclass field initializers, which have not run yet.
		super(context);
		
		// 创建视图
		view = onCreateView(context);
		//将 JAVA 视图节点对象保存在 View 的标签属性中
		view.setTag(this);
		// 交由子类完成初始化
		onSetup();
	}
	
	// 视图创建（构建节点时回调此方法，以便生成 View 对象）
	public View onCreateView(Context context) {
		return new View(context);
	}
	
	// 获取视图
	public View getView () {
		return view;
	}
	
	// 交由子类实现组件部分功能
	public void onSetup() {}
	
	// 设置组件 ID
	public final void setViewId(int viewId) {
		view.setId(viewId);
	}
	
	// 设置宽度
	public final void setWidth(int width) {
		
		// 获取布局参数
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		// Before the view is added to a parent it has no layout params, so the call silently does
		// nothing. Size a node after adding it.
		if (layoutParams == null) {
			return;
		}
		// 设置宽度
		layoutParams.width =width;
		// 应用布局参数
		view.setLayoutParams(layoutParams);
		
	}
	
	// 设置高度
	public final void setHeight(int height) {
		// 获取布局参数
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		if (layoutParams == null) {
			return;
		}
		// 设置高度
		layoutParams.height =height;
		// 应用布局参数
		view.setLayoutParams(layoutParams);
	}
	
	// 设置组件 X 坐标
	public final void setTranslationX(int x) {
		// 设置组件 X 轴坐标
		view.setTranslationX(x);
	}
	
	// 设置组件 Y 坐标
	public final void setTranslationY(int y) {
		// 设置组件 Y 轴坐标
		view.setTranslationY(y);
	}
	
	// 设置组件的内间距（四个方向均一致）
	public final void setPadding(int padding) {
		view.setPadding(padding, padding, padding, padding);
	}
	
	// 设置组件透明度
	public final void setAlpha(double alpha) {
		view.setAlpha((float)alpha);
	}
	
	// 设置视图是否显示
	public final void setVisible(boolean visible) {
		
		if (visible) {
			view.setVisibility(View.VISIBLE);
		} else {
			// GONE removes the view from layout entirely, not just from sight.
			view.setVisibility(View.GONE);
		}
		
	}
	
	// 设置组件的背景颜色
	public final void setBackgroundColor(int color) {
		view.setBackgroundColor(color);
	}
	
	// 刷新组件显示
	public final void invalidateView() {
		view.invalidate();
	}
	
	// 设置组件是否可以响应点击事件
	public final void setClickable(boolean clickable) {
		if (clickable) {
			// Each call with true installs a fresh listener that replaces any earlier one. A null
			// callback makes a click do nothing.
			view.setOnClickListener(new View.OnClickListener() {
			//setOnClickListener：设置 视图点击事件监听器，onClick：当视图被点击时被触发
				
				@Override
				public void onClick(View view) {
					dispatchClick();				// 触发分发单击事件
				}
			});
		} else {
			view.setOnClickListener(null);
		}
		// 放在设置监听器之后：setOnClickListener 会把视图重新设为可点击
		view.setClickable(clickable);
		
	}
	
	// 设置组件的单击事件回调
	public final void setClickCallback(ClickCallback clickCallback) {
		this.clickCallback = clickCallback;
	}
	
	// 单击事件分发
	public final void dispatchClick() {
		if (clickCallback != null)
			clickCallback.dispatch();			// 移交具体的回调执行逻辑
	}	
	
	// 单击事件回调接口声明
	public static interface ClickCallback {
		// 回调声明函数
		public void dispatch();
	}
}
