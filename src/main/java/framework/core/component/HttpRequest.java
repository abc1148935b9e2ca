/*
 * Runs GET requests and file downloads on a new thread per call, then posts results, progress and
 * failures to the main looper so every listener runs on the UI thread. Both paths open their
 * connection through open, which encodes the URL, applies the timeout and cookie, and turns a
 * status of 400 or more into an IOException that ends in postFailure. Listeners are shared fields
 * read when each posted task runs, so one instance running several requests sends all of their
 * results to the same listeners.
 */
package framework.core.component;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**网络请求：在后台线程中请求或下载，结果在主线程上交给监听器*/
public class HttpRequest {

	// 主线程处理器
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	
	// 监听器在结果送达时读取，所以发起请求之后再设置也来得及
	private SuccessListener successListener;
	private ProgressListener progressListener;
	private DownloadCompleteListener downloadCompleteListener;
	private FailureListener failureListener;
	
	// GET 请求，响应按 charset 解码后交给成功监听器
	public final void getAsync(final String url, final String cookie, final int timeout, final String charset) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection connection = open(url, cookie, timeout);
					ByteArrayOutputStream data = new ByteArrayOutputStream();
					try (InputStream in = connection.getInputStream()) {
						// A total of -1 turns progress reporting off for plain requests.
						copy(in, data, -1);
					}
					final byte[] bytes = data.toByteArray();
					// An unknown charset name throws UnsupportedEncodingException, which is caught
					// below and reported as a failure.
					final String text = new String(bytes, charset);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							// A plain request saves nothing, so responseFilePath is always null
							// here.
							if (successListener != null)
								successListener.dispatch(text, bytes, null);
						}
					});
				} catch (Exception e) {
					postFailure(e);
				}
			}
		}).start();
	}
	
	// 下载文件到 path（自动创建上级目录），过程中报告进度百分比；失败时删除不完整的文件
	public final void downloadAsync(final String url, final String path, final String cookie, final int timeout, final String charset) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				File file = new File(path);
				try {
					HttpURLConnection connection = open(url, cookie, timeout);
					// Folders are made only after open succeeded, so a rejected status creates no
					// folders.
					file.getParentFile().mkdirs();
					try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
						// getContentLengthLong is -1 when the server sends no length, and copy
						// then posts no progress.
						copy(in, out, connection.getContentLengthLong());
					}
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							if (downloadCompleteListener != null)
								downloadCompleteListener.dispatch(path);
						}
					});
				} catch (Exception e) {
					// Deleting on any failure keeps a partial file from looking complete; after a
					// rejected status the file was never created, so nothing is removed.
					file.delete();
					postFailure(e);
				}
			}
		}).start();
	}
	
	// 打开连接；状态码 400 及以上算作失败
	private static HttpURLConnection open(String url, String cookie, int timeout) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(encodeUrl(url)).openConnection();
		connection.setConnectTimeout(timeout);
		connection.setReadTimeout(timeout);
		if (cookie != null)
			connection.setRequestProperty("Cookie", cookie);
		// getResponseCode sends the request, so the timeouts and cookie must be set before it.
		int code = connection.getResponseCode();
		if (code >= 400)
			throw new IOException("HTTP " + code + " " + url);
		return connection;
	}
	
	// 网址中的中文和空格按 UTF-8 百分号编码，其余字符（包括已编码的部分）保持原样
	private static String encodeUrl(String url) throws IOException {
		StringBuilder encoded = new StringBuilder();
		for (int i = 0; i < url.length(); ) {
			int codePoint = url.codePointAt(i);
			String character = new String(Character.toChars(codePoint));
			// Advancing by the char count of the code point keeps surrogate pairs together.
			i += character.length();
			// 0x7E is '~', the last printable ASCII character: a space or any non-ASCII character
			// is encoded, while other ASCII, including '%', passes untouched, so "%20" already in
			// the URL stays as it is.
			if (codePoint > 0x7E || codePoint == ' ') {
				// URLEncoder writes a space as '+', which a path takes literally, so it becomes
				// %20; a Chinese character turns into one %XX group per UTF-8 byte.
				encoded.append(URLEncoder.encode(character, "UTF-8").replace("+", "%20"));
			} else {
				encoded.append(character);
			}
		}
		return encoded.toString();
	}
	
	// 复制数据流；total 大于 0 时报告进度
	private void copy(InputStream in, OutputStream out, long total) throws IOException {
		byte[] buffer = new byte[8192];
		long done = 0;
		int count;
		while ((count = in.read(buffer)) != -1) {
			out.write(buffer, 0, count);
			done += count;
			if (total > 0)
				postProgress(done * 100.0 / total);
		}
	}
	
	private void postProgress(final double progress) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (progressListener != null)
					progressListener.dispatch(progress);
			}
		});
	}
	
	private void postFailure(Exception e) {
		// The stack trace is printed on the worker thread; the listener only learns that the
		// request failed, not why.
		e.printStackTrace();
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (failureListener != null)
					failureListener.dispatch();
			}
		});
	}
	
	// 设置请求成功监听器
	public final void setSuccessListener(SuccessListener successListener) {
		this.successListener = successListener;
	}
	
	// 设置下载进度监听器
	public final void setProgressListener(ProgressListener progressListener) {
		this.progressListener = progressListener;
	}
	
	// 设置下载完成监听器
	public final void setDownloadCompleteListener(DownloadCompleteListener downloadCompleteListener) {
		this.downloadCompleteListener = downloadCompleteListener;
	}
	
	// 设置失败监听器
	public final void setFailureListener(FailureListener failureListener) {
		this.failureListener = failureListener;
	}
	
	// 请求成功监听器接口声明
	public static interface SuccessListener {
		public void dispatch(String response, byte[] responseByte, String responseFilePath);
	}
	
	// 下载进度监听器接口声明（0 到 100）
	public static interface ProgressListener {
		public void dispatch(double progress);
	}
	
	// 下载完成监听器接口声明
	public static interface DownloadCompleteListener {
		public void dispatch(String filePath);
	}
	
	// 失败监听器接口声明
	public static interface FailureListener {
		public void dispatch();
	}
}
