/*
 * Restricts edits to what NumericOnlyVetoer(false) allows and, per allowEmpty, adds one validator
 * run after each modification; starts not valid, and detached when tx is null.
 */
package com.altevio.ui.validaters;

import com.altevio.ui.validaters.validate.NoopTextValidater;
import com.altevio.ui.validaters.validate.NotNullTextValidater;
import com.altevio.ui.validaters.veto.NumericOnlyVetoer;

import org.eclipse.swt.widgets.Text;

public class NumericOnlyValidater extends BaseTextInputValidater {
  public NumericOnlyValidater(Text tx, boolean manualCheck, boolean allowEmpty) {
    super(tx);

    this.addVetoer(new NumericOnlyVetoer(false));

    if (allowEmpty) {
      this.addValidater(new NoopTextValidater());
    } else {
      this.addValidater(new NotNullTextValidater());
    }
  }
}
