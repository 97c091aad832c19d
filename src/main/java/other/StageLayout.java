/*
 * Base for stored configurations: a subclass passes a record store name and calls recordStore to
 * open that store, which is created on first use.
 */
package other;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

// 保存在记录存储中的配置的基类：记住存储的名称
public class StageLayout {
	private String name; // 记录存储的名称

	public StageLayout(String name) {
		this.name = name;
	}

	// 打开（不存在时创建）记录存储
	protected final RecordStore recordStore() throws RecordStoreException {
		return RecordStore.openRecordStore(name, true);
	}
}
