/*
 * Range-limited decimal input: each edit must pass NumericOnlyVetoer(true) and then
 * DecimalRangeVetoer, in that order, and the validator chosen by allowEmpty checks the committed
 * text after each modification. Constructors without a Text start detached until setTextField, and
 * all constructors start not valid.
 */
package com.altevio.ui.validaters;

import com.altevio.ui.validaters.validate.NoopTextValidater;
import com.altevio.ui.validaters.validate.NotNullTextValidater;
import com.altevio.ui.validaters.veto.DecimalRangeVetoer;
import com.altevio.ui.validaters.veto.NumericOnlyVetoer;

import java.math.BigDecimal;

import org.eclipse.swt.widgets.Text;

public class DecimalRangeInputValidater extends BaseTextInputValidater {
  public DecimalRangeInputValidater(double minVal, double maxVal, boolean allowEmpty) {
    this((Text)null, minVal, maxVal, allowEmpty);
  }

  public DecimalRangeInputValidater(BigDecimal minVal, BigDecimal maxVal, boolean allowEmpty) {
    this((Text)null, minVal, maxVal, allowEmpty);
  }

  /**
   * new BigDecimal(double) keeps the exact binary value, so 0.1 becomes
   * 0.1000000000000000055511151231257827021181583404541015625.
   */
  public DecimalRangeInputValidater(Text tx, double minVal, double maxVal, boolean allowEmpty) {
    this(tx, new BigDecimal(minVal), new BigDecimal(maxVal), allowEmpty);
  }

  public DecimalRangeInputValidater(Text tx, BigDecimal minVal, BigDecimal maxVal, boolean allowEmpty) {
    super(tx);

    this.addVetoer(new NumericOnlyVetoer(true));
    this.addVetoer(new DecimalRangeVetoer(minVal, maxVal));

    if (allowEmpty) {
      this.addValidater(new NoopTextValidater());
    } else {
      this.addValidater(new NotNullTextValidater());
    }
  }
}
