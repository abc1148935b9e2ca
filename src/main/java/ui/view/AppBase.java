/*
 * Application subclass that stores itself in a static field as soon as its base context is
 * attached, then runs four hooks in order. onPreInit and initAfterAttach run during attach, and
 * onInit and initAfterCreate run during onCreate. getRunningApp returns null before attach.
 */
package ui.view;

import android.app.Application;
import android.content.Context;

// APP 系统起点
public class AppBase extends Application {

	// 正在运行的应用（没有页面上下文的提示用它显示）
	private static AppBase runningApp;
	
	@Override
	protected void attachBaseContext(Context base) 
	{
		// 调用父类方法
		super.attachBaseContext(base); 
		runningApp = this;
		
		onPreInit();			// 先发阶段操作
		initAfterAttach();		// 后发阶段操作
	}
	
	@Override
	public void onCreate() {
		// 调用父类方法
		super.onCreate();
		
		onInit();				// 先发阶段操作
		initAfterCreate();		// 后发阶段操作
	}
	
	// 获取正在运行的应用
	public static AppBase getRunningApp() {
		return runningApp;
	}
	
	public void onPreInit() {}
	
	public void onInit() {}
	
	public void initAfterAttach() {}
	
	public void initAfterCreate() {}
	
}
