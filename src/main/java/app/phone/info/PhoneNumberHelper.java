/*
 * Classifies phone numbers with libphonenumber and masks number strings. buildInfo fills a
 * PhoneNumberInfo with an area-code prefix, a number type and whether the number's country matches
 * the user's. isMatch checks validity against regions, and maskNumber overwrites trailing
 * characters. The enums map the library's results onto fixed int values.
 */
package app.phone.info;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;

public class PhoneNumberHelper {
  public enum DialScope {
    UNKNOWN(-1),
    INTERNATIONAL(0),
    NATIONAL(1);

    public final int value;

    DialScope(int value) {
      this.value = value;
    }

    public int getValue() {
      return value;
    }
  }

  public enum NumberType {
    UNKNOWN(-1),
    FIXED_LINE(0),
    MOBILE(1),
    FIXED_LINE_OR_MOBILE(2);

    public final int value;

    NumberType(int value) {
      this.value = value;
    }

    public int getValue() {
      return value;
    }
  }

  public final PhoneNumberInfo buildInfo(String userCountryIsoCode,
                                             int userCountryCode,
                                             String numberCountryIsoCode,
                                             PhoneNumber phoneNumber)
  {
    PhoneNumberInfo info = new PhoneNumberInfo();

    String nationalNumber = PhoneNumberUtil.getInstance().getNationalSignificantNumber(phoneNumber);
    // This is zero when the number has no geographic area code, which leaves prefix empty. For
    // example, +44 20 7946 0000 has national number 2079460000 and an area code length of 2,
    // giving "+44-20".
    int nationalPrefixLength = PhoneNumberUtil.getInstance().getLengthOfGeographicalAreaCode(phoneNumber);

    if ( nationalPrefixLength > 0 ) {
      info.prefix = new StringBuilder("+")
          .append(phoneNumber.getCountryCode())
          .append("-")
          .append(nationalNumber.substring(0, nationalPrefixLength)).toString();
    }

    // Only the three listed library types keep their kind; every other type, such as VOIP or
    // TOLL_FREE, becomes UNKNOWN.
    switch ( PhoneNumberUtil.getInstance().getNumberType(phoneNumber) ) {
      case FIXED_LINE:
        info.numberType = NumberType.FIXED_LINE;
        break;
      case MOBILE:
        info.numberType = NumberType.MOBILE;
        break;
      case FIXED_LINE_OR_MOBILE:
        info.numberType = NumberType.FIXED_LINE_OR_MOBILE;
        break;
      default:
        info.numberType = NumberType.UNKNOWN;
        break;
    }

    // This is plain string equality, so both codes must use the same case, and a null
    // userCountryIsoCode throws.
    info.scope = userCountryIsoCode.equals(numberCountryIsoCode)
        ? DialScope.NATIONAL
        : DialScope.INTERNATIONAL;

    return info;
  }

  public final boolean isMatch(PhoneNumber phoneNumber, String countryIsoCode) {
    boolean matchPrefix = true;

    PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();

    // The result is true only when the number is valid both for its own region and for
    // countryIsoCode.
    if ( !phoneUtil.isValidNumberForRegion(phoneNumber, phoneUtil.getRegionCodeForNumber(phoneNumber)) ) {
      matchPrefix = false;
    } else {
      if ( !phoneUtil.isValidNumberForRegion(phoneNumber, countryIsoCode) ) {
        matchPrefix = false;
      }
    }

    return matchPrefix;
  }

  /**
   * Null gives "" and strings under 4 characters are returned unchanged. Otherwise the last 2, 3
   * or 4 characters are overwritten with fixed digits for lengths 4–5, 6–7 and 8 or more; for
   * example, "12345678" becomes "12342345".
   */
  public static String maskNumber(String input) {
    if ( input == null ) return "";

    int inputLength = input.length();
    if ( inputLength < 4 ) return input;
    if ( inputLength < 6 ) return input.substring(0, inputLength - 2) + "23";
    if ( inputLength < 8 ) return input.substring(0, inputLength - 3) + "234";

    return input.substring(0,inputLength - 4) + "2345";
  }
}
