/*
 * Drives boss stages through Host. The first test wears down a level-1 boss by holding keys and
 * checks that continuing spends the key item. The second finishes level 5 and checks the name
 * entry, the stored ranking and the saved state.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Arrays;

import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

public class BossTest {
	@BeforeClass
	public static void host() {
		Host.start();
	}

	@After
	public void releaseKeys() {
		// keys is static, so a key left held would carry into the next test.
		Arrays.fill(BaseCanvas.keys, false);
	}

	@Test
	public void attacksWearTheBossDownAndGoingOnUsesTheKeyItem() throws Exception {
		// Level 1 with no coins and one key item (index 2).
		GameScene game = Host.play(1, 0, 0, 0, 1, 0, 0, 0);
		int hits = game.boss.hits;
		BaseCanvas.keys[3] = true;
		BaseCanvas.keys[8] = true;
		// Runs up to 400 frames, stopping at the first hit.
		for (int i = 0; i < 400 && game.boss.hits == hits; i++) {
			Host.frames(game.navigator, 1);
		}
		assertEquals(hits - 1, game.boss.hits);
		// With one hit left, the next hit defeats the boss.
		game.boss.hits = 1;
		for (int i = 0; i < 400 && game.boss.state != 2; i++) {
			Host.frames(game.navigator, 1);
		}
		// One more frame shows the defeat prompt 13 and stops play.
		Host.frames(game.navigator, 1);
		assertEquals(13, game.subState);
		assertFalse(game.active);
		game.navigator.pressKey(-6); // on
		Host.frames(game.navigator, 1);
		assertEquals(2, BaseScene.currentLevel);
		// Going on spends the key item.
		assertEquals(0, ItemMenu.getCount(2));
	}

	@Test
	public void lastBossLeadsToNameEntryAndTheRankingInOrder() throws Exception {
		GameScene game = Host.play(5, 0);
		game.score = 700;
		// Marking the boss defeated skips the fight.
		game.boss.state = 2;
		Host.frames(game.navigator, 1);
		assertEquals(17, game.subState);
		game.navigator.pressKey(-5);
		assertEquals(8, GameScene.screenState);
		game.navigator.pressKey(-4); // B
		game.navigator.pressKey(-5);
		game.navigator.pressKey(-2); // G
		game.navigator.pressKey(-5);
		game.navigator.pressKey(-5);
		game.navigator.pressKey(-7); // delete
		game.navigator.pressKey(-6); // submit
		Host.frames(game.navigator, 2);
		game.navigator.pressKey(-5);
		assertTrue(ranking().startsWith("|BG/700"));
		BaseCanvas.store.openStore();
		int[] saved = BaseCanvas.store.loadState();
		BaseCanvas.store.closeStore();
		assertEquals(0, saved[0]);
		assertEquals(0, saved[1]); // the next game starts at level 1
	}

	/**
	 * Reads the first UTF string in record 2 of the game's store, which must already exist because
	 * it is opened without creating it.
	 */
	static String ranking() throws Exception {
		RecordStore rs = RecordStore.openRecordStore("GiGa_Rms_12", false);
		byte[] b = rs.getRecord(2);
		rs.closeRecordStore();
		return new DataInputStream(new ByteArrayInputStream(b)).readUTF();
	}
}
