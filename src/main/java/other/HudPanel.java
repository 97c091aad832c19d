/*
 * Serializes one channel as a UTF name followed by an int number. readFrom and writeTo keep that
 * order, and a null name is written as empty text.
 */
package other;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

// 一个通道：名称和编号
public final class HudPanel {
	private String name;
	private int number;

	void readFrom(DataInputStream dis) throws IOException {
		name = Text.decode(dis.readUTF());
		number = dis.readInt();
	}

	void writeTo(DataOutputStream dos) throws IOException {
		dos.writeUTF(Text.encode(name));
		dos.writeInt(number);
	}
}
