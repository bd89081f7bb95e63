package com.altevio.ui.util;

/**
 *
 * The StringHelper class is a mostly a collection of static methods, which
 * are really just "tag on" additions to the standard String class.
 */
public class StringHelper {
  public StringHelper() {
  }

  /**
   * Returns the source string with the trailing whitespace removed. Whitespace
   * is defined as leading trailing whitespace (where whitespace is any character
   * less than or equal to a space or blank character).
   *
   * @param source Source string.
   * @return Modified string (or a reference to the source string if no change occurred).
   */
  public static String rtrim(String source) {
     // Trims trailing characters up to and including space; e.g. "ab \t" gives "ab", an empty
     // string is returned as is.
     int ndx = 0;
     int len = source.length();

     int pos = (ndx + len) - 1;
     char[] val = source.toCharArray();

     while ((pos >= ndx) && (val[pos] <= ' ')) {
       pos--;
     }

     // Returns the same instance when nothing was trimmed so callers can compare by reference.
     return ((pos != ((ndx + len) - 1) ? source.substring(ndx, (pos + 1) - ndx) : source));
  }

  /**
   * Returns the source string with the leading whitespace removed.
   * Whitespace is defined as leading trailing whitespace (where whitespace is any character
   * less than or equal to a space or blank character).
   *
   * @param source Source string.
   * @return Modified string (or a reference to the source string if no change occurred).
   */
  public static String ltrim(String source) {
     // Trims leading characters up to and including space; an all-whitespace input gives "".
     int len = source.length();
     int st = 0;

     char[] val = source.toCharArray();
     int pos;

     pos = st;

     while ((pos < len) && (val[pos] <= ' ')) {
       pos++;
     }

     return ((pos != st) ? source.substring(pos) : source);
  }
}
