/*
 * Converts data and voice limits to and from JSON objects with short keys. parseLimit and toJson
 * handle the fields every Limit shares, and each subtype adds its own keys on top. Every enum is
 * written as its ordinal and read back by indexing values(), so the order of the enum constants is
 * part of the stored format.
 */
package app.usage.limit;

import app.event.CoreMediator;
import app.time.TimeUtils;
import app.usage.limit.DataLimit.Direction;
import app.usage.limit.DataLimit.Network;
import app.usage.limit.Limit.LimitType;
import app.usage.limit.Limit.Period;
import app.usage.limit.Limit.RoamingScope;
import app.usage.limit.VoiceLimit.CallDirection;

import org.json.JSONException;
import org.json.JSONObject;

public class LimitSerializer {

  public VoiceLimit parseVoiceLimit(JSONObject obj) {
    // The cast holds only when the "type" key holds VOICE's ordinal, because parseLimit builds the
    // subtype from that key.
    VoiceLimit limit = (VoiceLimit) parseLimit(obj);
    int type = obj.optInt("dir", 0);
    limit.direction = CallDirection.values()[type];
    limit.limit = obj.optLong("limit", 0);
    limit.offset = obj.optLong("off", 0);
    limit.stats.totalFrom = obj.optInt("tf", 0);
    limit.stats.totalTo = obj.optInt("tn", 0);
    return limit;
  }

  public DataLimit parseDataLimit(JSONObject obj) {
    DataLimit limit = (DataLimit) parseLimit(obj);
    int type = obj.optInt("dir", 0);
    limit.direction = Direction.values()[type];
    int conn = obj.optInt("con", 0);
    limit.connection = Network.values()[conn];
    // Data limits use the key "lim" with -1 when it is absent, while voice limits use "limit" with
    // 0.
    limit.limit = obj.optLong("lim", -1);
    limit.offset = obj.optLong("off", 0);
    return limit;
  }

  public final Limit parseLimit(JSONObject obj) {
    Limit limit = null;
    int type = obj.optInt("type", 0);
    // An ordinal outside the enum's range throws ArrayIndexOutOfBoundsException instead of falling
    // back to a default.
    switch (LimitType.values()[type]) {
      case DATA:
        limit = new DataLimit();
        break;
      case VOICE:
        limit = new VoiceLimit();
        break;
    }

    type = obj.optInt("loc", 0);
    limit.roaming = RoamingScope.values()[type];

    type = obj.optInt("bs", 0);
    limit.period = Period.values()[type];

    long startTime = obj.optLong("startts", 0);
    // The stored start is snapped to the start of its day as TimeUtils computes it, so a loaded
    // window begins at that day boundary.
    startTime = TimeUtils.getStartOfDay(startTime);
    limit.startTime = startTime;
    // When the numday and warnperc keys are absent, optInt reads them as 0, not as the field
    // defaults.
    limit.numDays = obj.optInt("numday");
    limit.id = obj.optLong("id", 0);
    limit.warnPercent = obj.optInt("warnperc");
    limit.warnReached = obj.optInt("warnreached", 0) == 1;
    limit.limitReached = obj.optInt("limitreached", 0) == 1;
    limit.subscriptionId = obj.optInt("subId", -1);
    return limit;
  }

  public final JSONObject toJson(Limit limit) throws JSONException {
    JSONObject root = new JSONObject();
    root.put("type", limit.type.ordinal());
    root.put("loc", limit.roaming.ordinal());
    root.put("bs", limit.period.ordinal());
    root.put("startts", limit.startTime);
    // For other periods the day count is derived from the window. A MONTH starting Jan 1 ends Jan
    // 31 23:59:59.999, about 30.99999 days later, which rounds to 31; a WEEK rounds to 7.
    int numDays = limit.period == Period.NUMBER_OF_DAYS ? limit.numDays : 
        Math.round((limit.computeEndTime() - limit.startTime) / (24 * 60 * 60 * 1000f));
    root.put("numday", numDays);
    root.put("id", limit.id);
    root.put("warnperc", limit.warnPercent);
    root.put("warnreached", limit.warnReached ? 1 : 0);
    root.put("limitreached", limit.limitReached ? 1 : 0);
    root.put("subId", limit.subscriptionId);
    return root;
  }

  public JSONObject toDataJson(DataLimit limit) {
    JSONObject root = new JSONObject();
    try {
      // root is replaced only when toJson returns. A failure inside toJson therefore yields an
      // empty object, while a failure on a later put keeps the shared fields.
      root = toJson(limit);
      root.put("dir", limit.direction.ordinal());
      root.put("con", limit.connection.ordinal());
      root.put("lim", limit.limit);
      root.put("off", limit.offset);
    } catch (JSONException e) {
      CoreMediator.logError(e);
    }
    return root;
  }

  public JSONObject toVoiceJson(VoiceLimit limit) {
    JSONObject root = new JSONObject();
    try {
      root = toJson(limit);
      root.put("dir", limit.direction.ordinal());
      root.put("limit", limit.limit);
      root.put("off", limit.offset);
      root.put("tf", limit.stats.totalFrom);
      root.put("tn", limit.stats.totalTo);
    } catch (JSONException e) {
      CoreMediator.logError(e);
    }
    return root;
  }
}
