/*
 * Stage banner: each paint draws the banner and the 1-based stage number and counts a frame;
 * isDone turns true after 30 paints.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

// 关卡标题：开场后显示图片和关卡号约30帧
public final class HudPanel {
	private int frames;

	void paint(Graphics g) {
		frames++;
		g.drawImage(Projectile.banner, 120, 120, Graphics.TOP | Graphics.HCENTER);
		g.setFont(Display.font);
		g.setColor(0xffffff);
		g.drawString("第 " + (GameScene.getStage() + 1) + " 关", 120, 130, Graphics.TOP | Graphics.HCENTER);
	}

	boolean isDone() {
		return frames >= 30;
	}
}
