/*
 * Static data shared across scenes: the font, the sprite and enemy lists that loadLayer fills and
 * BaseScene reads, and the music flag.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// 全局显示数据：字体、当前关卡的精灵和敌人、音乐开关
public final class Display {
	static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
	static Vector items = new Vector(); // 精灵（Sprite）
	static Vector enemies = new Vector(); // 敌人（Enemy）
	static boolean musicOn = true; // 音乐开关

	// 黑色填满屏幕
	static void drawBackground(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, 240, 320);
	}

	// 读取图层文件，每条记录3个字节：格子x，格子y，种类。图层0为敌人，图层1为精灵
	static void loadLayer(String name, int layer) {
		DataInputStream dis = new DataInputStream(Display.class.getResourceAsStream(name));
		try {
			// Reading ends at the first IOException, normally end of file, so a trailing record
			// shorter than 3 bytes is dropped; new entries are appended to whatever the lists
			// already hold.
			while (true) {
				// Tile coordinates are scaled to pixels: bytes 3, 11, 0 give an object at 48, 176
				// of kind 0.
				int x = dis.readUnsignedByte() << 4;
				int y = dis.readUnsignedByte() << 4;
				int kind = dis.readUnsignedByte();
				if (layer == 0) {
					enemies.addElement(new Enemy(x, y, kind));
				} else {
					items.addElement(new Sprite(x, y, 16, kind, Projectile.itemSheet));
				}
			}
		} catch (IOException e) {
			// 读到文件末尾
		}
		try {
			dis.close();
		} catch (IOException e) {
		}
	}
}
