/*
 * Test record for a task that did not run, adding the numeric code of the precheck reason to the
 * base fields; the reason stays NONE until the caller sets it.
 */
package app.autotest;

import app.kv.PairList;
import net.evtedor.context.precheck.PrecheckResult;

public class SkippedTestRecord extends TestRecord { 
    
    public PrecheckResult skipReason = PrecheckResult.NONE;

    public SkippedTestRecord(AutoTask task) {
        super(task);
    }

    @Override
    public void writeTo(PairList record) {
        super.writeTo(record);
        record.putInt("skipReason", this.skipReason.code);
    }

}
