/*
 * Connects the canvas to a Director: frames, paints and key events are all forwarded to it, and
 * the first scene is set before the loop thread starts so the first paint already has a scene.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public final class GameCanvas extends BaseCanvas {

	private Director director = new Director(); // 实例化调度器变量

	private NextScene firstScene = new NextScene(0); // 初始场景

	GameCanvas(MIDlet midlet) {
		super(midlet);
		director.setScene(firstScene); // 调用调度器方法setScene()
		new Thread(this).start(); // 开启线程
	}

	public final void tick(int delta_time) {

		director.tick(40); // 调用调度器的tick()方法
	}

	// 负责绘制画面
	protected final void paint(Graphics g) {
		director.render(g); // 将绘制请求转给调度器
	}

	// 按下按键，调用director.pressKey()
	protected final void keyPressed(int keyCode) {
		// The shared key table is updated before the director sees the key.
		super.keyPressed(keyCode);
		director.pressKey(keyCode);
	}

	// 释放按键，调用director.releaseKey()
	protected final void keyReleased(int keyCode) {
		super.keyReleased(keyCode);
		director.releaseKey(keyCode);
	}

	// 显示到前台
	protected final void showNotify() {
		super.showNotify();
	}

	// 移到后台
	protected final void hideNotify() {
		BaseCanvas.resetKeys();
	}
}
