/*
 * A LogSink that registers itself with the mediator's trace manager when constructed. It writes
 * each test record to the mediator log under the "LOGAT" tag, wrapped in a PairList under key "e".
 */
package app.autotest;

import app.event.CoreMediator;
import app.event.LogSink;
import app.kv.PairList;

public class RecordLogger implements LogSink {
    public boolean enabled;
    public final CoreMediator app;

    public RecordLogger() {
        // Requires CoreMediator.instance to be set before construction.
        this.app = CoreMediator.instance;
        app.traceManager.register(this);
    }
    
    @Override
    public String getTag() { return "LOGAT"; }
    
    @Override
    public String getVersion() { return "v{6}"; }

    @Override
    public LogSink.TraceExtraBuilderFactory getExtraFactory() { return StringBuilder::new; }

    public void log(TestRecord record) {
        PairList msg = new PairList();
        msg.putObject("e", record);
        this.app.log("LOGAT", msg.toString());
    }

}
