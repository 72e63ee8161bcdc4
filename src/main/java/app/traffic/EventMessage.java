package app.traffic;

import app.kv.Loggable;
import app.kv.PairList;
import kotlin.text.StringsKt;

public final class EventMessage implements Loggable {
  public final TmServiceTrace.EventType event;
  public final long timestamp;
  public final long rxTotal;
  public final long txTotal;
  public final String extra;
  public long startTime = -1L;
  public int version = -1;

  @Override
  public void writeTo(PairList response) {
    response.putString("t", this.event.code);
    response.putTime("ts", this.timestamp);
    response.putLong("rt", this.rxTotal);
    response.putLong("ut", this.txTotal);
    if (!StringsKt.isBlank(this.extra)) {
      response.putString("xtr", this.extra);
    }
    if (this.startTime >= 0L) {
      response.putLong("st", this.startTime);
    }
    if (this.version >= 0) {
      response.putInt("v", this.version);
    }

  }

  public EventMessage(TmServiceTrace.EventType event, long timestamp, long rxTotal, long txTotal, String extra) {
    this.event = event;
    this.timestamp = timestamp;
    this.rxTotal = rxTotal;
    this.txTotal = txTotal;
    this.extra = extra;
  }

  /** An SDK service event at eventTime, with the time since boot (startTime) and the SDK build. */
  public EventMessage(TmServiceTrace.EventType event, long eventTime, long startTime, int version, String customMsg) {
    this(event, eventTime, 0L, 0L, customMsg);
    this.startTime = startTime;
    this.version = version;
  }
}
