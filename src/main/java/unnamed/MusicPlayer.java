/*
 * Plays one audio resource through a Player, optionally looping forever. The static playing flag
 * is shared by all instances, so while any one plays, every other play call returns at once; stop
 * or a non-looping end of media clears it.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

final class MusicPlayer implements PlayerListener {
	private int state; // 状态
	private boolean loop = false; // 是否循环
	private String mimeType = null; // 资源类型
	private Player player = null; // 播放器
	private String resource = null; // 资源
	private static boolean playing = false; // 是否有音乐正在播放
	private static final int STOP = 2; // 停止

	MusicPlayer(String music, String type, boolean loop) {
		this.resource = music;
		this.mimeType = type;
		this.loop = loop;
		this.state = STOP;
	}

	private void stopPlayer() {
		if (player != null) {
			try {
				player.stop();
				player.removePlayerListener(this);
				player.close();
				player = null;
			} catch (MediaException e) {
				e.printStackTrace();
			}
		}
	}

	public final synchronized void play() {
		try {
			// state becomes 0 once playback starts, so a second play on the same instance is
			// ignored until stop sets it back to STOP.
			if (playing || state != STOP) {
				return;
			}else {
				playing = true;
			}
			
			try {
				player = Manager.createPlayer(getClass().getResourceAsStream(resource), mimeType); // 资源
				player.realize(); // 申请资源
				if (loop) {
					player.setLoopCount(-1); // 循环
				}
				player.addPlayerListener(this); // 注册本侦听器
				player.prefetch(); // 缓冲数据
			}catch (IOException e) {
				e.printStackTrace();
			} catch (MediaException e) {
				e.printStackTrace();
			}
			state = 0;

			player.prefetch(); // 再次缓冲数据
			player.setMediaTime(0); // 设置播放位置，从头开始
			player.start(); // 开始播放
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final synchronized void stop() {
		if (state != STOP) {
			playing = false;
			stopPlayer();
			state = STOP;
		}
	}

	public final void playerUpdate(Player player, String event, Object data) {
		// This releases the player but leaves state at 0, so this instance will not play again
		// until stop is called.
		if (event == PlayerListener.END_OF_MEDIA && !loop) {
			playing = false;
			stopPlayer();
		}
	}
}
