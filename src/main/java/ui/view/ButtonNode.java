/*
 * Wraps a FrameLayout whose outline is a rounded rectangle of cornerRadius and clips to it, so the
 * background and children follow the corners and the elevation shadow takes the same shape.
 */
package ui.view;

import android.content.Context;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

/**JAVA 视图节点，圆角卡片组件的封装（背景色按圆角裁剪）*/
public class ButtonNode extends ParentContainer {

	// 圆角半径
	private float cornerRadius;
	
	// 构建视图节点
	public ButtonNode(Context context) {
		super(context);
	}
	
	// 创建 View 对象
	@Override
	public FrameLayout onCreateView(Context context) {
		FrameLayout card = new FrameLayout(context);
		// 轮廓为圆角矩形，背景与子组件都按轮廓裁剪
		card.setOutlineProvider(new ViewOutlineProvider() {
			@Override
			public void getOutline(View view, Outline outline) {
				outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornerRadius);
			}
		});
		card.setClipToOutline(true);
		return card;
	}
	
	// 设置圆角半径
	public final void setCornerRadius(float radius) {
		cornerRadius = radius;
		// The outline provider reads cornerRadius only when asked, so invalidateOutline is needed
		// for a new radius to show.
		view.invalidateOutline();
	}
	
	// 设置卡片阴影高度
	public final void setCardElevation(float elevation) {
		view.setElevation(elevation);
	}
}
