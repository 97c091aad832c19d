package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * 调度器，处理按键事件并把它们传递给当前场景对象。绘制请求也是由它处理。
 */

public final class Director {
	private BaseScene config; // 当前场景对象
	/**
	 * -1 means idle; a scene change sets it to 0, and it returns to -1 after two rendered frames.
	 */
	private int frame = -1;

	public final synchronized void pressKey(int key) {
		// 按下按键
		if (config != null) {
			config.handleKey(key);
		}
	}

	public final synchronized void releaseKey(int key) {
	}

	public final synchronized void render(Graphics g) {
		if (config != null) {
			if (frame != -1) {
				frame++;
			}
			if (frame == 2) { // 切换场景后计满两帧即复位
				frame = -1;
			}
			config.draw(g);
		}
	}

	public final synchronized void tick(int timePassed) {
	}

	public final synchronized void setConfig(BaseScene scene) {
		if (scene != config) {
			this.config = scene;
			// The owner is set only when the scene really changes, so passing the current scene
			// again does not restart the frame count.
			this.config.owner = this;
			frame = 0;
		}
	}
}
