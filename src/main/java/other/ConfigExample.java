/*
 * Runs the ChannelConfig round trip inside a headless MicroEmulator. main boots the emulator on
 * this MIDlet. startApp loads the bundled settings, reads them from the record store, saves them,
 * prints each field and then ends the MIDlet.
 */
package other;

import javax.microedition.midlet.MIDlet;

import org.microemu.app.Headless;

// 示例：把自带的配置写入记录存储，读回第1条记录，保存，再打印出来
public final class ConfigExample extends MIDlet {

	// 在模拟器中运行本MIDlet，完成后退出
	public static void main(String[] args) {
		Headless.main(new String[] { "--usesystemclassloader", "--rms", "memory", "other.ConfigExample" });
		System.exit(0);
	}

	protected void startApp() {
		ChannelConfig config = ChannelConfig.getInstance();
		config.loadFromResource();
		config.loadFromRecord();
		config.saveToRecord();
		System.out.println("title: " + config.getTitle());
		System.out.println("CQG: " + config.getCqgName());
		System.out.println("channels: " + config.getChannelCount());
		System.out.println("mode: " + config.getMode());
		System.out.println("note: " + config.getNote());
		System.out.println("detail: " + config.getDetail());
		notifyDestroyed();
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}
}
