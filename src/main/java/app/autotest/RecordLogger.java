package app.autotest;

import app.event.CoreMediator;
import app.event.LogSink;
import app.kv.PairList;

public class RecordLogger implements LogSink {
    public boolean enabled;
    public final CoreMediator app;

    public RecordLogger() {
        this.app = CoreMediator.instance;
        app.sinks.add(this);
    }
    
    @Override
    public String tag() { return "LOGAT"; }
    
    @Override
    public String getVersion() { return "v{6}"; }

    @Override
    public LogSink.TraceExtraBuilderFactory getFilter() { return null; }

    public void log(TestRecord record) {
        PairList msg = new PairList();
        msg.putObject("e", record);
        this.app.log("LOGAT", msg.toString());
    }

}
