/*
 * Base activity that runs onInit and then onPageStart once inside onCreate, and passes permission
 * results on to onPermissionsResult. Subclasses override these empty hooks and call setLayout to
 * show a node tree.
 */
package ui.view;

import android.app.Activity;
import android.os.Bundle;

/**活动（页面）基类：创建时先 onInit 构建界面，随后 onPageStart 一次*/
public class BasePage extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Runs after super.onCreate, so the window exists when onInit sets the content view.
		onInit();				// 构建界面
		onPageStart();			// 界面构建完成后执行一次
	}
	
	public void onInit() {}
	
	public void onPageStart() {}
	
	// 设置页面的根组件
	public void setLayout(ViewNode root) {
		setContentView(root.getView());
	}
	
	// 权限申请结果交给 onPermissionsResult
	@Override
	public void onRequestPermissionsResult(int code, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(code, permissions, grantResults);
		onPermissionsResult(code, permissions, grantResults);
	}
	
	public void onPermissionsResult(int code, String[] permissions, int[] grantResults) {}
}
