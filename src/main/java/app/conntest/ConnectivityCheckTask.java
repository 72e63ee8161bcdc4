/*
 * Performs one HTTP or HTTPS request and reports the outcome to a ConnSetupRecorder. run builds
 * the connection, goes through connect, response and body, and turns the step that failed into an
 * error code. The result is posted to the listener's onResult three seconds later on the event
 * executor, together with the timestamp given at construction. cancel clears active.
 */
package app.conntest;

import app.executor.Threads;
import app.nettest.task.NetworkTask;
import app.speedtest.TimedHttpConnection;
import app.speedtest.TimedSslConnection;
import net.dalvetix.probe.measure.HttpConnectionResult;

import java.net.URL;
import java.util.concurrent.TimeUnit;

public class ConnectivityCheckTask extends NetworkTask {
  public boolean active;
  public String url;
  public long timestamp;
  public final ConnSetupRecorder listener;

  public ConnectivityCheckTask(ConnSetupRecorder listener, String url, long timestamp) {
     this.active = true;
     this.listener = listener;
     this.url = url;
     this.timestamp = timestamp;
  }

  @Override
  public void run() {
    int statusCode = 0;
    int errorCode = 0;
    String errorMessage = "";

    TimedHttpConnection connection = null;

    // The loop body runs at most once: it leaves by break on any failure or clears active on
    // success. If cancel ran first, the body is skipped and a default result with error code 0 is
    // reported.
    while ( active ) {
      // error codes: 501 bad url, 502 connect, 503 response, 504 body
      URL testUrl;
      try {
        testUrl = new URL(url);
      } catch ( Exception e ) {
        errorCode = 501;
        errorMessage = e.getMessage();
        break;
      }

      // https uses TimedSslConnection; every other protocol uses TimedHttpConnection with a value
      // of 30000.
      if ( testUrl.getProtocol().toLowerCase().equals("https") ) {
        connection = new TimedSslConnection(testUrl);
      } else {
        connection = new TimedHttpConnection(testUrl, 30*1000);
      }

      try {
        // errorCode is set before each step, so an exception leaves the code of the step that
        // failed; it is reset to 0 only after the body is read.
        errorCode = 502;
        connection.connect();
        errorCode = 503;
        connection.readResponse();
        errorCode = 504;
        connection.readBody();
      } catch ( Exception e ) {
        errorMessage = e.getMessage();
        break;
      }

      errorCode = 0;
      statusCode = connection.getStatusCode();
      active = false;
    }

    final HttpConnectionResult result;
    if ( connection != null ) {
      connection.close();
      result = connection.buildResult(errorCode, errorMessage);
    } else {
      result = new HttpConnectionResult();
      result.errorCode = errorCode;
      result.setErrorMessage(errorMessage);
    }
    // statusCode stays 0 after any failure.
    result.httpStatusCode = statusCode;

    // Delivery is delayed by 3 s and runs on the event executor, not on this thread.
    Threads.event().postDelayed(3, TimeUnit.SECONDS,
            () -> {
              if ( listener != null ) {
                listener.onResult(timestamp, result);
              }
            });
  }

  @Override
  public void cancel() {
    active = false;
  }
}
