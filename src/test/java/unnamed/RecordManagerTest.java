/*
 * Checks that drawEntries adds a new name and score to the ranking stored in record 2, a string of
 * "|name/score" entries. The new entry goes in by descending score. It also checks that the drawn
 * rows shift down below the new entry.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;

import org.junit.BeforeClass;
import org.junit.Test;

public class RecordManagerTest {
	@BeforeClass
	public static void host() {
		Host.start();
	}

	@Test
	public void newEntriesGoInByValueAndALowOneAtTheEnd() throws Exception {
		RecordManager store = BaseCanvas.store;
		store.openStore();
		store.saveRecord("|A/50|B/20", 2);
		// The flag is reset before each call, so that drawEntries takes the new entry again.
		store.shown = false;
		store.drawEntries("C", 30, Host.g);
		store.shown = false;
		store.drawEntries("D", 10, Host.g);
		store.closeStore();
		// C with 30 goes between 50 and 20, and D with 10 is lower than every score, so it goes
		// last.
		assertEquals("|A/50|C/30|B/20|D/10", BossTest.ranking());
	}

	@Test
	public void aNewEntryAheadOfOthersMovesTheirRowsDown() {
		final StringBuffer names = new StringBuffer();
		Graphics rows = new Graphics() {
			public void drawString(String s, int x, int y, int anchor) {
				// Only the name column, at x 80, is recorded.
				if (x == 80) {
					names.append(y + ":" + s + " ");
				}
			}
		};
		RecordManager store = BaseCanvas.store;
		store.openStore();
		store.saveRecord("|A/50|B/20", 2);
		store.shown = false;
		store.drawEntries("C", 60, rows);
		store.closeStore();
		// Rows are 20 apart. C with 60 tops the list at y 80, so A moves to 100 and B to 120.
		assertEquals("80:C 100:A 120:B ", names.toString());
	}
}
