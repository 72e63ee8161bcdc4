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

  @Override
  public void writeTo(PairList response) {
    response.putString("t", this.event.code);
    response.putTime("ts", this.timestamp);
    response.putLong("rt", this.rxTotal);
    response.putLong("ut", this.txTotal);
    if (!StringsKt.isBlank(this.extra)) {
      response.putString("xtr", this.extra);
    }

  }

  public EventMessage(TmServiceTrace.EventType event, long timestamp, long rxTotal, long txTotal, String extra) {
    this.event = event;
    this.timestamp = timestamp;
    this.rxTotal = rxTotal;
    this.txTotal = txTotal;
    this.extra = extra;
  }
}
