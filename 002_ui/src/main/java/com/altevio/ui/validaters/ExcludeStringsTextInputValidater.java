/*
 * Holds one InvalidListTextValidater, fed the given strings at construction and any later
 * addExcludeString calls; that validator's verdict after each modification decides validity.
 * allowWhitespace turns off trimming, so validators then see surrounding blanks.
 */
package com.altevio.ui.validaters;

import com.altevio.ui.validaters.validate.InvalidListTextValidater;

import org.eclipse.swt.widgets.Text;

public class ExcludeStringsTextInputValidater extends BaseTextInputValidater {
  private InvalidListTextValidater textValidater;

  public ExcludeStringsTextInputValidater(Text tx, String invalidNames[], boolean allowWhitespace) {
    super(tx);

    // Names are excluded in any case; blanks around the text count only where they are allowed.
    textValidater = new InvalidListTextValidater(true);
    setNoTrimTextOnValidation(allowWhitespace);
    // A null invalidNames array throws NullPointerException here, after the field already has its
    // listeners.
    for (int x = 0; x < invalidNames.length; x++) {
      textValidater.addInvalidStr(invalidNames[x]);
    }
    this.addValidater(textValidater);
  }

  public ExcludeStringsTextInputValidater(Text tx, boolean allowWhitespace) {
    super(tx);

    textValidater = new InvalidListTextValidater(true);
    setNoTrimTextOnValidation(allowWhitespace);
    this.addValidater(textValidater);
  }

  public void addExcludeString(String invalidString) {
    textValidater.addInvalidStr(invalidString);
  }
}
