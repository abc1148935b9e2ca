/*
 * Wraps a horizontal ProgressDialog whose maximum is fixed at 100, so setProgress takes a
 * percentage; the other methods pass straight through to the dialog.
 */
package framework.core.component;

import android.app.ProgressDialog;
import android.content.Context;

/**进度对话框：标题、消息和 0 到 100 的进度条*/
public class ProgressDialogBox {

	private final ProgressDialog dialog;
	
	public ProgressDialogBox(Context context) {
		dialog = new ProgressDialog(context);
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setMax(100);
	}
	
	public final void setTitle(String title) {
		dialog.setTitle(title);
	}
	
	public final void setMessage(String message) {
		dialog.setMessage(message);
	}
	
	public final void setProgress(int progress) {
		// With the maximum at 100, a value of 50 fills half the bar.
		dialog.setProgress(progress);
	}
	
	public final void setCancelable(boolean cancelable) {
		dialog.setCancelable(cancelable);
	}
	
	public final void show() {
		dialog.show();
	}
	
	public final void dismiss() {
		dialog.dismiss();
	}
}
