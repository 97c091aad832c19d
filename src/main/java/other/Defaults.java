/*
 * Keeps a shared default title constant for classes in this package.
 */
package other;

final class Defaults {
	static final String DEFAULT_TITLE = "ChannelConfig"; // 记录存储的名称
}
