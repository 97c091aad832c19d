/*
 * Holds one configuration as a lazily created singleton and moves it between a binary stream and
 * record 1 of the store returned by the inherited recordStore(). readFrom and writeTo share one
 * field layout: title, CQG name, channel count and channels, entry count and string pairs, route
 * count and routes, then remark, mode, flag, note and detail. loadFromResource seeds the store by
 * parsing a bundled resource and appending it as a new record. loadFromRecord reparses record 1,
 * and saveToRecord overwrites record 1 with the current fields.
 */
package other;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStoreNotOpenException;

// 通道配置（名称、通道、条目、路由等），保存在记录存储的第1条记录中
public final class ChannelConfig extends StageLayout {

	private static ChannelConfig instance = null;
	private String title = null; // 名称
	private String cqgName = null; // CQG
	private int channelCount; // 通道数量
	private String remark = null; // 备注
	private HudPanel[] channels = null; // 通道
	private String[][] entries = null; // 条目（每条两个字符串）
	private int entryCount; // 条目个数
	private int routeCount; // 路由条数
	private Route[] routes = null; // 通道路由数组
	private int selected = -1; // 当前选中的索引
	private int mode;
	private int flag; // 标志位
	private String note = null;
	private String detail = null;

	private ChannelConfig(String name) {
		super(name);
	}

	public static final ChannelConfig getInstance() {
		if (instance == null) {
			instance = new ChannelConfig(Defaults.DEFAULT_TITLE);
		}
		return instance;
	}

	// 读取本地文件，并作为新记录写入记录存储
	final void loadFromResource() {
		// The resource must hold the full layout that readFrom parses with channelsOnly false.
		InputStream in = getClass().getResourceAsStream("/test.txt"); // 到jar包中寻找文件资源
		DataInputStream dis = new DataInputStream(in); // 创建输入流对象

		try {
			readFrom(dis, false); // 读取全部数据

			dis.close();
		} catch (IOException e) {
			e.printStackTrace(); // 错误处理
			return; // 读取失败时不写入记录
		}

		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			writeTo(dos);
			dos.flush();
			dos.close();

			byte[] b = baos.toByteArray(); // 字节数组
			// addRecord appends with the next free ID, while loadFromRecord and saveToRecord use
			// ID 1, the ID a store gives its first record, so this path lines up with them only on
			// a store that has never held a record.
			recordStore().addRecord(b, 0, b.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 加载本地数据
	final void loadFromRecord() {
		byte[] b;
		try {
			// Any failure is printed and nothing is rethrown; fields readFrom already assigned
			// before the failure keep their new values.
			b = recordStore().getRecord(1); // 由记录文件获取数据
			DataInputStream dis = new DataInputStream(new ByteArrayInputStream(b, 0, b.length)); // 放到dis
			readFrom(dis, false); // 读取并解析
			dis.close();
		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
		} catch (InvalidRecordIDException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The field order here must match writeTo exactly. When channelsOnly is true, reading stops
	 * after the channels and every later field keeps its previous value.
	 */
	public final void readFrom(DataInputStream dis,boolean channelsOnly) throws IOException {
		title = Text.decode(dis.readUTF());
		cqgName = Text.decode(dis.readUTF());
		channelCount = dis.readInt();
		Text.log("\u041211111" + title + " CQG为 " + cqgName + " 通道个数为："+ channelCount);

		// 读取
		if (this.channels != null) {
			for (int i = 0; i < channels.length; i++) {
				channels[i] = null;
			}
			channels = null;
		}
		if (channels == null) {
			// The old array was just dropped, so this test always passes and every channel below
			// is a fresh HudPanel; a count of 3, for example, yields three panels, each filled by
			// its own readFrom.
			channels = new HudPanel[channelCount];
		}
		for (int i = 0; i < channels.length; i++) {
			if (channels[i] == null) {
				channels[i] = new HudPanel();
			}
			channels[i].readFrom(dis); // 调用该函数依次赋值
		}
		
		// 为true时只读取到通道为止，不读取后续数据
		if (channelsOnly) return;
		
		entryCount = dis.readInt(); // 条目个数
		if (entries != null) {
			entries = null;
		}
		if (entries == null) {
			// Each entry is two strings read in order, first [i][0] and then [i][1].
			entries = new String[entryCount][2];
		}
		for (int i = 0; i < entries.length; i++) {
			entries[i][0] = Text.decode(dis.readUTF());
			entries[i][1] = Text.decode(dis.readUTF());
		}

		routeCount = dis.readInt();
		// 读取
		if (this.routes != null) {
			for (int i = 0; i < routes.length; i++) {
				routes[i] = null;
			}
			routes = null;
		}
		if (routes == null) {
			// As with channels, the routes array is rebuilt each time to the count read from the
			// stream.
			routes = new Route[routeCount];
		}
		for (int i = 0; i < routes.length; i++) {
			if (routes[i] == null) {
				routes[i] = new Route();
			}
			routes[i].readFrom(dis); // 调用该函数依次赋值
		}

		remark = Text.decode(dis.readUTF());
		mode = dis.readInt();
		flag = dis.readInt();
		note = Text.decode(dis.readUTF());
		detail = Text.decode(dis.readUTF());
		Text.log("\u041333333" + detail);

	}

	// 输出
	private void writeTo(DataOutputStream dos) throws IOException {
		dos.writeUTF(Text.encode(title)); // 编码后写入
		dos.writeUTF(Text.encode(cqgName));
		// Counts come from the count fields but elements come from the arrays' own lengths, so
		// each count must equal its array's length, or be zero with a null array, for readFrom to
		// stay aligned.
		dos.writeInt(channelCount); // 写入流中，并不是立即写入文件
		// 输出
		if (channels != null) {
			for (int i = 0; i < channels.length; i++) {
				channels[i].writeTo(dos);
			}
		}
		dos.writeInt(entryCount); // 输出
		if (entries != null) {
			for (int i = 0; i < entries.length; i++) {
				dos.writeUTF(Text.encode(entries[i][0]));
				dos.writeUTF(Text.encode(entries[i][1]));
			}
		}
		dos.writeInt(routeCount);
		if (routes != null) {
			for (int i = 0; i < routes.length; i++) {
				routes[i].writeTo(dos);
			}
		}
		dos.writeUTF(Text.encode(remark));
		dos.writeInt(mode);
		dos.writeInt(flag);
		dos.writeUTF(Text.encode(note));
		dos.writeUTF(Text.encode(detail));
	}

	// 保存到本地记录文件中
	final void saveToRecord() {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);

			writeTo(dos);
			dos.flush();
			dos.close();

			byte[] b = baos.toByteArray(); // 字节数组
			// setRecord only replaces an existing record, so record 1 must already exist;
			// otherwise the exception is printed and nothing is stored.
			recordStore().setRecord(1, b, 0, b.length); // 保存在第1条记录中
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final String getTitle() {
		return title;
	}

	public final String getCqgName() {
		return cqgName;
	}

	public final int getChannelCount() {
		return channelCount;
	}

	/**
	 * Returns the held array itself, so changes made through it are what saveToRecord later
	 * writes.
	 */
	public final HudPanel[] getChannels() {
		return channels;
	}

	public final Route[] getRoutes() {
		return routes;
	}

	public final int getSelected() {
		return selected;
	}

	public final int getMode() {
		return mode;
	}

	public final String getNote() {
		return note;
	}

	public final String getDetail() {
		return detail;
	}

}
