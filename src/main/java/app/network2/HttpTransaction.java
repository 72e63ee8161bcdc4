/*
 * Converts OkHttp request headers into a list of name/value HttpHeader entries, then stores the
 * String that JsonConverter's shared instance method a returns for that list.
 */
package app.network2;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

public class HttpTransaction extends MetricKeys {
   /**
    * Stays null until setRequestHeaders runs.
    */
   public String requestHeaders;

   public void setRequestHeaders(Headers headers) {
      final List<HttpHeader>   httpHeaders = toHttpHeaderList(headers);
      setRequestHeaders(httpHeaders);
   }

   private void setRequestHeaders(List<HttpHeader> headers) { requestHeaders = JsonConverter.getInstance().a(headers); }

   public final List<HttpHeader> toHttpHeaderList(Headers headers) {
      List<HttpHeader> result = new ArrayList<>();

      // Walks the headers by index, so order and repeated names are kept, each as its own entry;
      // empty headers yield an empty list.
      for (int i = 0, count = headers.size(); i < count; i++) {
         HttpHeader cookie = new HttpHeader(headers.name(i), headers.value(i));
         result.add(cookie);
      }

      return result;
   }
}
