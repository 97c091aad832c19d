/*
 * Static image and music slots are filled by load, which prints the error and gives null on
 * failure. Each open or spawn method has a clear method that sets its slots back to null. Some
 * slots are shared: menuBackground and cursor by the pause and item screens, and itemSheet by coin
 * and boss stages, so clearing one screen also drops them for the other. Each instance moves
 * inside draw, so drawing once per frame is also its update.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 关卡资源（图片、音乐、关卡文件表），每个画面一对载入/释放方法；
 * 对象本身是一颗子弹，或道具5放下的掩体（方向为0）。
 */
public final class Projectile {
	// 每关：地图，敌人图层，精灵图层
	static String[][] stageTable = { { "/map0.bin", "/enemy0.bin", "/item0.bin" },
			{ "/map1.bin", "/enemy1.bin", "/item1.bin" }, { "/map2.bin", "/enemy2.bin", "/item2.bin" },
			{ "/map3.bin", "/enemy3.bin", "/item3.bin" }, { "/map4.bin", "/enemy4.bin", "/item4.bin" },
			{ "/map5.bin", "/enemy5.bin", "/item5.bin" } };

	static MusicPlayer music;
	static Image background, tiles, flameStrip, leftCap, rightCap, cloud, frameLeft, frameRight;
	static Image menuBackground, title, cursor, itemPanel, itemIcons, itemNumbers, itemFrame, itemHeader;
	static Image logo, icons, heroImage, enemyImage, bossImage, itemSheet, banner;

	int x, y; // 位置
	int kind; // 2为子弹，5为掩体
	int life; // 剩余帧数
	private int dir, speed;

	Projectile(int x, int y, int dir, int speed) {
		this.x = x;
		this.y = y;
		this.dir = dir;
		this.speed = speed;
		// dir 0 makes a cover (kind 5) that never moves; any other dir makes a bullet.
		kind = dir == 0 ? 5 : 2;
		life = 40;
	}

	// 移动一帧并画出
	void draw(Graphics g, int cameraX) {
		if (life > 0) {
			// Example: dir -1, speed 2 moves 5 pixels left per frame, 200 pixels over 40 frames.
			x += dir * (speed + 3);
			life--;
		}
		if (kind == 2) {
			g.setColor(0xffff00);
			g.fillArc(x + cameraX, y, 6, 6, 0, 360);
		} else {
			g.setColor(0x808080);
			g.fillRect(x + cameraX, y, 16, 24);
		}
	}

	void moveTo(int x, int y) {
		this.x = x;
		this.y = y;
	}

	static Image load(String name) {
		try {
			return Image.createImage(name);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	// 关卡图片和音乐
	static void initLevel() {
		background = load("/bg.png");
		tiles = load("/tiles.png");
		leftCap = load("/cap_left.png");
		rightCap = load("/cap_right.png");
		cloud = load("/cloud.png");
		frameLeft = load("/frame_left.png");
		frameRight = load("/frame_right.png");
		heroImage = load("/hero.png");
		music = new MusicPlayer("/music.mid", "audio/midi", true);
	}

	static void releaseResources() {
		// Stops the music before dropping the reference to it.
		if (music != null) {
			music.stop();
		}
		music = null;
		background = tiles = leftCap = rightCap = heroImage = null;
		endIntro();
	}

	// 开场动画结束，释放云和边框
	static void endIntro() {
		cloud = frameLeft = frameRight = null;
	}

	// 各关的敌人
	static void spawnPlayer() {
		enemyImage = load("/enemy0.png");
	}

	static void spawnStone() {
		enemyImage = load("/enemy2.png");
	}

	static void spawnWater() {
		enemyImage = load("/enemy4.png");
		flameStrip = load("/flame.png");
	}

	static void clearWorld() {
		enemyImage = flameStrip = null;
	}

	// 头目关：头目和精灵图（落石、精灵图层）
	static void spawnBoss() {
		bossImage = load("/boss.png");
		// Boss stages also load itemSheet, because dropRocks builds rock sprites from it.
		itemSheet = load("/items.png");
	}

	static void clearBoss() {
		bossImage = null;
	}

	static void spawnCoins() {
		itemSheet = load("/items.png");
	}

	static void clearItems() {
		itemSheet = null;
		// Also empties ObjectPool's cover list.
		ObjectPool.items.removeAllElements();
	}

	// 关卡标题
	static void showWarning() {
		banner = load("/banner.png");
	}

	static void clearHud() {
		banner = null;
	}

	// 暂停菜单
	static void openMenu() {
		menuBackground = load("/menu_bg.png");
		title = load("/title.png");
		cursor = load("/cursor.png");
	}

	static void closeMenu() {
		menuBackground = title = cursor = null;
	}

	// 道具画面
	static void openItemMenu() {
		menuBackground = load("/menu_bg.png");
		cursor = load("/cursor.png");
		itemPanel = load("/item_panel.png");
		itemIcons = load("/item_icons.png");
		itemNumbers = load("/numbers.png");
		itemFrame = load("/item_frame.png");
		itemHeader = load("/item_header.png");
	}

	static void closeItemMenu() {
		// menuBackground and cursor are shared with openMenu, so this also clears them for the
		// pause menu.
		menuBackground = cursor = itemPanel = itemIcons = itemNumbers = itemFrame = itemHeader = null;
	}

	static void closeOptions() {
		menuBackground = null;
	}

	static void closeSoundSetting() {
		logo = icons = null;
	}
}
