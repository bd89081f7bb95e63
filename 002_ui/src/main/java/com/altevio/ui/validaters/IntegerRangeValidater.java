/*
 * Checks that text parses as a long within inclusive bounds, storing the range message as the
 * reason on failure and null on success.
 */
package com.altevio.ui.validaters;

import com.altevio.ui.Messages;
import com.altevio.ui.validaters.validate.AbstractTextValidater;

public class IntegerRangeValidater extends AbstractTextValidater {
  private long minVal;
  private long maxVal;

  public IntegerRangeValidater(String numericChars, long minVal, long maxVal) {
    super();
    this.minVal = minVal;
    this.maxVal = maxVal;
  }

  public boolean isValid(String fullText) {
    // A lone "-" counts as -1, so a minimum of 0 rejects it; any other non-number, empty text
    // included, makes parseLong throw NumberFormatException.
    long val = fullText.equals("-") ? -1 : Long.parseLong(fullText);
    boolean valid = (val >= this.minVal && val <= this.maxVal);
    this.setInvalidReason(valid ? null : Messages.VETOER_NUMERIC_RANGE_MSG.get(new Object[] {new Long(minVal), new Long(maxVal)}));
    return valid;
  }
}
