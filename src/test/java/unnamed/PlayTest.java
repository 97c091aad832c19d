/*
 * Plays level 0 through Host.play, then advances it frame by frame with Host.frames. It drives the
 * hero by setting entries of the shared static BaseCanvas.keys array, which stand for held keys,
 * and sends single presses through the navigator. It checks scrolling and coin pickup, jumping and
 * landing, the exit that needs item 2, enemy and shot damage, and the clock. Lost runs show up as
 * subState 12.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

public class PlayTest {
	@BeforeClass
	public static void host() {
		Host.start();
	}

	@After
	public void releaseKeys() {
		// The key array is static, so a key left held would keep acting in the next test.
		Arrays.fill(BaseCanvas.keys, false);
	}

	@Test
	public void runningRightScrollsCollectsCoinsAndAGapIsLost() throws Exception {
		GameScene game = Host.play(0, 0);
		// With no enemies, only the terrain, coins and the gap decide the outcome of the run.
		Display.enemies.removeAllElements();
		BaseCanvas.keys[3] = true;
		Host.frames(game.navigator, 300);
		// A negative camera x means the view has scrolled right.
		assertTrue(game.cameraX < 0);
		assertEquals(40, game.coins); // the four coins before the gap
		assertEquals(12, game.subState);
		BaseCanvas.keys[3] = false;
		game.navigator.pressKey(-6); // restart
		assertEquals(0, game.subState);
		assertEquals(0, game.cameraX);
		// Restarting puts the hero back at its start x of 25 and resets the camera.
		assertEquals(25, Host.hero(game).getX());
	}

	@Test
	public void jumpRisesAndLandsOnTheTileTop() throws Exception {
		GameScene game = Host.play(0, 0);
		ObjectPool hero = Host.hero(game);
		BaseCanvas.keys[0] = true;
		Host.frames(game.navigator, 1);
		BaseCanvas.keys[0] = false;
		Host.frames(game.navigator, 4);
		assertTrue(hero.climbing);
		// Smaller y is higher on screen, so the hero is above 170 while rising.
		assertTrue(hero.getY() < 170);
		Host.frames(game.navigator, 30);
		// After landing, the hero rests at y 200, the top of the tile, and its fall timer is
		// cleared.
		assertEquals(200, hero.getY());
		assertTrue(hero.onGround);
		assertEquals(0, hero.getFallTime());
	}

	@Test
	public void exitNeedsTheKeyItemThenLoadsTheNextLevelAndSaves() throws Exception {
		GameScene game = Host.play(0, 0);
		Host.hero(game).reset(913, 200); // over the exit pit
		BaseCanvas.keys[3] = true;
		Host.frames(game.navigator, 20);
		// Without item 2, reaching the exit pauses play in subState 7 instead of loading the next
		// level.
		assertEquals(7, game.subState);
		assertFalse(game.active);
		assertFalse(BaseCanvas.keys[3]); // a held key does not act again on resuming
		game.navigator.pressKey(-7); // step back
		assertTrue(game.active);
		// Stepping back moves the hero 20 to the left, from 913 to 893, off the exit.
		assertEquals(893, Host.hero(game).getX());
		// A count of 1 for item 2 lets the exit proceed.
		ItemMenu.setCount(2, 1);
		Host.hero(game).reset(913, 200);
		Host.frames(game.navigator, 20);
		assertEquals(1, BaseScene.currentLevel);
		BaseCanvas.store.openStore();
		int[] saved = BaseCanvas.store.loadState();
		BaseCanvas.store.closeStore();
		// The saved state read back has 1 in both of its first two fields.
		assertEquals(1, saved[0]);
		assertEquals(1, saved[1]);
	}

	@Test
	public void attackDefeatsEnemiesContactAndShotsHurt() throws Exception {
		GameScene game = Host.play(0, 0);
		ObjectPool hero = Host.hero(game);
		Display.enemies.removeAllElements();
		// The enemy is placed just ahead of the hero, so running with the attack key held reaches
		// it within 2 frames.
		Enemy enemy = new Enemy(53, 208, 0);
		Display.enemies.addElement(enemy);
		BaseCanvas.keys[3] = true;
		BaseCanvas.keys[8] = true;
		Host.frames(game.navigator, 2);
		assertFalse(enemy.alive);
		// The hit is worth 100 points, and the hero keeps all 3 lives.
		assertEquals(100, game.score);
		assertEquals(3, hero.lives);
		Host.frames(game.navigator, 12);
		assertFalse(Display.enemies.contains(enemy)); // shown beaten, then dropped
		// Without the attack flag, touching an enemy costs a life instead of defeating it.
		hero.attacking = false;
		Enemy other = new Enemy(hero.getX(), 208, 0);
		game.collideEnemy(hero, other);
		assertEquals(2, hero.lives);
		game.collideEnemy(hero, other); // still invulnerable
		assertEquals(2, hero.lives);
		// Invulnerability is cleared by hand so the shot can hurt straight away.
		hero.invulnerable = false;
		Projectile shot = new Projectile(hero.getX(), hero.getY(), 1, 1);
		game.collideProjectiles(hero, shot);
		assertEquals(1, hero.lives);
		// A shot that hits the hero is used up, and its life drops to 0.
		assertEquals(0, shot.life);
	}

	@Test
	public void clockRunsOutAndTheHeroIsLost() throws Exception {
		GameScene game = Host.play(0, 0);
		Display.enemies.removeAllElements();
		// With one unit left, the clock reaches 0 within 22 frames, and the hero starts dying.
		game.timeLeft = 1;
		Host.frames(game.navigator, 22);
		assertEquals(0, game.timeLeft);
		assertTrue(Host.hero(game).isDying());
		// The dying sequence takes up to 35 more frames before play reaches the lost state 12.
		Host.frames(game.navigator, 35);
		assertEquals(12, game.subState);
	}
}
