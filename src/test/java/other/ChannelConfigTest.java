/*
 * Checks ChannelConfig under the emulator that Host starts. The bundled config must come back
 * unchanged after being saved to and reloaded from the record store, and a negative channel count
 * read from a hand-built stream must fail on array allocation.
 */
package other;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.Host;

public class ChannelConfigTest {
	@BeforeClass
	public static void host() {
		Host.start();
	}

	@Test
	public void bundledConfigGoesThroughRecordOne() {
		ChannelConfig config = ChannelConfig.getInstance();
		config.loadFromResource();
		config.loadFromRecord();
		config.saveToRecord();
		// Reloading after the save checks what was actually written.
		config.loadFromRecord();
		assertEquals("Demo config", config.getTitle());
		assertEquals("CQG-1", config.getCqgName());
		assertEquals(2, config.getChannelCount());
		assertEquals(1, config.getRoutes().length);
		assertEquals(3, config.getMode());
		assertEquals("a note", config.getNote());
		assertEquals("the detail", config.getDetail());
	}

	@Test(expected = NegativeArraySizeException.class)
	public void negativeChannelCountFails() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeUTF("t");
		out.writeUTF("c");
		// The stream holds only a title, a CQG name and a count of -1.
		out.writeInt(-1);
		ChannelConfig.getInstance().readFrom(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())), false);
	}
}
