/*
 * Sends a GET for a fixed status page to port 80 on the given gateway host and delivers the raw
 * HTTP response text to the handler as message 98.
 */
package app.nettest.task;

import android.os.Handler;

/**
 * Simple http status questionnaire.
 *
 */
public class HttpStatusProbe extends RawSocketRequest {
    public HttpStatusProbe(Handler handler, String gatewayIp) {
        super(handler, gatewayIp);
    }
    /** {@inheritDoc} */
    @Override
    protected StringBuilder buildRequest() {
        // Adds one header after the base ones; run() then appends the blank line that ends the
        // request.
        return super.buildRequest().append("Content-Type: text/html").append("\r\n");
    }

    @Override protected int port() {
        return 80;
    }

    @Override protected String path() {
        return "/iad_status.stm";
    }

    @Override protected String method() {
        return "GET";
    }

    @Override protected int messageType() {
        return 98;
    }
}
