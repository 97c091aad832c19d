/*
 * Keeps a ranked list of name/value entries and a comma-separated list of integers in a named
 * record store, and draws the list as a scene. Record 1 holds the integer list that loadState
 * parses; record 2 holds the entries that drawEntries reads, draws, updates and writes back. Both
 * are strings written with writeUTF. The constructor closes the store after seeding it, so
 * openStore must be called before drawing or loading.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class RecordManager extends BaseScene {

	private RecordStore recordStore = null; // 本地记录管理实例
	private int charWidth = Display.font.charWidth('英');
	/**
	 * Nothing here sets it back to false, so after one insertion later calls only redraw and
	 * re-save the list.
	 */
	boolean shown = false; // 标志，新条目是否已加入记录
	private String prefix = "";

	RecordManager() {
		openStore();
		// Id 0 matches neither branch in saveRecord, so this writes only when the store is empty
		// and existing data is kept.
		saveRecord("0,0,0,0,1,1,0,1,1,1,", 0); // 记录为空时写入初始数据
		closeStore();
	}

	public final void draw(Graphics g) {
		Display.drawBackground(g);
		g.setFont(Display.font);
		g.setColor(0xff0000);
		g.drawString("               ", 120 - charWidth * 5 / 2, 20, 0);
		g.drawString("      ", 10, 60, 0);
		g.drawString("      ", 120 - charWidth, 60, 0);
		g.drawString("      ", 200 - charWidth, 60, 0);
		g.drawString("               ", 120 - charWidth * 5 / 2, 280, 0);
		drawEntries("0", 0, g);
	}

	// 打开存储，如果不存在则创建
	public final void openStore() {
		try {
			recordStore = RecordStore.openRecordStore("GiGa_Rms_12", true);
			if (recordStore != null) {
				System.out.println("RecordStore Sample_Rms is OK !");
			}
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
	}

	// 关闭当前存储
	public final void closeStore() {
		if (recordStore != null) {
			try {
				recordStore.closeRecordStore();
			} catch (RecordStoreNotOpenException e) {
				e.printStackTrace();
			} catch (RecordStoreException e) {
				e.printStackTrace();
			}
		}
	}

	// 保存记录，参数分别是记录内容，编号（存储为空时新建两条记录）
	public final void saveRecord(String content, int id) {

		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			content = prefix + content; // 加上前缀
			dos.writeUTF(content);
			byte[] b = baos.toByteArray();
			if (recordStore.getNumRecords() == 0) {
				recordStore.addRecord(b, 0, b.length);
				// Record 2 receives only the two-byte length header of the string, so reading it
				// later hits end of data and drawEntries treats it as empty.
				recordStore.addRecord(b, 0, 2);
			} else if (id == 1) {
				recordStore.setRecord(1, b, 0, b.length);
			} else if (id == 2) {
				recordStore.setRecord(2, b, 0, b.length);
			}
			dos.close();
			baos.close();
		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	// 画出条目的列表，记录格式为"|名称/数值|名称/数值..."
	public final void drawEntries(String name, int points, Graphics g) {
		String stored = ""; // 存放本地记录的String变量
		StringBuffer newLog = new StringBuffer(); // 要保存到本地的新记录

		try {
			byte[] b = recordStore.getRecord(2);
			ByteArrayInputStream bais = new ByteArrayInputStream(b);
			DataInputStream dis = new DataInputStream(bais);

			try {
				stored = dis.readUTF(); // 读取本地存放的数据
			} catch (EOFException e) {
				// 数据不完整时按空记录处理
			}
			dis.close();
			bais.close();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
		} catch (InvalidRecordIDException e) {
			e.printStackTrace();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}

		char[] array = stored.toCharArray(); // 将本地存储的数据转换为char数组
		int count = 0; // 已有的条目数量

		int pos = 0; // 最近一个'|'的位置
		// A stored string of three characters or fewer counts as having no entries, so the new
		// entry is drawn as rank 1 at y 80.
		if (array.length <= 3 && points > 0) {
			shown = true;
			newLog.append("|");
			newLog.append(name);
			newLog.append("/");
			newLog.append(Integer.toString(points));
			g.setFont(Display.font);
			g.setColor(255, 255, 255);
			g.drawString(Integer.toString(1), 20, 80, 0);
			g.drawString(name, 80, 80, 0);
			g.drawString(Integer.toString(points), 180, 80, 0);
		} else {
			for (int i = 0; i < array.length; i++) {
				g.setColor(255, 255, 255);

				if (array[i] == '|') { // 记录分隔符的位置
					pos = i;
				} else if (array[i] == '/') {
					count++;
					// 读取'/'之后的数值，存放在value中
					int value = 0;
					for (int from = i + 1; from < array.length && array[from] != '|'; ++from) {
						// Digits after the slash are folded into value; for example "50" gives 5
						// and then 50.
						value = value * 10 + (array[from] - '0');
					}

					// Example: stored "|A/50|B/30", name C, points 40. A is copied as rank 1. At
					// B's slash 40 > 30, so C is inserted as rank 2 and count jumps to 3. B then
					// follows as rank 3, giving "|A/50|C/40|B/30".
					if (!shown && points > 0 && points > value) {
						shown = true;
						newLog.append("|");
						newLog.append(name);
						newLog.append("/");
						newLog.append(Integer.toString(points));
						g.setFont(Display.font);
						g.setColor(255, 255, 255);
						g.drawString(Integer.toString(count), 20, 60 + count * 20, 0);
						g.drawString(name, 80, 60 + count * 20, 0);
						g.drawString(Integer.toString(points), 160, 60 + count * 20, 0);
						count++; // 其后的条目下移一行
					}

					// 拆分并画出当前条目，同时复制到新记录中
					if (count <= 10) {
						StringBuffer sb = new StringBuffer(); // 存放当前条目字段的局部变量

						newLog.append("|");
						for (int j = pos + 1; j < array.length && array[j] != '|'; ++j) {
							// Rows go at y 60 + 20 * rank: characters before the slash build the
							// name, and the last character before the next bar or the end closes
							// the value. i moves to the entry's end so the outer loop resumes
							// after it.
							if (j + 1 != array.length && array[j + 1] != '|') {
								// 条目中间：遇到'/'时画出名称
								if (array[j] == '/') {
									g.drawString(Integer.toString(count), 20, 60 + count * 20, 0);
									g.drawString(sb.toString(), 80, 60 + count * 20, 0);
									sb.delete(0, sb.length()); // 清空，等待下一个字段
								} else {
									sb.append(array[j]);
								}
							} else {
								// 条目末尾：画出数值
								sb.append(array[j]);
								g.drawString(sb.toString(), 160, 60 + count * 20, 0);
								sb.delete(0, sb.length());
							}
							newLog.append(array[j]);
							i = j;
						}
					}
				}
			}
		}

		// 新条目比所有条目都低且还有空位时排在最后
		if (!shown && points > 0 && count < 10) {
			shown = true;
			newLog.append("|" + name + "/" + points);
			g.drawString(Integer.toString(count + 1), 20, 80 + count * 20, 0);
			g.drawString(name, 80, 80 + count * 20, 0);
			g.drawString(Integer.toString(points), 160, 80 + count * 20, 0);
		}

		if (this.shown) {
			saveRecord(newLog.toString(), 2); // 保存到本地记录
		}

		System.gc();
	}

	// 读取第1条记录中以逗号分隔的整数列表
	public final int[] loadState() {
		String str = "";
		int[] values = new int[10];
		int index = 0;
		try {
			byte[] b = recordStore.getRecord(1);
			ByteArrayInputStream bais = new ByteArrayInputStream(b);
			DataInputStream dis = new DataInputStream(bais);

			str = dis.readUTF();

			dis.close();
			bais.close();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
		} catch (InvalidRecordIDException e) {
			e.printStackTrace();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
		int start = 0;
		// Each comma closes a field, so a last value is read only if a comma follows it; "12,5,"
		// gives 12 and 5 and leaves the other eight slots at 0.
		for (int i = 0; i < str.length(); ++i) {
			if (str.charAt(i) == ',') {
				values[index] = Integer.parseInt(str.substring(start, i));
				i++;
				start = i;
				++index;
			}
		}

		return values;
	}
}
