/*
 * Item screen and shop. counts is static, so item numbers carry over between ItemMenu objects and
 * games. cursor selects the item that render highlights and draw offers, and buy raises that
 * item's count.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// 道具画面和商店：六种道具及其数量
public final class ItemMenu {
	private static final String[] NAMES = { "加时", "补命", "钥匙", "力量", "冻结", "掩体" };
	static int[] counts = new int[6]; // 各道具的数量
	boolean active = true; // 为false时显示金币不足
	private int cursor; // 选中的道具

	static int getCount(int i) {
		return counts[i];
	}

	static void setCount(int i, int n) {
		counts[i] = n;
	}

	// 道具画面：图标（16像素一列）、名称、数量，选中的加框；数量用字体画出
	void render(Graphics g, Image bg, Image panel, Image pointer, Image icons, Image numbers, Image frame,
			Image header) {
		g.drawImage(bg, 0, 0, 0);
		g.drawImage(header, 120, 10, Graphics.TOP | Graphics.HCENTER);
		g.drawImage(panel, 120, 50, Graphics.TOP | Graphics.HCENTER);
		// Rows are 36 pixels apart, so row 2 sits at y 132.
		g.drawImage(frame, 56, 56 + cursor * 36, 0);
		g.drawImage(pointer, 36, 60 + cursor * 36, 0);
		g.setFont(Display.font);
		g.setColor(0xffffff);
		for (int i = 0; i < 6; i++) {
			int y = 60 + i * 36;
			// Icon i is the 16-pixel column at source x i*16.
			g.drawRegion(icons, i << 4, 0, 16, 16, 0, 60, y, 0);
			g.drawString(NAMES[i] + " x" + counts[i], 90, y, 0);
		}
		if (!active) {
			g.setColor(0xff0000);
			g.drawString("金币不足", 120, 280, Graphics.TOP | Graphics.HCENTER);
		}
	}

	int index() {
		return cursor;
	}

	// 0向下，1向上（两头循环），3回到第一个
	void move(int dir) {
		if (dir == 0) {
			cursor = (cursor + 1) % 6;
		} else if (dir == 1) {
			// Adding 5 mod 6 steps back one with wrap-around: 0 goes to 5.
			cursor = (cursor + 5) % 6;
		} else if (dir == 3) {
			cursor = 0;
		}
		// Any call, even with an unknown dir, clears the not-enough-coins notice.
		active = true;
	}

	// 商店：所选道具，价格50
	void draw(Graphics g) {
		Display.drawBackground(g);
		g.setFont(Display.font);
		g.setColor(0xffffff);
		g.drawString("购买 " + NAMES[cursor], 120, 100, Graphics.TOP | Graphics.HCENTER);
		g.drawString("价格 50 金币", 120, 130, Graphics.TOP | Graphics.HCENTER);
		g.drawString("购买", 2, 300, 0);
		g.drawString("返回", 238, 300, Graphics.TOP | Graphics.RIGHT);
	}

	// 买到一个所选道具
	void buy() {
		// Coins are not changed here.
		counts[cursor]++;
	}
}
