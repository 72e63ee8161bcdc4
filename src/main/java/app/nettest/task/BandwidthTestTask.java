/*
 * Downloads one fixed test file from the given base URL and throws the bytes away, so the transfer
 * only loads the link; nothing is timed or counted. run() opens a GET connection, reads until the
 * stream ends or running is cleared, then sends message 320 to the handler. cancel() is called
 * both by the worker thread itself and from outside, closing the stream and dropping the
 * connection.
 */
package app.nettest.task;

import android.os.Handler;

import app.event.CoreMediator;
import app.process.network.ByteUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

/**
 * Dedicated class for download tests (with not testing limitation).
 * 
 */
public class BandwidthTestTask extends NetworkTask {

    /**
     * Listener to abort operations.
     */
    private boolean running = true;

    /**
     * Handler to publish updates to UI
     */
    private final Handler handler;

    /**
     * Url of the test file to download.
     */
    private final String url;

    private InputStream stream = null;

    private HttpURLConnection connection = null;

    public BandwidthTestTask(Handler handler, String url) {
        // A new random integer in the query makes each instance's URL differ from the next one's.
        this.url = url + "/testfolder/testvec_00512.bin?param=" + new Random().nextInt();
        this.handler = handler;
    }

    /** @see app.nettest.task.NetworkTask#cancel() */
    @Override
    public void cancel() {
        running = false;
        ByteUtils.closeQuietly(stream);
        if (connection != null) {
            try {
                connection.disconnect();
                connection = null;
            } catch (Exception e) {
                //suppress any exceptions
            }
        }
    }

    @Override
    public void run() {
        Thread currentThread = Thread.currentThread();
        int readSize;
        byte[] listenerBuff = new byte[128 * 1024];
        URL urlConnection;

        while (!currentThread.isInterrupted() && running) {
            try {
                urlConnection = new URL(url);
                connection = (HttpURLConnection) urlConnection.openConnection();
                connection.setRequestMethod("GET");

                connection.connect();

                stream = connection.getInputStream();
            } catch (Exception ex) {
                // A failure to connect or to open the stream stops the task at once; the final
                // message after the loop is still sent.
                cancel();
                CoreMediator.logError(ex);
                break;
            }

            try {
                // Reads into a 128 KiB buffer and discards the data; only the interrupt flag or
                // running can end it before the stream does.
                while ((readSize = stream.read(listenerBuff)) > 0) {
                    if (currentThread.isInterrupted() || !running) {
                        break;
                    }
                }
            } catch (Exception ex) {
                cancel();
                break;
            }
            // cancel() clears running, so the outer loop ends after a single download.
            cancel();
        }
        // Sent whether the download finished, failed or was cancelled, always with a null payload.
        handler.obtainMessage(320, null).sendToTarget();
    }
}
