package app.network2;

import java.util.ArrayList;
import java.util.List;

import n.y;

public class HttpTransaction extends MetricKeys {
   public void setRequestHeaders(y headers) {
      final List<HttpHeader>   httpHeaders = toHttpHeaderList(headers);
      setRequestHeaders(httpHeaders);
   }

   private void setRequestHeaders(List<HttpHeader> headers) { JsonConverter.getInstance().a(headers); }

   public final List<HttpHeader> toHttpHeaderList(y headers) {
      List<HttpHeader> result = new ArrayList<>();

      for (int i = 0, count = headers.c(); i < count; i++) {
         HttpHeader cookie = new HttpHeader(headers.a(i), headers.b(i));
         result.add(cookie);
      }

      return result;
   }
}
