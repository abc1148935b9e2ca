package ui.view;

import android.app.Application;
import android.content.Context;

// APP 系统起点
public class AppBase extends Application {

	@Override
	protected void attachBaseContext(Context base) 
	{
		// 调用父类方法
		super.attachBaseContext(base); 
		
		// These hooks run after super.attachBaseContext, so the base context is already set. Both
		// run before onCreate's hooks.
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
	
	public void onPreInit() {}
	
	public void onInit() {}
	
	public void initAfterAttach() {}
	
	public void initAfterCreate() {}
	
}
