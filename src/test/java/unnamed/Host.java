package unnamed;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

// Starts MicroEmulator in this JVM once, on the game's own MIDlet, so that lcdui, RMS and
// resources work in the tests.
public class Host {
	private static boolean started;
	static Graphics g;

	public static synchronized void start() {
		if (!started) {
			started = true;
			Headless.main(new String[] { "--usesystemclassloader", "--rms", "memory", "unnamed.GameMIDlet" });
			g = Image.createImage(240, 320).getGraphics();
			// Set after start so that tests run without starting music playback.
			Display.musicOn = false;
		}
	}

	// Renders n frames of the director's scene.
	static void frames(Director d, int n) {
		for (int i = 0; i < n; i++) {
			d.render(g);
		}
	}

	// A game at the given level, past its intro and stage banner; counts are the six items.
	static GameScene play(int level, int coins, int... counts) {
		// Layout: index 1 is the level, index 3 is coins, and indexes 4-9 are the six item counts.
		int[] data = { 1, level, 0, coins, 0, 0, 0, 0, 0, 0 };
		// More than six counts would run past the end of data.
		System.arraycopy(counts, 0, data, 4, counts.length);
		GameScene game = new GameScene(data);
		new Director().setScene(game);
		// 85 frames gets past the intro and the stage banner.
		frames(game.navigator, 85);
		return game;
	}

	static Object field(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		// Allows reading private fields.
		f.setAccessible(true);
		return f.get(owner);
	}

	static ObjectPool hero(GameScene game) throws Exception {
		return (ObjectPool) field(game, "hero");
	}
}
