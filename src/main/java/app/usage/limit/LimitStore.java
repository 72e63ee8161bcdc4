/*
 * Persists data and voice limits as JSON array strings in encoded preferences, one key per kind,
 * and converts each element with the shared LimitSerializer. Each load builds a new list, and each
 * save rebuilds the whole array from the list it is given.
 */
package app.usage.limit;

import app.event.CoreMediator;
import app.prefs.Prefs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LimitStore {

  public LimitSerializer converter = new LimitSerializer();

  public List<DataLimit> loadDataLimits() {
    List<DataLimit> limits = new ArrayList<>();
    // A missing or unparsable stored value becomes an empty array, so the list comes back empty.
    JSONArray array = parseJsonArray(Prefs.getDecoded("KEY_LIMITS_DATA", ""));
    try {
      limits = new ArrayList<>();
      for (int i = 0; i < array.length(); i++) {
        // If element i is not an object, getJSONObject throws and only the limits parsed before it
        // are returned.
        JSONObject obj = array.getJSONObject(i);
        DataLimit limit = converter.parseDataLimit(obj);
        limits.add(limit);
      }
    } catch (JSONException e) {
      CoreMediator.logError(e);
    }
    return limits;
  }

  public List<VoiceLimit> loadVoiceLimits() {
    List<VoiceLimit> limits = new ArrayList<>();
    JSONArray array = parseJsonArray(Prefs.getDecoded("KEY_LIMITS_VOICE", ""));
    try {
      limits = new ArrayList<>();
      for (int i = 0; i < array.length(); i++) {
        JSONObject obj = array.getJSONObject(i);
        VoiceLimit limit = converter.parseVoiceLimit(obj);
        limits.add(limit);
      }
    } catch (JSONException e) {
      CoreMediator.logError(e);
    }
    return limits;
  }

  public void saveDataLimits(List<DataLimit> limits) {
    // A null or empty list writes nothing, so the previously stored array stays in place.
    if (limits != null && !limits.isEmpty()) {
      JSONArray array = new JSONArray();
      for (DataLimit limit : limits) {
        JSONObject obj = converter.toDataJson(limit);
        array.put(obj);
      }
      Prefs.putEncoded("KEY_LIMITS_DATA", array.toString());
    }
  }

  public void saveVoiceLimits(List<VoiceLimit> limits) {
    if (limits != null && !limits.isEmpty()) {
      JSONArray array = new JSONArray();
      for (VoiceLimit limit : limits) {
        JSONObject obj = converter.toVoiceJson(limit);
        array.put(obj);
      }
      Prefs.putEncoded("KEY_LIMITS_VOICE", array.toString());
    }
  }

  public final JSONArray parseJsonArray(String json) {
    JSONArray array = new JSONArray();
    try {
      // Null or empty input returns the empty array without parsing.
      if (json != null && json.length() > 0) {
        array = new JSONArray(json);
      }
    } catch (JSONException e) {
      CoreMediator.logError(e);
    }
    return array;
  }
}
