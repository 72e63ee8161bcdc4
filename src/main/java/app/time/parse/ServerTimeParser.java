package app.time.parse;

import kotlin.jvm.internal.Intrinsics;

import app.tasks.config.ConfigRef;

import org.json.JSONObject;

/**
 * Get the server time from server response.
 */
public final class ServerTimeParser {

  // -------------------------------------------------------------------------------------------
  // PUBLIC METHODS
  // -------------------------------------------------------------------------------------------

  /**
   * Get the value for the server time in milliseconds.
   *
   * @param serverResponse The JSON object with a server response
   * @return The server time
   */
  public final long getServerTime(final JSONObject serverResponse) {
    Intrinsics.checkParameterIsNotNull(serverResponse, "serverResponse");

    return ConfigRef.Companion.fromJson(serverResponse).serverTime;
  }
}
