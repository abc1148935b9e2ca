/*
 * Returns the absolute path of the shared external storage root.
 */
package ui.view;

import android.os.Environment;

/**存储路径工具*/
public class StorageUtil {

	// 获取外部存储根目录
	public static String getStoragePath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
}
