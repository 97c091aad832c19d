/*
 * Front-end scene: with mode 0 it plays the splash first, then shows a three-entry menu. handleKey
 * ignores keys during the splash; otherwise it moves the highlight, opens the ranking, starts a
 * GameScene through navigator, or sets the exit flag.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

// 0：开场过渡后进入主菜单；1：主菜单（开始游戏、排行榜、退出）
public final class NextScene extends BaseScene {
	private static final String[] ENTRIES = { "开始游戏", "排行榜", "退出" };
	private SplashCanvas splash; // 开场的圆点过渡
	private int menuIndex;
	private boolean ranking; // 正在显示排行榜

	NextScene(int mode) {
		if (mode == 0) {
			splash = new SplashCanvas();
		}
	}

	public final void draw(Graphics g) {
		if (splash != null) {
			g.setColor(0xffffff);
			g.fillRect(0, 0, 240, 320);
			splash.paint(g);
			if (splash.isFinished()) {
				// Dropping the splash makes the next draw show the menu.
				splash = null;
			}
			return;
		}
		if (ranking) {
			// The store is opened and closed around every ranking draw.
			BaseCanvas.store.openStore();
			BaseCanvas.store.draw(g);
			BaseCanvas.store.closeStore();
			return;
		}
		Display.drawBackground(g);
		g.setFont(Display.font);
		for (int i = 0; i < ENTRIES.length; i++) {
			g.setColor(i == menuIndex ? 0xffff00 : 0xffffff);
			g.drawString(ENTRIES[i], 120, 130 + i * 30, Graphics.TOP | Graphics.HCENTER);
		}
	}

	public final void handleKey(int code) {
		if (splash != null) {
			return;
		}
		if (ranking) {
			// Only -5 or -7 leaves the ranking; any other key keeps it shown.
			ranking = code != -5 && code != -7;
			return;
		}
		switch (code) {
		case -1:
			// Adding length-1 wraps upward: 0 goes to 2.
			menuIndex = (menuIndex + ENTRIES.length - 1) % ENTRIES.length;
			break;
		case -2:
			menuIndex = (menuIndex + 1) % ENTRIES.length;
			break;
		case -5:
			if (menuIndex == 0) {
				// 从第1条记录读取进度
				BaseCanvas.store.openStore();
				// navigator must already be set by setScene for the new game to be shown.
				GameScene game = new GameScene(BaseCanvas.store.loadState());
				BaseCanvas.store.closeStore();
				navigator.setScene(game);
			} else if (menuIndex == 1) {
				ranking = true;
			} else {
				BaseCanvas.exiting = true;
			}
			break;
		}
	}
}
