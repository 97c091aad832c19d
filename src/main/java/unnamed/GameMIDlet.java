/*
 * Entry MIDlet: each startApp call shows a new GameCanvas built with this MIDlet.
 */
package unnamed;

import javax.microedition.midlet.MIDlet;

// 程序入口：创建游戏画布并显示
public final class GameMIDlet extends MIDlet {

	protected void startApp() {
		javax.microedition.lcdui.Display.getDisplay(this).setCurrent(new GameCanvas(this));
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}
}
