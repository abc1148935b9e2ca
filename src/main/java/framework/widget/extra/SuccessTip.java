/*
 * Shows a success toast through the running app's context, long when duration exceeds 2000 ms and
 * short otherwise.
 */
package framework.widget.extra;

import android.widget.Toast;

import ui.view.AppBase;

/**成功提示（用正在运行的应用显示，不需要页面）*/
public class SuccessTip {

	// 显示提示，duration 超过 2000 毫秒时用长时提示
	public static void showSuccess(String text, int duration) {
		Toast.makeText(AppBase.getRunningApp(), text, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}
}
