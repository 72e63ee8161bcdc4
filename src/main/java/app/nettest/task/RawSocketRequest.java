/*
 * Sends one hand-built HTTP/1.1 request over a plain TCP socket and returns the raw response text
 * to a handler. Subclasses supply port, path, method and message type, and may extend
 * buildRequest() with extra headers or a body; run() adds the closing CRLF, connects with
 * two-second connect and read timeouts, writes the request and reads until the server closes.
 * Success and IOException both clear running, so one attempt is made, and whatever bytes arrived,
 * possibly none, are sent as a String under messageType().
 */
package app.nettest.task;

import android.os.Handler;

import app.process.network.ByteUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Basic raw socket request.
 *
 */
abstract class RawSocketRequest extends NetworkTask {
    /**
     * Tasks sends back result as message.
     */
    private final Handler handler;

    /**
     * Host to send request
     */
    private final String host;

    /**
     * Checked only between attempts, so cancel() does not cut short a connect or read already
     * under way.
     */
    private boolean running = true;

    RawSocketRequest(Handler handler, String host) {
        this.handler = handler;
        this.host = host;
    }

    /**
     * @see app.nettest.task.NetworkTask#cancel()
     */
    @Override
    public void cancel() {
        running = false;
    }

    /**
     * @return HTTP request builder (not finished yet - more headers to go).
     */
    protected StringBuilder buildRequest() {
        // Produces the request line, a Host header with explicit port, Connection: close and
        // Accept, each ending in CRLF; the blank line that ends the header block is left to run().
        return new StringBuilder()
            .append(method()).append(" ").append(path()).append(" HTTP/1.1\r\n")
            .append("Host: ").append(host).append(":").append(port()).append("\r\n")
            .append("Connection: close\r\n")
            .append("Accept: */*\r\n")
        ;
    }

    protected abstract int port();

    protected abstract String path();

    /** @return HTTP request method (GET, POST, ...) */
    protected abstract String method();

    protected abstract int messageType();

    /**@see java.lang.Runnable#run()*/
    @Override
    public void run() {
        final byte[] readBuff = new byte[1024];
        int readSize;
        // Built once before the loop, so subclass hooks are called only here and in connect().
        final String request = buildRequest().append("\r\n").toString();

        String data;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        while (running) {
            Socket socket = new Socket();
            InputStream stream = null;
            OutputStream outputReq = null;
            try {
                socket.setSoTimeout(2000);
                socket.connect(new InetSocketAddress(host, port()), 2000);
                socket.setReceiveBufferSize(8192);
                socket.setKeepAlive(false);
                stream = socket.getInputStream();
                outputReq = socket.getOutputStream();
                outputReq.write(request.getBytes());
                outputReq.flush();

                // Connection: close lets end of stream mark the end of the response; a read
                // timeout throws and ends the task with whatever output was read so far.
                while ((readSize = stream.read(readBuff)) > 0) {
                    output.write(readBuff, 0, readSize);
                }
                //execution has complete
                running = false;
            } catch (IOException e) {
                // Also ends the loop, so failed connections are not retried.
                running = false;
            } finally {
                ByteUtils.closeQuietly(stream);
                ByteUtils.closeQuietly(outputReq);
                try {
                    socket.close();
                } catch (IOException ex) {
                    // just ignore
                }
            }
        }
        //extract stream from result
        data = output.toString();
        ByteUtils.closeQuietly(output);

        // Sent even when nothing was received, as an empty string.
        handler.obtainMessage(messageType(), data).sendToTarget();
    }
}
