/*
 * Shared state and helpers for every scene. The static level number and tile map are also read by
 * the hero and enemy classes, while the instance fields hold score, coins, timers, camera and
 * message state. drawBackdrop, the collide methods and dropRocks work on the shared Display lists.
 * drawHud advances the clock that also drives the hero's blinking, drawMessage shows the text for
 * subState, and drawItemEffects steps the freeze timer. loadTileMap must run after currentLevel is
 * set, because the map size comes from StageLayout.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 场景基类：当前场景的数据，地图、碰撞和公用的绘制方法。
 */
public abstract class BaseScene {
	private static Random random = new Random();
	// 提示文字，按subState编号
	private static final String[][] MESSAGES = { null, { "时间 +100" }, { "生命已补满" }, { "这个道具用完了" }, null,
			{ "力量提升" }, { "敌人被冻结" }, { "出口需要钥匙", "右键:后退  左键:重来" }, null, null, null, null,
			{ "失败了", "左键:重来  右键:菜单" }, { "打败了头目", "左键:继续  右键:菜单" }, { "放下了掩体" }, { "现在不需要" },
			{ "钥匙在出口自动使用" }, { "全部通关!", "确定键:输入名字" } };

	static int currentLevel; // 当前关卡
	static byte[] tileMap; // 当前关卡的地图，每格一个字节，按行存放；主角和敌人也要看
	/**
	 * timer is -1 when no freeze is running; cameraX is added to a world x to get its screen x.
	 */
	int score, coins, timeLeft, timer = -1, cameraX, cameraY, subState, tickCount, transition;
	boolean active = true;
	HudPanel hud;
	Boss boss;
	Director navigator; // 调度器，由setScene设置
	private int clock; // 一秒内的帧数

	public abstract void draw(Graphics g);

	// 默认不处理按键
	public void handleKey(int code) {
	}

