package app.process.network;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import app.event.CoreMediator;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Manages cached tag/header entries for persistent and ephemeral entries.
 * When Persistence =PERSISTENT and SendMode =TO_EACH_MESSAGE, tag/header pairs are saved to disk
 * and included in every outgoing message.
 */
public class MetaCache	{
	public static final Object lock = new Object();	// guards the entries and their file storage

	public List<MessageConfig> entries = new ArrayList<>();
   public int totalSize = 0;	// total length of all entries (characters)

	public Context context;


	public MetaCache(Context context) {
   	this.context = context;

		// called for its side effect on the core instance
		CoreMediator.getInstance();

   	// load up the persistent entries (off the main thread)
   	new Thread(() -> loadPersisted()).start();
   }

	/** loads our persistent entries from file storage. */
	private void loadPersisted() {
		try {
			byte[] encoded = FileStoreFacade.store.readFileBytes("ro_extmeta.dat");
			if (encoded != null && encoded.length > 0) {
				HashMap<String, ByteArrayOutputStream> recs = FileStoreFacade.parseRecords(encoded);
				if (recs != null) {
					for (Map.Entry<String, ByteArrayOutputStream> rec : recs.entrySet()) {
						try {
							MessageConfig pair = new MessageConfig();
							pair.persistence = MessageConfig.Persistence.PERSISTENT;
							pair.tag = rec.getKey();

							// grab the send policy from the front of the data
							byte[] rawData = rec.getValue().toByteArray();
							byte policy = rawData[0];
							pair.sendMode = MessageConfig.SendMode.values()[policy];

							// grab the rest of the value as the text content
							byte[] hbytes = new byte[rawData.length - 1];
							System.arraycopy(rawData, 1, hbytes, 0, hbytes.length);
							pair.header = new String(hbytes);

							// finally, add to our collection
							synchronized (lock) {
								entries.add(pair);
								totalSize += (pair.tag.length() + pair.header.length());
							}
						} catch (Exception ex1) {
							CoreMediator.logException(ex1);
						}
					}
				}
			}
		} catch (Exception ex) {
			CoreMediator.logException(ex);
		}
	}

	/** stores the persistent entries back out to file (overwrite completely).
	 *  Only TO_EACH_MESSAGE entries are kept, so "to one message" entries are dropped. */
	public void persistEntries() {
		if (!entries.isEmpty()) {
			// run through, grab our Keep and Send All entries, and add to a new list...
			List<MessageConfig> keepers = new ArrayList<>();
			int kttl = 0;
			for (MessageConfig entry : entries) {
				if (entry.sendMode == MessageConfig.SendMode.TO_EACH_MESSAGE) {
					keepers.add(entry);
					kttl += (entry.tag.length() + entry.header.length());
				}
			}

			// (no matter what): reset the files on disk...
			context.deleteFile("ro_extmeta.dat");

			// clear out the full list, but only replace if we have entries
			entries.clear();
			totalSize = 0;

			// and if we have keepers, process those...
			if (!keepers.isEmpty()) {
				entries = keepers;
				totalSize = kttl;

				// reset the files on disk...
				context.deleteFile("ro_extmeta.dat");

				// save the list back to a file on disk
				for (MessageConfig entry : entries) {
					// only save PERSISTENT entries
					if (entry.persistence == MessageConfig.Persistence.PERSISTENT) {
						byte[] tbytes = entry.tag.getBytes();
						byte[] hbytes = entry.header.getBytes();
						byte policy = (byte)entry.sendMode.ordinal();
						byte[] send = new byte[hbytes.length + 1];
						send[0] = policy;
						System.arraycopy(hbytes, 0, send, 1, hbytes.length);

						// encode the data
						byte[] encoded = FileStoreFacade.encodeRecord(tbytes, send);
						if (encoded != null) {
							CoreMediator.core.writeFile(encoded, "ro_extmeta.dat");
						}
					}
				}
			}
		}
	}

	/** builds the string from requested/prepared entries. */
	public final String buildPayload() {
		if (entries.isEmpty()) {
			return "";
		}

		StringBuilder payload = new StringBuilder("MPSH{").append("v{1}");
		for (MessageConfig entry : entries) {
			payload.append(entry.tag + "{" + Base64.encodeToString(entry.header.getBytes(), Base64.NO_WRAP) + "}");
		}
		payload.append("}");

		return payload.toString();
	}

	/** appends the cached metadata to the given StringBuilder */
	public void appendPayload(StringBuilder payload) {
		synchronized (lock) {
			if (null == payload) { return; }

			// grab/add the cached metadata
			String extended = buildPayload();
			if (!TextUtils.isEmpty(extended)) {
				payload.append(extended);
			}

			// and save back out any persistent settings
			persistEntries();
		}
	}
}
