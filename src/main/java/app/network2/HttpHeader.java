/*
 * Defines a header type whose instances are built from a name-and-value string pair.
 */
package app.network2;

public class HttpHeader {
    public HttpHeader(final String name, final String value) {
    }
}
