/*
 * Sends a UPnP SOAP POST calling GetCommonLinkProperties on the WANCommonInterfaceConfig service
 * at port 49000 of the gateway, and returns the raw response text as message 99.
 */
package app.nettest.task;

import android.os.Handler;

/**
 * Http post request for UPnP status.
 *
 */
public class UpnpSoapRequest extends RawSocketRequest {

    private static final String API_VERSION = "1";

    /**
     * Formatted with SERVICE this gives "urn:schemas-upnp-org:service:WANCommonInterfaceConfig:1",
     * used both in the body and in the SOAPAction header.
     */
    private static final String SERVICE_TYPE = "urn:schemas-upnp-org:service:%s:" + API_VERSION;

    private static final String SERVICE = "WANCommonInterfaceConfig";

    private static final String ACTION = "GetCommonLinkProperties";

    public UpnpSoapRequest(Handler handler, String gatewayIp) {
        super(handler, gatewayIp);
    }

    /** {@inheritDoc} */
    @Override
    protected StringBuilder buildRequest() {
        StringBuilder request = super.buildRequest();

        // The body is built first so its length is known for Content-Length; its trailing CRLF is
        // part of that count.
        final String body = new StringBuilder(250)
            .append("<s:Envelope s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\" ")
            .append("xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\">")
            .append("<s:Body><u:").append(ACTION).append(" xmlns:u=\"")
            .append(String.format(SERVICE_TYPE, SERVICE))
            .append("\"/></s:Body></s:Envelope>")
        .append("\r\n").toString();

        // Content-Length counts characters; the body is built only from ASCII literals, so the
        // count matches the bytes sent.
        request
            .append("Content-Length: ").append(body.length()).append("\r\n")
            .append("Content-Type: text/xml; charset=\"utf-8\"\r\n");

        request.append("SOAPAction: ").append(String.format(SERVICE_TYPE, SERVICE))
            .append("#").append(ACTION);

        // The first CRLF ends the SOAPAction header and the second ends the header block before
        // the body; run() later appends one more CRLF after the body.
        request.append("\r\n").append("\r\n").append(body);
        return request;
    }

    /** {@inheritDoc} */
    @Override protected int port() {
        return 49000;
    }

    /** {@inheritDoc} */
    @Override protected String path() {
        return "/igdupnp/control/WANCommonIFC1";
    }

    /** {@inheritDoc} */
    @Override protected String method() {
        return "POST";
    }

    /** {@inheritDoc} */
    @Override protected int messageType() {
        return 99;
    }
}
