/*
 * Runs the game through the emulator host, started once per class, and checks three things. The
 * running MIDlet shows a GameCanvas. A NextScene(0) opening ignores the select key for its first
 * 11 frames, then accepts it and loads a game from saved record 1. A NextScene(1) menu opens the
 * ranking, hands it keys until -7, and then ends the MIDlet through its exit entry.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.midlet.MIDlet;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

@FixMethodOrder(MethodSorters.NAME_ASCENDING) // exit, last, ends the MIDlet
public class NextSceneTest {
	@BeforeClass
	public static void host() {
		Host.start();
	}

	@Test
	public void midletShowsTheGameCanvas() throws Exception {
		// The host has already started the MIDlet, so the bridge returns the running instance.
		MIDlet midlet = MIDletBridge.getCurrentMIDlet();
		assertTrue(midlet instanceof GameMIDlet);
		Thread.sleep(500); // setCurrent takes effect on the event thread
		assertTrue(javax.microedition.lcdui.Display.getDisplay(midlet).getCurrent() instanceof GameCanvas);
	}

	@Test
	public void openingDotsThenMenuStartsTheGameFromRecordOne() {
		BaseCanvas.store.openStore();
		// The asserts below expect this record to load level 2 and a count of 3 for item 2.
		BaseCanvas.store.saveRecord("1,2,350,120,1,0,3,0,0,2,", 1);
		BaseCanvas.store.closeStore();
		Director d = new Director();
		d.setScene(new NextScene(0));
		// 99 serves as a marker, so the test can tell whether a key press changed the screen
		// state.
		GameScene.screenState = 99;
		Host.frames(d, 11);
		d.pressKey(-5); // the dots are still growing: no menu yet
		assertEquals(99, GameScene.screenState);
		// Two more frames, 13 in all, are enough for the menu to accept select, which sets the
		// state to -1.
		Host.frames(d, 2);
		d.pressKey(-5);
		assertEquals(-1, GameScene.screenState);
		assertEquals(2, BaseScene.currentLevel);
		assertEquals(3, ItemMenu.getCount(2));
	}

	@Test
	public void rankingTakesKeysUntilBackAndExitEndsTheLoop() throws Exception {
		Director d = new Director();
		d.setScene(new NextScene(1));
		// Down, then select, picks the ranking entry.
		d.pressKey(-2);
		d.pressKey(-5); // ranking
		Host.frames(d, 1);
		d.pressKey(-2); // not for the menu
		// -7 leaves the ranking and returns to the menu.
		d.pressKey(-7);
		d.pressKey(-2);
		d.pressKey(-5); // exit
		assertTrue(BaseCanvas.exiting);
		Thread.sleep(200);
		assertFalse(MIDletBridge.getCurrentMIDlet() instanceof GameMIDlet);
		// The flag is static, so it is cleared here for later test classes.
		BaseCanvas.exiting = false;
	}
}
