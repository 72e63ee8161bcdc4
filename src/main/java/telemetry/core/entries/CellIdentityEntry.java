package telemetry.core.entries;

import app.kv.PairList;
import cell.CellIdentityRecord;

/** log entry keyed by a CellIdentityRecord */
public class CellIdentityEntry implements LogEntry {
	public final CellIdentityRecord	cellIdentity;
	public final int hashval;

	public CellIdentityEntry(CellIdentityRecord ident) {
		cellIdentity = ident;

		int hcalc = 0;
		if (cellIdentity != null) {
			hcalc = cellIdentity.hashCode();
		}
		hashval = hcalc;
	}

	@Override
	public void writeTo(PairList ev) {
		ev.putObject("cellIdentity", cellIdentity);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || CellIdentityEntry.class != o.getClass()) return false;

		CellIdentityEntry entry = (CellIdentityEntry) o;

		return (cellIdentity != null) ? cellIdentity.equals(entry.cellIdentity) : entry.cellIdentity == null;
	}

	@Override
	public int hashCode() {
		return hashval;
	}
}