	// 读取地图文件
	void loadTileMap(String name) {
		int[] size = StageLayout.dimensions[currentLevel];
		// One byte per tile, so a 60x20 level reads 1200 bytes; readFully throws if the file is
		// shorter, and the error is printed here.
		tileMap = new byte[size[0] * size[1]];
		try {
			DataInputStream dis = new DataInputStream(getClass().getResourceAsStream(name));
			dis.readFully(tileMap);
			dis.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// 格子是否实心（不为0）；地图外不是
	static boolean solid(int col, int row) {
		int[] size = StageLayout.dimensions[currentLevel];
		// Bounds are checked before indexing, and cells outside the map count as open, so an enemy
		// at the map edge sees no floor.
		return col >= 0 && col < size[0] && row >= 0 && row < size[1] && tileMap[row * size[0] + col] != 0;
	}

	// 画出屏幕上的格子（编号n画格子图的第n-1列）和未标记的精灵
	void drawBackdrop(Graphics g, Image tiles, int width) {
		for (int i = 0; i < tileMap.length; i++) {
			// The & 0xff mask reads the byte as 0..255, so ids above 127 stay positive.
			int id = tileMap[i] & 0xff;
			int x = (i % width << 4) + cameraX;
			// Only columns whose screen x lies between -16 and 240 are drawn. Example: width 60, i
			// 125 is column 5, row 2, drawn at x 80+cameraX, y 32; id 3 takes source x 32.
			if (id > 0 && x > -16 && x < 240) {
				g.drawRegion(tiles, id - 1 << 4, 0, 16, 16, 0, x, i / width << 4, 0);
			}
		}
		for (Enumeration e = Display.items.elements(); e.hasMoreElements();) {
			Sprite s = (Sprite) e.nextElement();
			if (!s.isMarked()) {
				s.draw(g, cameraX);
			}
		}
	}

	void scroll(int dx) {
		cameraX += dx;
	}

	// 主角脚下是否有实心格子
	static boolean blocked(ObjectPool hero, int w, int h) {
		// row is the tile row just under the 24-pixel-tall hero, and the columns cover its
		// 20-pixel width; onGround is set as a side effect. Example: posX 30, posY 168 checks row
		// 12, columns 1 to 3.
		int row = (hero.posY + 24) >> 4;
		hero.onGround = false;
		for (int col = hero.posX >> 4; col <= (hero.posX + 19) >> 4; col++) {
			hero.onGround |= solid(col, row);
		}
		return hero.onGround;
	}

	private static boolean overlap(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
		// The comparisons are strict, so boxes that only share an edge do not overlap.
		return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
	}

	// 主角是否碰到该种类的精灵；金币（种类0）碰到即收起
	boolean collideAt(ObjectPool hero, int kind) {
		boolean hit = false;
		for (Enumeration e = Display.items.elements(); e.hasMoreElements();) {
			Sprite s = (Sprite) e.nextElement();
			// Marked sprites are skipped, so a collected coin counts only once.
			if (!s.isMarked() && s.getKind() == kind
					&& overlap(hero.posX, hero.posY, 20, 24, s.getX(), s.getY(), s.getWidth(), 16)) {
				hit = true;
				if (kind == 0) {
					s.mark(true);
					coins += 10;
					score += 10;
				}
			}
		}
		return hit;
	}

	// 受伤：少一条命，然后短暂无敌
	private static void hurt(ObjectPool hero) {
		// Does nothing while the hero is invulnerable or already has zero lives;
		// ObjectPool.animate clears invulnerable later.
		if (!hero.invulnerable && hero.lives > 0) {
			hero.lives--;
			hero.invulnerable = true;
		}
	}

	// 攻击中的主角打倒敌人，否则受伤；攻击范围向前伸12像素
	void collideEnemy(ObjectPool hero, Enemy enemy) {
		int x = hero.posX;
		// Attacking widens the box from 20 to 32 pixels. Facing right, the extra 12 pixels stick
		// out on the right; for dir 2 the box moves 12 left so they stick out on the left.
		int w = hero.attacking ? 32 : 20;
		if (hero.attacking && hero.dir == 2) {
			x -= 12;
		}
		if (enemy.alive && overlap(x, hero.posY, w, 24, enemy.posX, enemy.posY, 16, 16)) {
			if (hero.attacking) {
				enemy.alive = false;
				// State 8 shows the defeated frame; Enemy.update turns it into 7 after 11 updates.
				enemy.state = 8;
				score += 100;
			} else if (!enemy.frozen) {
				hurt(hero);
			}
		}
	}

	// 子弹碰到主角即用掉，攻击中的主角挡开它
	void collideProjectiles(ObjectPool hero, Projectile p) {
		if (p.life > 0 && overlap(hero.posX, hero.posY, 20, 24, p.x, p.y, 6, 6)) {
			if (!hero.attacking) {
				hurt(hero);
			}
			// The bullet is spent whether it hurt the hero or was blocked.
			p.life = 0;
		}
	}

	// 掩体挡住子弹
	void collide(Projectile item, Projectile p) {
		// Only bullets (kind 2) are stopped, by a 16x24 box at the cover's position.
		if (p.kind == 2 && overlap(item.x, item.y, 16, 24, p.x, p.y, 6, 6)) {
			p.life = 0;
		}
	}

	// 主角和头目：攻击中打中头目一次（头目被击退），否则受伤
	void collideBoss(ObjectPool hero) {
		if (boss.state != 2 && overlap(hero.posX, hero.posY, 20, 24, boss.posX, boss.posY, 32, 32)) {
			if (hero.attacking) {
				// Clearing attacking makes one swing count as a single hit.
				hero.attacking = false;
				score += 100;
				// Knocks the boss 40 pixels away from the hero; Boss.track then clamps it to
				// 0..208.
				boss.posX += boss.posX > hero.posX ? 40 : -40;
				// When the count reaches zero the boss enters state 2, which ends further
				// collisions and rock drops.
				if (--boss.hits == 0) {
					boss.state = 2;
				}
			} else {
				hurt(hero);
			}
		}
	}

	// 头目不时放下落石（种类3的精灵），砸到主角就伤人，落出屏幕后去掉
	void dropRocks(ObjectPool hero) {
		// About one frame in 60 spawns a rock centred under the 32-pixel boss.
		if (boss.state != 2 && random.nextInt(60) == 0) {
			Display.items.addElement(new Sprite(boss.posX + 8, 0, 16, 3, Projectile.itemSheet));
		}
		// Walks the list backwards so that removeElementAt does not skip the next element.
		for (int i = Display.items.size() - 1; i >= 0; i--) {
			Sprite s = (Sprite) Display.items.elementAt(i);
			if (s.getKind() == 3) {
				s.fall(s.getY() >> 4, 20);
				if (!s.isMarked() && overlap(hero.posX, hero.posY, 20, 24, s.getX(), s.getY(), 16, 16)) {
					hurt(hero);
					// Marking keeps the same rock from hurting the hero again.
					s.mark(true);
				}
				if (s.getY() > 320) {
					Display.items.removeElementAt(i);
				}
			}
		}
	}

	// 主角当前的动画帧，mode为2时朝左；无敌时闪烁
	void drawHero(Graphics g, ObjectPool hero, int mode) {
		// (clock & 2) is zero for two frames out of every four, so an invulnerable hero blinks.
		if (!hero.invulnerable || (clock & 2) == 0) {
			// The source x is the current animation column times 20.
			g.drawRegion(Projectile.heroImage, hero.anim[hero.frame] * 20, 0, 20, 24,
					mode == 2 ? javax.microedition.lcdui.game.Sprite.TRANS_MIRROR : 0,
					hero.posX + cameraX, hero.posY, 0);
		}
	}

	// 分数、金币和时间；每秒（22帧）时间减一，到0时主角死亡
	void drawHud(Graphics g, ObjectPool hero) {
		g.setFont(Display.font);
		g.setColor(0xffffff);
		g.drawString("分" + score, 4, 4, 0);
		g.drawString("币" + coins, 90, 4, 0);
		g.drawString("时" + timeLeft, 176, 4, 0);
		if (++clock >= 22) {
			clock = 0;
			// timeLeft stops at 0, and the hero dies only on the tick it reaches 0.
			if (timeLeft > 0 && --timeLeft == 0) {
				hero.lives = 0;
			}
		}
	}

	// subState的提示；短消息约40帧后消失，7、12、13、17等按键
	void drawMessage(Graphics g) {
		// subState indexes MESSAGES, so it must stay between 0 and 17; null entries draw nothing.
		if (MESSAGES[subState] == null) {
			return;
		}
		String[] lines = MESSAGES[subState];
		g.setColor(0);
		// The box grows 20 pixels per line: 40 high for one line, 60 for two.
		g.fillRect(10, 120, 220, 20 + 20 * lines.length);
		g.setFont(Display.font);
		g.setColor(0xffffff);
		for (int i = 0; i < lines.length; i++) {
			g.drawString(lines[i], 120, 130 + 20 * i, Graphics.TOP | Graphics.HCENTER);
		}
		// Prompts 7, 12, 13 and 17 wait for a key; other prompts clear subState once tickCount
		// passes 40.
		if (subState != 7 && subState != 12 && subState != 13 && subState != 17 && ++tickCount > 40) {
			subState = 0;
		}
	}

	// 掩体，以及道具4的计时：计时中敌人都被冻结，到0时恢复
	void drawItemEffects(Graphics g) {
		for (Enumeration e = ObjectPool.items.elements(); e.hasMoreElements();) {
			((Projectile) e.nextElement()).draw(g, cameraX);
		}
		// Example: timer 1 keeps enemies frozen this frame and drops to 0; the next frame
		// unfreezes them all and leaves -1, so later frames skip this block.
		if (timer >= 0) {
			boolean frozen = timer-- > 0;
			for (Enumeration e = Display.enemies.elements(); e.hasMoreElements();) {
				((Enemy) e.nextElement()).frozen = frozen;
			}
		}
	}
}
