/*
 * Plays one sound at a time from a URL or file path: each call releases the previous MediaPlayer,
 * then prepares the new one asynchronously and starts it once prepared.
 */
package framework.core.component;

import android.media.MediaPlayer;

import java.io.IOException;

/**音频播放：准备好后开始播放网址或文件中的声音*/
public class AudioPlayer {

	// 当前的播放器（再次播放时释放上一个）
	private MediaPlayer player;
	
	// 播放声音，loop 为 true 时循环播放
	public final void play(String url, boolean loop) {
		if (player != null)
			player.release();
		player = new MediaPlayer();
		player.setLooping(loop);
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mediaPlayer) {
				mediaPlayer.start();
			}
		});
		try {
			player.setDataSource(url);
			// prepareAsync returns at once; playback begins in onPrepared, and a bad source is
			// only printed.
			player.prepareAsync();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
