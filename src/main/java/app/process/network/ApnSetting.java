package app.process.network;

import common.text.Strings;

/**
 * ApnSetting keeps an APN, its protocol and its auth type.
 */
public class ApnSetting {
  public String apn = "";
  public String protocol = "";
  public int authType = 2;

  /**
   * appendTo generates string representation of APN data without newlines.
   *
   * @param logbuf StringBuilder object to append the string representation
   * @param n      integer given to designate the APN index
   */
  public void appendTo(StringBuilder logbuf, int n) {
    logbuf.append("APN");
    logbuf.append(n);
    logbuf.append("{");
    String str = apn == null ? "" : apn.replace("{", "(")
        .replace("}", ")");
    logbuf.append(str);
    logbuf.append("|");
    str = protocol == null ? "" : protocol.replace("{", "(")
        .replace("}", ")");
    logbuf.append(str);
    logbuf.append("|");
    logbuf.append(authType);
    logbuf.append("}");
  }

  @Override
  public boolean equals(Object comp) {
    if (this == comp) {
      return true;
    }
    if (!(comp instanceof ApnSetting)) {
      return false;
    }
    ApnSetting compVal = (ApnSetting) comp;
    if (!apn.equals(compVal.apn)
        || !protocol.equals(compVal.protocol)
        || authType != compVal.authType) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 17;
    result = Strings.hash(apn, result, 31);
    result = Strings.hash(protocol, result, 13);
    result += authType;
    return result;
  }
}
