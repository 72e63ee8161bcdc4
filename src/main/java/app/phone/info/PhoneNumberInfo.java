package app.phone.info;

/**
 * Built by PhoneNumberHelper.buildInfo; fields keep these defaults until set.
 */
public class PhoneNumberInfo {
  // dial scope: national or international
  public PhoneNumberHelper.DialScope scope = PhoneNumberHelper.DialScope.UNKNOWN;
  // number type: fixed, mobile, etc
  public PhoneNumberHelper.NumberType numberType = PhoneNumberHelper.NumberType.UNKNOWN;
  // "+<country code>-<area code>" if the number has an area code, else empty
  public String prefix = "";

}
