/*
 * Serializes a route as two ints, from then to, eight bytes in all. Reading and writing must keep
 * this same order.
 */
package other;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

// 一条路由：从一个通道到另一个通道
public final class Route {
	private int from, to; // 通道编号

	void readFrom(DataInputStream dis) throws IOException {
		from = dis.readInt();
		to = dis.readInt();
	}

	void writeTo(DataOutputStream dos) throws IOException {
		dos.writeInt(from);
		dos.writeInt(to);
	}
}
