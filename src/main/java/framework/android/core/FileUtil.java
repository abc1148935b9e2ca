/*
 * Copies an asset into a file and deletes files; its buffered stream copy is also what ZipUtil
 * uses to write each extracted entry.
 */
package framework.android.core;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

// 文件工具
public class FileUtil {

	// 把 assets 中的文件复制到指定路径（自动创建上级目录）；失败时打印错误，之后的解压会发现文件不全
	public static void copyAsset(Context context, String assetName, String path) {
		File target = new File(path);
		// getParentFile returns null for a bare file name, so path must name a directory part.
		target.getParentFile().mkdirs();
		try (InputStream in = context.getAssets().open(assetName);
				OutputStream out = new FileOutputStream(target)) {
			copy(in, out);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	// 删除文件
	public static void delete(String path) {
		new File(path).delete();
	}
	
	// 复制数据流
	static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int count;
		// read returns -1 only at end of stream; copy leaves both streams open for the caller to
		// close.
		while ((count = in.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
	}
}
