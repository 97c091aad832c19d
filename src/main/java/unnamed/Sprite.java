/*
 * Holds a tile's position, width, kind and mark flag, and draws it as one 16 by 16 cell from the
 * top row of its image, shifted horizontally by the scene position.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// 精灵：按类型从图片中截取16x16的区域绘制

public final class Sprite {
	private int x; // 横坐标
	private int y; // 纵坐标
	private int width; // 宽度
	private int kind; // 类型
	private boolean marked = false; // 标记
	private Image image;

	Sprite(int x, int y, int width, int kind, Image image) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.image = image;
		this.kind = kind;
	}

	// 返回精灵的横坐标
	public final int getX() {
		return x;
	}

	// 返回精灵的纵坐标
	public final int getY() {
		return y;
	}

	// 标记
	public final void mark(boolean x) {
		marked = x;
	}

	public final boolean isMarked() {
		return marked;
	}

	// 返回精灵的宽度
	public final int getWidth() {
		return width;
	}

	// 返回精灵的种类
	public final int getKind() {
		return kind;
	}

	// 下移一格
	public final void fall(int row, int maxLen) {
		// Both arguments are ignored; each call moves the sprite down one 16-pixel cell.
		y += 16; // 纵坐标比当前位置下移16像素
	}

	// 画精灵
	public final void draw(Graphics g, int scene_pos) {
		// Kinds 0, 1, 3, 5 and 6 take the cells at x 0, 16, 32, 64 and 80, kinds 4 and 7 share x
		// 48, and kind 2 or any other kind draws nothing.
		switch (kind) {
		case 0:
			g.drawRegion(image, 0, 0, 16, 16, 0, x + scene_pos, y, 0);
			break;
		case 1:
			g.drawRegion(image, 16, 0, 16, 16, 0, x + scene_pos, y, 0);
			break;
		case 3:
			g.drawRegion(image, 32, 0, 16, 16, 0, x + scene_pos, y, 0);
			break;
		case 4:
		case 7:
			g.drawRegion(image, 48, 0, 16, 16, 0, x + scene_pos, y, 0);
			break;
		case 5:
			g.drawRegion(image, 64, 0, 16, 16, 0, x + scene_pos, y, 0);
			break;
		case 6:
			g.drawRegion(image, 80, 0, 16, 16, 0, x + scene_pos, y, 0);
			break;
		default:
			break;
		}
	}
	
}
