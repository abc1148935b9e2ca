/*
 * Extracts every entry of a zip file into a directory, creating folders as needed and streaming
 * each file entry through FileUtil.copy.
 */
package framework.android.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

// 压缩包工具
public class ZipUtil {

	// 把压缩包解压到目录，全部解压成功返回 true（文件缺失或损坏返回 false）
	public static boolean unzip(String zipPath, String dir) {
		try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath))) {
			boolean any = false;
			// any turns true only after an entry has been handled, including directory entries
			// that continue, so an archive with no entries returns false.
			for (ZipEntry entry; (entry = zip.getNextEntry()) != null; any = true) {
				// Entry names are joined to dir as they are, so a name with path segments lands in
				// subfolders.
				File target = new File(dir, entry.getName());
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				target.getParentFile().mkdirs();
				try (OutputStream out = new FileOutputStream(target)) {
					// On a ZipInputStream, read stops at the end of the current entry, so copy
					// writes just this entry.
					FileUtil.copy(zip, out);
				}
			}
			// 不是压缩包的文件读不出任何条目
			return any;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
