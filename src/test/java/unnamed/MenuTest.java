/*
 * Checks the item screen, the shop and the pause menu through Director key presses on games built
 * by Host.play.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class MenuTest {
	@BeforeClass
	public static void host() {
		Host.start();
	}

	// Opens the item screen and uses the item n places down.
	static void use(GameScene game, int n) {
		// -7 opens the item screen, -2 moves down and -5 uses the selected item.
		game.navigator.pressKey(-7);
		for (int i = 0; i < n; i++) {
			game.navigator.pressKey(-2);
		}
		game.navigator.pressKey(-5);
	}

	@Test
	public void eachItemTakesEffectAndIsUsedUp() throws Exception {
		// Level 0 with no coins and one of each of the six items.
		GameScene game = Host.play(0, 0, 1, 1, 1, 1, 1, 1);
		ObjectPool hero = Host.hero(game);
		game.navigator.pressKey(-7);
		assertEquals(2, GameScene.screenState);
		// Uses item 0, which adds time and shows prompt 1.
		game.navigator.pressKey(-5);
		assertEquals(0, GameScene.screenState);
		assertEquals(1, game.subState);
		assertTrue(game.timeLeft > 100);
		use(game, 0);
		assertEquals(3, game.subState); // none left
		hero.lives = 1;
		use(game, 1);
		assertEquals(3, hero.lives);
		use(game, 2);
		assertEquals(16, game.subState);
		// The key is kept, as prompt 16 says it is used at the exit.
		assertEquals(1, ItemMenu.getCount(2));
		use(game, 3);
		assertEquals(5, hero.shotType);
		assertEquals(20, hero.power);
		use(game, 4);
		Host.frames(game.navigator, 1);
		assertTrue(((Enemy) Display.enemies.elementAt(0)).frozen);
		// With timer 1, the first frame keeps the freeze and the second clears it.
		game.timer = 1;
		Host.frames(game.navigator, 2);
		assertFalse(((Enemy) Display.enemies.elementAt(0)).frozen);
		use(game, 5);
		assertTrue(hero.crouching);
		assertEquals(1, ObjectPool.items.size());
	}

	@Test
	public void shopSellsForFiftyCoins() throws Exception {
		// 40 coins is below the price of 50.
		GameScene game = Host.play(0, 40);
		ItemMenu menu = (ItemMenu) Host.field(game, "itemMenu");
		game.navigator.pressKey(-7);
		game.navigator.pressKey(-6);
		assertFalse(menu.active); // not enough coins
		assertEquals(2, GameScene.screenState);
		game.coins = 60;
		// Selects item 1 before opening the shop.
		game.navigator.pressKey(-2);
		game.navigator.pressKey(-6);
		assertEquals(5, GameScene.screenState);
		// Buying takes 50 of the 60 coins and returns to the item screen.
		game.navigator.pressKey(-6);
		assertEquals(10, game.coins);
		assertEquals(1, ItemMenu.getCount(1));
		assertEquals(2, GameScene.screenState);
	}

	@Test
	public void pauseMenuHelpSoundAndSaveAndQuit() throws Exception {
		// Level 2 with 70 coins; both values are checked in the save.
		GameScene game = Host.play(2, 70);
		Director d = game.navigator;
		d.pressKey(-6);
		assertEquals(1, GameScene.screenState);
		d.pressKey(-2);
		d.pressKey(-2);
		d.pressKey(-5);
		assertEquals(3, GameScene.screenState);
		Host.frames(d, 1);
		d.pressKey(-4); // next page
		Host.frames(d, 1);
		d.pressKey(-7);
		assertEquals(1, GameScene.screenState);
		d.pressKey(-2);
		d.pressKey(-5);
		assertEquals(4, GameScene.screenState);
		Host.frames(d, 1);
		d.pressKey(-6);
		// Host.start set musicOn to false, so the sound screen has switched it on.
		assertTrue(Display.musicOn);
		d.pressKey(-5);
		d.pressKey(-7);
		assertFalse(Display.musicOn);
		d.pressKey(-2);
		d.pressKey(-5); // save and quit
		BaseCanvas.store.openStore();
		int[] saved = BaseCanvas.store.loadState();
		BaseCanvas.store.closeStore();
		// The saved data uses the Host.play layout: index 1 is the level, index 3 the coins.
		assertEquals(2, saved[1]);
		assertEquals(70, saved[3]);
	}
}
