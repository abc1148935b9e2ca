/*
 * Shows an error toast through the running app's context, with the exception message appended on a
 * second line.
 */
package framework.widget.extra;

import ui.view.AppBase;

import android.widget.Toast;

/**错误提示（用正在运行的应用显示，不需要页面）*/
public class ErrorTip {

	// 显示错误提示，有异常时在下一行附上异常信息；duration 超过 2000 毫秒时用长时提示
	public static void showError(String text, Throwable error, int duration) {
		String message = error == null ? text : text + "\n" + error.getMessage();
		// Durations up to 2000 give the short toast; 3000, for example, gives the long one.
		Toast.makeText(AppBase.getRunningApp(), message, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}
}
