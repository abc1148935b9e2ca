/*
 * Static helpers that act on an Activity: start or finish pages, open a URL in a viewer app, show
 * toasts, and change the title bar, status bar, navigation bar and fullscreen state. The two
 * light-bar setters share setSystemUiFlag, so changing one flag leaves the other flags on the
 * decor view as they were.
 */
package ui.view;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

/**活动（页面）常用操作*/
public class AppHelper {

	// 打开新页面
	public static void newActivity(Activity activity, Class<?> page) {
		activity.startActivity(new Intent(activity, page));
	}
	
	// 关闭页面
	public static void finishPage(Activity activity) {
		activity.finish();
	}
	
	// 设置标题栏是否显示
	public static void setTitleBarVisible(Activity activity, boolean visible) {
		ActionBar bar = activity.getActionBar();
		// Themes without an action bar return null, and the call then does nothing.
		if (bar == null)
			return;
		if (visible) {
			bar.show();
		} else {
			bar.hide();
		}
	}
	
	// 设置状态栏颜色
	public static void setStatusBarColor(Activity activity, int color) {
		// Window.setStatusBarColor and setNavigationBarColor exist only from API level 21.
		activity.getWindow().setStatusBarColor(color);
	}
	
	// 设置导航栏颜色
	public static void setNavigationBarColor(Activity activity, int color) {
		activity.getWindow().setNavigationBarColor(color);
	}
	
	// 设置状态栏为亮色模式（深色图标）
	public static void setLightStatusBar(Activity activity, boolean light) {
		setSystemUiFlag(activity, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, light);
	}
	
	// 设置导航栏为亮色模式（深色图标）
	public static void setNavigationBarLightMode(Activity activity, boolean light) {
		setSystemUiFlag(activity, View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, light);
	}
	
	// 设置全屏（非 0 隐藏状态栏，0 恢复显示）
	public static void setFullscreen(Activity activity, int mode) {
		if (mode != 0) {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}
	
	// 显示提示
	public static void showToast(Activity activity, String text, boolean longTime) {
		Toast.makeText(activity, text, longTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}
	
	// 用浏览器打开网址
	public static void openUrl(Activity activity, String url) {
		// With no app to handle the URL, startActivity throws ActivityNotFoundException.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
	
	// 设置或清除一个系统界面标志
	private static void setSystemUiFlag(Activity activity, int flag, boolean enabled) {
		View decor = activity.getWindow().getDecorView();
		int flags = decor.getSystemUiVisibility();
		// OR sets only this bit and AND with its complement clears only this bit, so for example
		// the navigation bar's light mode survives a change to the status bar.
		decor.setSystemUiVisibility(enabled ? flags | flag : flags & ~flag);
	}
}
