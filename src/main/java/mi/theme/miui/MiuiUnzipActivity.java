package mi.theme.miui;

import framework.android.core.ActivityUtil;
import framework.android.core.BaseActivity;
import framework.android.core.StorageUtil;
import framework.android.core.ZipUtil;
import framework.android.core.FileUtil;

public class MiuiUnzipActivity extends BaseActivity
{

    @Override
    public void onInit()
    {
    }

    @Override
    public void onReady()
    {
        ActivityUtil.setStatusBar(this, false);
        ActivityUtil.setNavigationBar(this, 0xFF000000);
        ActivityUtil.setStatusBarLight(this, false);
        ActivityUtil.setNavigationBarColor(this, 0xFF000000);
        ActivityUtil.setFullscreen(this, 1);
    }

    /**
     * This runs whenever any permission result arrives, whatever was granted. The zip is deleted
     * only after a successful unzip, so a failed extract leaves the copy in place. MainActivity
     * opens either way.
     */
    @Override
    public void onPermissionsResult(int code, String[] permissions, int[] grantResults)
    {
        //从资源复制压缩包，解压成功后删除压缩包
        FileUtil.copyAsset(this, "miui.zip", StorageUtil.getExternalPath() + "/.blueberry/miui/miui.zip");
        if (ZipUtil.unzip(StorageUtil.getExternalPath() + "/.blueberry/miui/miui.zip", StorageUtil.getExternalPath() + "/.blueberry/miui/"))
        {
            FileUtil.delete(StorageUtil.getExternalPath() + "/.blueberry/miui/miui.zip");
        }
        ActivityUtil.newActivity(this, MainActivity.class);
    }
}
