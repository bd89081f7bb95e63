/*
 * Receives each veto outcome and each validation outcome from BaseTextInputValidater.
 */
package com.altevio.ui.validaters;

public interface TextChangeListener {
  void vetoEventOccurred(VetoEvent event);
  void validationEventOccurred(ValidationEvent event);
}
