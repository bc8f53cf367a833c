import java.util.Vector;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

// The game's record store: strings kept in a named RMS record store and read back in the order they were added.
public class GameData {
	private RecordStore recordStore;

	public void openStore(String name) {
		try {
			// Passing true creates the store when it does not exist yet.
			recordStore = RecordStore.openRecordStore(name, true);
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
	}

	public void addRecord(String record) {
		// Written with the platform's default encoding, the same one new String(data) reads back
		// with in readRecords().
		byte[] data = record.getBytes();
		try {
			recordStore.addRecord(data, 0, data.length);
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
	}

	public Vector readRecords() {
		Vector records = new Vector();
		try {
			/* Records are only ever added, so their ids run from 1 in the order they were added. */
			for (int id = 1; id < recordStore.getNextRecordID(); id++) {
				byte[] data = recordStore.getRecord(id);
				// A record added with no bytes reads back as null; it is kept as "" so the list
				// keeps one entry per record.
				records.addElement(data == null ? "" : new String(data));
			}
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
		return records;
	}

	public void closeStore() {
		try {
			recordStore.closeRecordStore();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
	}

	public static void deleteStore(String name) {
		try {
			// Deleting a store that does not exist throws; here that is only printed.
			RecordStore.deleteRecordStore(name);
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
	}
}
