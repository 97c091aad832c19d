package unnamed;

import javax.microedition.lcdui.Graphics;

// 帮助画面：两页，按键和道具说明
public final class OptionsMenu {
	private static final String[][] PAGES = {
			{ "按键", "左右:走动", "上或2:跳", "下或8:下沉", "走动时按确定或5:攻击", "左键:暂停菜单", "右键:道具", "左右翻页 上下滚动" },
			{ "道具", "加时:时间+100", "补命:生命补满", "钥匙:打开出口", "力量:子弹穿过", "冻结:敌人不动", "掩体:躲在后面",
					"攻击键离开掩体" } };
	int index; // 第一行
	private int page;

	void draw(Graphics g) {
		String[] lines = PAGES[page];
		// The clamp runs only in draw, so index may be out of range between draws.
		if (index < 0) {
			index = 0;
		} else if (index >= lines.length) {
			index = lines.length - 1;
		}
		g.drawImage(Projectile.menuBackground, 0, 0, 0);
		g.setFont(Display.font);
		g.setColor(0xffffff);
		for (int i = index; i < lines.length; i++) {
			g.drawString(lines[i], 20, 40 + (i - index) * 24, 0);
		}
	}

	// 0下一页，1上一页
	void select(int dir) {
		// Any dir other than 0 selects the first page.
		page = dir == 0 ? 1 : 0;
	}
}
