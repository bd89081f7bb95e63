/*
 * Range-limited whole-number input: each edit passes NumericOnlyVetoer(false) and then
 * IntegerRangeVetoer, and the validator chosen by allowEmpty checks the committed text after each
 * modification. Constructors without a Text start detached until setTextField, and all
 * constructors start not valid.
 */
package com.altevio.ui.validaters;

import com.altevio.ui.validaters.validate.NoopTextValidater;
import com.altevio.ui.validaters.validate.NotNullTextValidater;
import com.altevio.ui.validaters.veto.IntegerRangeVetoer;
import com.altevio.ui.validaters.veto.NumericOnlyVetoer;

import java.math.BigInteger;

import org.eclipse.swt.widgets.Text;

public class IntegerRangeInputValidater extends BaseTextInputValidater {
  public IntegerRangeInputValidater(long minVal, long maxVal, boolean allowEmpty) {
    this((Text)null, minVal, maxVal, allowEmpty);
  }

  public IntegerRangeInputValidater(BigInteger minVal, BigInteger maxVal, boolean allowEmpty) {
    this((Text)null, minVal, maxVal, allowEmpty);
  }

  public IntegerRangeInputValidater(Text tx, long minVal, long maxVal, boolean allowEmpty) {
    // BigInteger.valueOf keeps long bounds exact, so Long.MAX_VALUE stays 9223372036854775807.
    this(tx, BigInteger.valueOf(minVal), BigInteger.valueOf(maxVal), allowEmpty);
  }

  public IntegerRangeInputValidater(Text tx, BigInteger minVal, BigInteger maxVal, boolean allowEmpty) {
    super(tx);

    this.addVetoer(new NumericOnlyVetoer(false));
    this.addVetoer(new IntegerRangeVetoer(minVal, maxVal));

    if (allowEmpty) {
      this.addValidater(new NoopTextValidater());
    } else {
      this.addValidater(new NotNullTextValidater());
    }
  }
}
