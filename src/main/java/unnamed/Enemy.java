/*
 * Moves one enemy per update and reports a shot through state 5, while draw shows it at the camera
 * offset; BaseScene sets alive, frozen and state 8 when the enemy is hit.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

// 敌人（16x16）：来回走动，遇墙或边缘转身，主角靠近时偶尔射击
public final class Enemy {
	private static Random random = new Random();

	int posX, posY;
	int direction = -1; // -1向左，1向右
	int speed;
	int state; // 5：本帧射击，8：被打倒，7：可以移除
	boolean alive = true;
	boolean frozen; // 冻结时不动也不伤人
	private int deadTicks;

	// 种类越大走得越快
	Enemy(int x, int y, int kind) {
		posX = x;
		posY = y;
		speed = 1 + kind;
	}

	void update(int cameraX, int heroX, int heroY) {
		if (!alive) {
			// A defeated enemy stays in state 8 for 11 updates and then reaches 7.
			if (state == 8 && ++deadTicks > 10) {
				state = 7;
			}
			return;
		}
		// state is cleared on each live update, so state 5 lasts only one frame.
		state = 0;
		// 只有在屏幕上的敌人才行动
		if (frozen || posX + cameraX < -16 || posX + cameraX > 240) {
			return;
		}
		int nx = posX + direction * speed;
		// front is the tile column of the leading edge. Example: posX 100, direction 1, speed 2
		// gives nx 102 and column 7.
		int front = (direction > 0 ? nx + 15 : nx) >> 4;
		// The enemy turns at a wall in its body row or at a missing floor under the front column.
		if (BaseScene.solid(front, posY >> 4) || !BaseScene.solid(front, (posY + 16) >> 4)) {
			direction = -direction;
		} else {
			posX = nx;
		}
		// Within 120 pixels across and 32 up or down, the enemy has a 1 in 40 chance per frame to
		// face the hero and shoot.
		if (Math.abs(heroX - posX) < 120 && Math.abs(heroY - posY) < 32 && random.nextInt(40) == 0) {
			direction = heroX < posX ? -1 : 1;
			state = 5;
		}
	}

	void draw(Graphics g, int cameraX) {
		g.drawRegion(Projectile.enemyImage, state == 8 ? 16 : 0, 0, 16, 16, 0, posX + cameraX, posY, 0);
	}
}
