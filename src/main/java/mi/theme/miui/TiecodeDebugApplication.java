/*
 * At startup, installs a crash handler and starts a logcat reader bound to this application and a
 * fixed package name.
 */
package mi.theme.miui;

import ui.view.AppBase;

import tdr.util.CrashHandler;
import tdr.util.TDRLogcatReader;

public class TiecodeDebugApplication extends AppBase
{

    @Override
    public void onInit()
    {
        //捕获崩溃日志
        CrashHandler.getInstance().init();
        //开启监听日志
        TDRLogcatReader.onContext(this,"com.tiecode.develop");
    }
    
}
