/*
 * Image node wrapping an ImageView. Its setters take an image from resources or from a file path,
 * and set the scale type either directly or through a numeric index mapped to the constants in
 * ScaleTypes.
 */
package ui.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

/**JAVA 视图节点，实现图像视图组件功能单元的封装*/
public class ImageNode extends ViewNode {

	// 构建视图节点对象
	public ImageNode(Context context) {
		super(context);
	}
	
	// 创建 View 对象
	@Override
	public ImageView onCreateView(Context context) {
		return new ImageView(context);
	}
	
	// 获取视图
	@Override
	public ImageView getView () {
		return (ImageView) view;
	}
	
	// 设置图片资源
	public final void setImageResource2(int resid) {
		getView().setImageResource(resid);
	}
	
    // 设置图片路径
	public final void setImagePath(String path) {
		// decodeFile reads and decodes the whole file on the calling thread and returns null when
		// it cannot. A null bitmap clears the image.
		getView().setImageBitmap(BitmapFactory.decodeFile(path));
	}
	
	// 设置图片缩放类型编号
	public final void setScaleTypeIndex(int index) {
		// Indexes 0..7 map in this order; for example, 6 gives centerCrop. Any other index matches
		// no case and leaves the scale type unchanged.
		switch (index) {
			case 0:
				setScaleType2(ScaleTypes.fitXY);
				break;
			case 1:
				setScaleType2(ScaleTypes.center);
				break;
			case 2:
				setScaleType2(ScaleTypes.fitStart);
				break;
			case 3:
				setScaleType2(ScaleTypes.fitCenter);
				break;
			case 4:
				setScaleType2(ScaleTypes.fitEnd);
				break;
			case 5:
				setScaleType2(ScaleTypes.matrix);
				break;
			case 6:
				setScaleType2(ScaleTypes.centerCrop);
				break;
			case 7:
				setScaleType2(ScaleTypes.centerInside);
				break;
		}
	}
	
	// 设置图片缩放类型
	public final void setScaleType2(ImageView.ScaleType type) {
		getView().setScaleType(type);
	}
}
