/*
 * Loads a network image into an ImageNode: it shows the placeholder at once, downloads and decodes
 * on a new thread, then posts the result to the main thread. The URL stored as a view tag lets a
 * late result be dropped when the same view was asked for another image in the meantime, as
 * happens with recycled grid cells.
 */
package framework.image.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

import ui.view.ImageNode;

/**网络图片加载：后台线程下载解码，主线程显示*/
public class ImageLoader {

	// 视图标签键：记录视图最新一次加载的网址，复用的视图只显示最新的那张
	private static final int URL_TAG = -102;
	
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());
	
	// 加载图片：加载中显示 placeholder，失败显示 errorImage（都可为 null，即不显示图片）
	public static void load(ImageNode image, final String url, Drawable placeholder, final Drawable errorImage) {
		final ImageView view = image.getView();
		view.setTag(URL_TAG, url);
		view.setImageDrawable(placeholder);
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try (InputStream in = new URL(url).openStream()) {
					// decodeStream returns null for data it can't decode, which leads to the error
					// image just like a failed download.
					bitmap = BitmapFactory.decodeStream(in);
				} catch (Exception e) {
					e.printStackTrace();
				}
				final Bitmap loaded = bitmap;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// The check compares by reference with the url string of this call, so a
						// later load with an equal but separate string also makes this result be
						// dropped.
						if (view.getTag(URL_TAG) != url)
							return;
						if (loaded != null) {
							view.setImageBitmap(loaded);
						} else {
							view.setImageDrawable(errorImage);
						}
					}
				});
			}
		}).start();
	}
}
