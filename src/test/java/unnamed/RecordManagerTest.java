package unnamed;

import static org.junit.Assert.*;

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
		store.shown = false;
		store.drawEntries("C", 30, Host.g);
		store.shown = false;
		store.drawEntries("D", 10, Host.g);
		store.loadFromRecord();
		assertEquals("|A/50|C/30|B/20|D/10", BossTest.ranking());
	}
}
