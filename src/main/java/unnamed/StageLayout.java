/*
 * Indexed by currentLevel: 15x20 tiles is 240x320 pixels, exactly one screen.
 */
package unnamed;

// 关卡尺寸（格子数）：宽，高。1、3、5为固定画面的头目关
final class StageLayout {
	static int[][] dimensions = { { 60, 20 }, { 15, 20 }, { 70, 20 }, { 15, 20 }, { 80, 20 }, { 15, 20 } };
}
