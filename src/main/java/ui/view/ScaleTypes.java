/*
 * Gives short field names to the eight ImageView.ScaleType values, so callers write
 * ScaleTypes.fitXY instead of the full enum path. Each field refers to the platform enum constant
 * itself, so == comparisons against ImageView.ScaleType values work.
 */
package ui.view;

import android.widget.ImageView;

/**图像缩放类型常量*/
public class ScaleTypes {
	
	// 静态常量
	public static final ImageView.ScaleType matrix 		= ImageView.ScaleType.MATRIX;			// 使用图像矩阵进行缩放
	/**
	 * The declaration order here differs from the index order in ImageNode.setScaleTypeIndex,
	 * where fitXY is 0 and matrix is 5.
	 */
	public static final ImageView.ScaleType fitXY 		= ImageView.ScaleType.FIT_XY;			// 使用边界框在视图中拉伸图像，填充整个视图
	public static final ImageView.ScaleType fitStart 		= ImageView.ScaleType.FIT_START;		// 将图像缩放到适合视图的大小，并与其在视图内向上对齐
	public static final ImageView.ScaleType fitCenter 	= ImageView.ScaleType.FIT_CENTER;		// 将图像缩放到适合视图的大小，并与其在视图内的中心对齐
	public static final ImageView.ScaleType fitEnd 		= ImageView.ScaleType.FIT_END;		// 将图像缩放到适合视图的大小，并与其在视图内的底部对齐
	public static final ImageView.ScaleType center 		= ImageView.ScaleType.CENTER;			// 将图像居中显示，不进行缩放
	public static final ImageView.ScaleType centerCrop 	= ImageView.ScaleType.CENTER_CROP;	// 保持纵横比缩放图像，使其宽高均大于或等于视图，超出部分被裁剪
	public static final ImageView.ScaleType centerInside 	= ImageView.ScaleType.CENTER_INSIDE;	// 将图像的中心与视图中心对齐，并使用均匀缩放将其缩小（如果有必要）以适合视图。 如果图像小于视图，则不执行缩放。
}
