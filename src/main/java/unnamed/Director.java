package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * 调度器，处理按键事件并把它们传递给当前场景对象。绘制请求也是由它处理。
 */

public final class Director {
	private BaseScene scene; // 当前场景对象
	/**
	 * -1 means idle; a scene change sets it to 0, and it returns to -1 after two rendered frames.
	 */
	private int frame = -1;

	public final synchronized void pressKey(int key) {
		// 按下按键
		if (scene != null) {
			scene.handleKey(key);
		}
	}

	public final synchronized void releaseKey(int key) {
	}

	public final synchronized void render(Graphics g) {
		if (scene != null) {
			if (frame != -1) {
				frame++;
			}
			if (frame == 2) { // 切换场景后计满两帧即复位
				frame = -1;
			}
			scene.draw(g);
		}
	}

	public final synchronized void tick(int timePassed) {
	}

	public final synchronized void setScene(BaseScene next) {
		if (next != scene) {
			this.scene = next;
			// The navigator is set only when the scene really changes, so passing the current scene
			// again does not restart the frame count.
			this.scene.navigator = this;
			frame = 0;
		}
	}

	// 游戏停在提示上：清除按键状态，恢复游戏时按住的键不再起作用
	public final void resetKeys() {
		BaseCanvas.resetKeys();
	}

	// 帮助画面的背景图
	public final void openOptions() {
		Projectile.menuBackground = Projectile.load("/menu_bg.png");
	}

	// 声音设置画面的图片
	public final void openSoundSetting() {
		Projectile.logo = Projectile.load("/logo.png");
		Projectile.icons = Projectile.load("/icons.png");
	}
}
