/*
 * Boss movement and drawing: track takes the hero's position, and BaseScene reads posX, posY,
 * state and hits for collisions and knock-back.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

// 头目（32x32）：走向主角，不时冲撞；编号越大越耐打
public final class Boss {
	private static Random random = new Random();

	int state; // 0走动，3冲撞，2被打败
	int posX;
	int posY = 192;
	int hits; // 还要挨的打
	private int level;
	private int chargeTicks;
	private int waitTicks; // 开场时先不动

	Boss(int n) {
		level = n;
		reset();
	}

	void reset() {
		state = 0;
		posX = 180;
		// Level 1 needs 4 hits; level 5 needs 12.
		hits = 2 + level * 2;
		chargeTicks = 0;
		waitTicks = 90;
	}

	void track(int hx, int hy) {
		// 被击退后也留在屏幕内
		posX = Math.max(0, Math.min(208, posX));
		// The boss stays still for its first 90 track calls and after defeat.
		if (state == 2 || waitTicks-- > 0) {
			return;
		}
		// Each walking frame has a 1 in 60 chance to start a 20-frame charge at 4 pixels per
		// frame.
		if (state == 0 && random.nextInt(60) == 0) {
			state = 3;
			chargeTicks = 20;
		}
		int step = state == 3 ? 4 : 1;
		// Compares the hero's centre (hx+10) with the boss's centre (posX+16); when they are equal
		// the boss stays put.
		if (hx + 10 < posX + 16) {
			posX -= step;
		} else if (hx + 10 > posX + 16) {
			posX += step;
		}
		if (state == 3 && --chargeTicks == 0) {
			state = 0;
		}
	}

	void draw(Graphics g) {
		g.drawRegion(Projectile.bossImage, state == 2 ? 32 : 0, 0, 32, 32, 0, posX, posY, 0);
	}
}
