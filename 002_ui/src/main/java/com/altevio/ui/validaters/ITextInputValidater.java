/*
 * Contract for binding a validator to one Text field, reporting its state and notifying
 * TextChangeListeners.
 */
package com.altevio.ui.validaters;

import org.eclipse.swt.widgets.Text;

public interface ITextInputValidater {
  void setTextField(Text tx);
  Text getTextField();
  void addTextChangedListener(TextChangeListener listener);
  void removeTextChangedListener(TextChangeListener listener);
  boolean isValid();
  String checkTextValid(String text);
}
