package mi.theme.miui;

import android.Manifest;

import ui.view.AppHelper;
import ui.view.BasePage;
import ui.view.StorageUtil;

import framework.android.core.ZipUtil;
import framework.android.core.FileUtil;

public class MiuiUnzipActivity extends BasePage
{

    @Override
    public void onInit()
    {
        //打开时申请存储权限，结果交给 onPermissionsResult
        requestPermissions(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }

    @Override
    public void onPageStart()
    {
        AppHelper.setLightStatusBar(this, false);
        AppHelper.setStatusBarColor(this, 0xFF000000);
        AppHelper.setNavigationBarLightMode(this, false);
        AppHelper.setNavigationBarColor(this, 0xFF000000);
        AppHelper.setFullscreen(this, 1);
    }

    /**
     * This runs whenever any permission result arrives, whatever was granted. The zip is deleted
     * only after a successful unzip, so a failed extract leaves the copy in place. MainPage
     * opens either way.
     */
    @Override
    public void onPermissionsResult(int code, String[] permissions, int[] grantResults)
    {
        //从资源复制压缩包，解压成功后删除压缩包
        FileUtil.copyAsset(this, "miui.zip", StorageUtil.getStoragePath() + "/.blueberry/miui/miui.zip");
        if (ZipUtil.unzip(StorageUtil.getStoragePath() + "/.blueberry/miui/miui.zip", StorageUtil.getStoragePath() + "/.blueberry/miui/"))
        {
            FileUtil.delete(StorageUtil.getStoragePath() + "/.blueberry/miui/miui.zip");
        }
        AppHelper.newActivity(this, MainPage.class);
    }
}
