/*
 * Small string helpers for stream writing and console logging.
 */
package other;

// 字符串的读写和日志
final class Text {
	// writeUTF不接受null
	static String encode(String s) {
		return s == null ? "" : s;
	}

	static String decode(String s) {
		return s;
	}

	static void log(String s) {
		System.out.println(s);
	}
}
