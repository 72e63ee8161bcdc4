package app.process.network;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * KeyValueParser reads the value that follows a key in a string, up to the
 * next delimiter.
 */
public class KeyValueParser {
  public static final Pattern DELIMITER_PATTERN =
      Pattern.compile("[, }+$]");

  public static String extractValue(String keyName, String targetString) {
    String returnVal = null;
    try {
      int key = targetString.indexOf(keyName, 0);
      if (key > -1) {
        int subNext;
        subNext = -1;

        Matcher m = DELIMITER_PATTERN.matcher(targetString);
        if (m.find(key)) {
          subNext = m.start();
        }

        if (subNext > -1) {
          returnVal = targetString
              .substring(key + keyName.length() + 1, subNext).trim();
        }
      }
    } catch (Exception exception) {
    }
    return returnVal;
  }

  public static Integer extractInt(String key, String data) {
    Integer retVal = null;
    String valStr = extractValue(key, data);
    if (valStr != null) {
      try {
        retVal = Integer.parseInt(valStr);
      } catch (Exception exception) {
        // do nothing
      }
    }
    return retVal;
  }

  public static Boolean extractBoolean(String key, String data) {
    Boolean retVal = null;
    String valStr = extractValue(key, data);
    if (valStr != null) {
      try {
        retVal = Boolean.parseBoolean(valStr);
      } catch (Exception exception) {
        // do nothing
      }
    }
    return retVal;
  }
}
