/*
 * The hero's position, physics, attack and animation state. BaseScene's collision helpers read
 * posX, posY, attacking and dir and lower lives. updatePhys depends on BaseScene.blocked and the
 * current level's map, so the tile map must be loaded first. The static items list holds cover
 * objects and is emptied by Projectile.clearItems.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

// 主角（20x24像素）：移动、跳跃、下落、攻击、生命和无敌时间
public final class ObjectPool {
	static Vector items = new Vector(); // 道具5放下的掩体

	int posX, posY; // 左上角的世界坐标
	int height = 24;
	boolean onGround; // 站在格子上
	boolean climbing; // 跳跃上升中
	boolean canJump = true; // 死亡时为false
	boolean canTurn = true; // 上升时为false
	boolean crouching; // 躲在掩体后
	boolean attacking;
	boolean invulnerable; // 受伤或离开掩体后的一段时间
	int action; // 动作，3为下落
	int jumpMode; // 0向右，2向左，1跳跃
	int lives; // 生命
	int shotType; // 5：子弹穿过
	int power;
	int dir; // 朝向，0向右，2向左

	// 动画帧序列（主角图中20像素宽的列）
	int[] idleAnim = { 0 };
	int[] runAnim = { 1, 2 };
	int[] jumpAnim = { 3 };
	int[] fallAnim = { 3 };
	int[] crouchAnim = { 4 };
	int[] guardAnim = { 5 };
	int[] hitAnim = { 6 };
	int[] respawnAnim = { 7, 0 };

	int[] anim = idleAnim; // 当前动画
	int frame;
	private int swing; // 攻击动作的帧
	private int jumpSpeed;
	private int fallTime;
	private int safeTicks; // 无敌剩余帧数

	void reset(int x, int y) {
		posX = x;
		posY = y;
		lives = 3;
		canJump = canTurn = true;
		climbing = crouching = attacking = invulnerable = false;
		action = jumpMode = dir = swing = fallTime = 0;
		setAnim(idleAnim);
	}

	// 不会走出地图左边
	void move(int dx, int dy) {
		posX = Math.max(0, posX + dx);
		posY += dy;
	}

	int getX() {
		return posX;
	}

	int getY() {
		return posY;
	}

	void setState(int a) {
		action = a;
	}

	void setDir(int d) {
		dir = d;
	}

	// 重新开始只在换了动画时
	void setAnim(int[] a) {
		// The check compares array identity, so jumpAnim and fallAnim differ even though their
		// contents match, and switching between them restarts at frame 0.
		if (a != anim) {
			anim = a;
			frame = 0;
		}
	}

	void animate() {
		frame = (frame + 1) % anim.length;
		// Invulnerability ends on the 41st animate call after it starts.
		if (invulnerable && ++safeTicks > 40) {
			invulnerable = false;
			safeTicks = 0;
		}
	}

	void setJumping(boolean jump) {
		if (jump && !climbing) {
			climbing = true;
			// Ignored while already rising, so a held jump does not restart the rise.
			jumpSpeed = 11;
		}
	}

	// 上升，下落，落到格子上
	void updatePhys() {
		int[] size = StageLayout.dimensions[BaseScene.currentLevel];
		if (climbing) {
			canTurn = false;
			// Rises 11, 10, ... 1 pixels, 66 in all over 11 calls.
			posY -= jumpSpeed--;
			if (jumpSpeed == 0) {
				climbing = false;
				canTurn = true;
			}
		} else if (!BaseScene.blocked(this, size[0], size[1])) {
			// The fall step is 2, 3, 4 ... pixels, capped at 8.
			posY += Math.min(2 + fallTime, 8);
			fallTime++;
			if (BaseScene.blocked(this, size[0], size[1])) {
				// Snaps the feet to the top of the tile row hit. Example: posY 170 gives row 12
				// and a new posY of 168.
				posY = ((posY + 24) >> 4 << 4) - 24;
				fallTime = 0;
				if (action == 3) {
					action = 0;
				}
			}
		}
	}

	int getFallTime() {
		return fallTime;
	}

	// 攻击动作，攻击中不为0
	int getState() {
		// Returns 1 to 6 during an attack and 0 otherwise.
		return attacking ? swing + 1 : 0;
	}

	void halt() {
		// The attack ends on the sixth call.
		if (++swing > 5) {
			swing = 0;
			attacking = false;
		}
	}

	// 掉到屏幕下面
	void checkFall() {
		lives = 0;
	}

	boolean isDying() {
		return lives == 0;
	}

	void onDeath() {
		canJump = false;
		climbing = false;
		// Drops 6 pixels per call while dying; jumping stays off until reset.
		posY += 6;
		fallTime++;
		setAnim(hitAnim);
	}

	// 生命和力量
	void drawSelf(Graphics g) {
		g.setColor(0xff0000);
		for (int i = 0; i < lives; i++) {
			g.fillRect(4 + i * 10, 24, 8, 8);
		}
		g.setColor(0x00ff00);
		// power is the bar width in pixels.
		g.fillRect(4, 36, power, 4);
	}
}
