/*
 * Runs a loop on its own thread that calls tick and repaint until the static exiting flag is set,
 * then destroys the MIDlet. Key events are kept in a shared 14-slot boolean table that other
 * classes in the package can read. Loading the class also builds the shared RecordManager.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.midlet.MIDlet;

public abstract class BaseCanvas extends Canvas implements Runnable {

	/**
	 * Presses set a slot and releases clear it: -1 to -4 map to slots 0 to 3, -5 to 8, -6 to 12,
	 * -7 to 13, and number keys 2, 8, 4, 6, 7, 5 and 3 map to slots 4 to 7 and 9 to 11; other keys
	 * are ignored.
	 */
	static boolean[] keys = new boolean[14]; // 按键当前状态的表记数组
	public static boolean exiting = false; // 为true时结束主循环并退出程序
	private MIDlet midlet;
	public static RecordManager store = new RecordManager();

	public BaseCanvas(MIDlet midlet) {
		this.setFullScreenMode(true);
		this.midlet = midlet;
	}

	protected void showNotify() {
		// 清除按键状态
		for (int k = 0; k < keys.length; ++k) {
			keys[k] = false;
		}
	}

	protected static void resetKeys() {
		// 清除按键状态
		for (int k = 0; k < keys.length; ++k) {
			keys[k] = false;
		}
	}

	public void run() {
		while (!exiting) { // 游戏主循环
			// The delta is always 40 whatever time really passed; with the 45 ms sleep the loop
			// runs at most about 22 frames per second, and an exception from sleep skips that
			// frame's repaint.
			tick(40);

			try {
				Thread.sleep(45L);
				repaint();
			} catch (Exception e) {
			}
		}
		midlet.notifyDestroyed();
	}

	protected void keyPressed(int keyCode) { // 按下按键
		switch (keyCode) {
		case -7:
			keys[13] = true;
			break;
		case -6:
			keys[12] = true;
			break;
		case -5:
			keys[8] = true;
			break;
		case -4:
			keys[3] = true;
			break;
		case -3:
			keys[2] = true;
			break;
		case -2:
			keys[1] = true;
			break;
		case -1:
			keys[0] = true;
			break;
		case KEY_NUM2:
			keys[4] = true;
			break;
		case KEY_NUM3:
			keys[11] = true;
			break;
		case KEY_NUM4:
			keys[6] = true;
			break;
		case KEY_NUM5:
			keys[10] = true;
			break;
		case KEY_NUM6:
			keys[7] = true;
			break;
		case KEY_NUM7:
			keys[9] = true;
			break;
		case KEY_NUM8:
			keys[5] = true;
			break;
		default:
			break;
		}
	}

	protected void keyReleased(int keyCode) { // 释放按键
		switch (keyCode) {
		case -7:
			keys[13] = false;
			break;
		case -6:
			keys[12] = false;
			break;
		case -5:
			keys[8] = false;
			break;
		case -4:
			keys[3] = false;
			break;
		case -3:
			keys[2] = false;
			break;
		case -2:
			keys[1] = false;
			break;
		case -1:
			keys[0] = false;
			break;
		case KEY_NUM2:
			keys[4] = false;
			break;
		case KEY_NUM3:
			keys[11] = false;
			break;
		case KEY_NUM4:
			keys[6] = false;
			break;
		case KEY_NUM5:
			keys[10] = false;
			break;
		case KEY_NUM6:
			keys[7] = false;
			break;
		case KEY_NUM7:
			keys[9] = false;
			break;
		case KEY_NUM8:
			keys[5] = false;
			break;
		default:
			break;
		}
	}

	// 每帧调用一次的游戏逻辑
	public abstract void tick(int delta_time);

}
