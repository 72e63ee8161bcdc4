/*
 * Adds call-specific fields (session ids, cell timestamps, dialled numbers) to the base test
 * record and writes them at the same level as the base fields.
 */
package app.autotest;

import app.kv.PairList;

import java.util.Arrays;

public class CallTestRecord extends TestRecord {
    
    /**
     * Defaults to a single empty number, so the written numbers list is never empty unless
     * replaced.
     */
    public String numbers[] = {""};
    public int cssId = -1;
    public int cseId = -1;
    public long cellStartTs = -1;
    public long cellEndTs = -1;

    public CallTestRecord(AutoTask task) {
        super(task);
    }

    @Override
    public void refresh(AutoTask t) {
        super.refresh(t);
    }

    @Override
    public void writeTo(PairList record) {
        super.writeTo(record);
        // The call fields are gathered in a separate list and then merged in. The numbers become a
        // list of {"number": ...} entries.
        PairList cfg = new PairList();
        cfg.putInt("css", this.cssId);
        cfg.putInt("cse", this.cseId);
        cfg.putTime("cstartTs", this.cellStartTs);
        cfg.putTime("cendTs", this.cellEndTs);
        cfg.putMapped("numbers", Arrays.asList(numbers), (number) -> {
            PairList pl = new PairList();
            pl.putString("number", number);
            return pl;
        });
        record.merge(cfg);
    }

}
