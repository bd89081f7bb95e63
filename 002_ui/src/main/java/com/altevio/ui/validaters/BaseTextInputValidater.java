/*
 * Gates and checks edits to one SWT Text field in two stages. As verify listener, verifyText works
 * out the text an edit would produce and asks each vetoer in order, cancelling the edit at the
 * first veto. As modify listener, modifyText reruns the validators on the committed text, trimmed
 * unless told otherwise. Each stage reports to the TextChangeListeners, except that validate stays
 * silent when there are no validators. validate and checkTextValid both overwrite the shared valid
 * flag that isValid returns.
 */
package com.altevio.ui.validaters;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.widgets.Text;

public class BaseTextInputValidater implements ITextInputValidater, VerifyListener, ModifyListener {
  private List listeners = new ArrayList();
  private List vetoers = new ArrayList();
  private List validators = new ArrayList();
  /**
   * Verdict of the last validator loop; it stays at the constructor value until a validator runs.
   */
  private boolean valid = false;
  private boolean noTrimTextOnValidation = false;

  protected Text tx;

  public BaseTextInputValidater() {
    this(false);
  }

  public BaseTextInputValidater(boolean valid) {
    this(null, valid);
  }

  public BaseTextInputValidater(Text tx) {
    this(tx, false);
  }

  public BaseTextInputValidater(Text tx, boolean valid) {
    this.valid = valid;
    this.setTextField(tx);
  }

  public void setNoTrimTextOnValidation(boolean noTrimTextOnValidation) {
    this.noTrimTextOnValidation = noTrimTextOnValidation;
  }

  /**
   * Moves both listener registrations from the old field to the new one; null or disposed fields
   * are skipped, so passing null just detaches.
   */
  public void setTextField(Text tx) {
    if (this.tx != null && !this.tx.isDisposed()) {
      this.tx.removeVerifyListener(this);
      this.tx.removeModifyListener(this);
    }

    this.tx = tx;
    if (tx != null && !tx.isDisposed()) {
      tx.addVerifyListener(this);
      tx.addModifyListener(this);
    }
  }

  public void addVetoer(ITextVetoer vetoer) {
    vetoers.add(vetoer);
  }

  public void addValidater(ITextValidater validater) {
    validators.add(validater);
  }

  public void removeValidator(ITextValidater validator) {
    validators.remove(validator);
  }

  public Text getTextField() {
    return this.tx;
  }

  /**
   * Runs the same first-failure loop as validate on the given text, with no trimming and no event,
   * yet it still overwrites valid; it returns null when all validators pass or none exist.
   */
  public String checkTextValid(String text) {
    int cntValidators = validators.size();
    if (cntValidators == 0) {
      return null;
    }

    String reason = null;
    for (int x = 0; x < cntValidators; x++) {
      ITextValidater validater = (ITextValidater)validators.get(x);
      valid = validater.isValid(text);
      if (valid == false) {
        reason = validater.getInvalidReason();
        break;
      }
    }
    return reason;
  }

  public boolean isValid() {
    return valid;
  }

  public void addTextChangedListener(TextChangeListener listener) {
    // Duplicates are ignored, so a listener gets each event once.
    synchronized (listeners) {
      if (!listeners.contains(listener)) {
        listeners.add(listener);
      }
    }
  }

  public void removeTextChangedListener(TextChangeListener listener) {
    synchronized (listeners) {
      listeners.remove(listener);
    }
  }

  public void verifyText(VerifyEvent event) {
    // An edit over the whole text counts as a deselect; if it adds nothing every vetoer is skipped
    // and a non-veto is reported.
    boolean isDeselect = (event.start < event.end && event.start == 0 && event.end == this.tx.getText().length());
    // Clearing the field thus can never be vetoed; an empty value is left to the validators to
    // judge.
    if (isDeselect && event.text.length() == 0) {
      fireVetoEvent(false, null);
      return;
    }

    int cntVetoers = vetoers.size();
    boolean vetoed = false;
    String vetoReason = null;

    String origText = this.tx.getText();
    // Replacing the whole text yields just the inserted text: "abc" selected and typed over with
    // "7" gives "7".
    String fullText = isDeselect ? event.text : buildFullText(origText, event.text, event.start, event.end);

    // When a deselection is done all the text is still in the text field
    for (int x = 0; x < cntVetoers; x++) {
      ITextVetoer vetoer = (ITextVetoer)vetoers.get(x);
      // The first vetoer that refuses cancels the edit through doit and supplies the reason; later
      // vetoers are not asked.
      if (vetoer.vetoInsert(tx.getText(), fullText, event.text, event.start, event.end)) {
        event.doit = false;
        vetoReason = vetoer.getVetoReason();
        vetoed = true;
        break;
      }
    }

    // Let listeners know what just happened
    fireVetoEvent(vetoed, vetoReason);
  }

  public void modifyText(ModifyEvent e) {
    validate();
  }

  /**
   * Runs after the edit is committed, so it sees the real field text.
   */
  protected void validate() {
    int cntValidators = validators.size();
    if (cntValidators == 0) {
      return;
    }

    String text = tx.getText();

    if (noTrimTextOnValidation == false) {
      // Most of the time we will want the white spaces stripped off
      // However, there might be special cases where we don't want to do this
      text = text.trim();
    }

    String reason = null;
    for (int x = 0; x < cntValidators; x++) {
      ITextValidater validater = (ITextValidater)validators.get(x);
      valid = validater.isValid(text);
      if (valid == false) {
        reason = validater.getInvalidReason();
        break;
      }
    }

    // Let listeners know what just happened
    fireValidationEvent(valid, reason);
  }

  protected void fireValidationEvent(boolean valid, String reason) {
    ValidationEvent event = new ValidationEvent(this, valid, reason);
    // Delivery holds the list lock, so another thread adding or removing listeners waits until all
    // listeners are notified.
    synchronized (listeners) {
      for (int x = 0; x < listeners.size(); x++) {
        TextChangeListener listener = (TextChangeListener)listeners.get(x);
        listener.validationEventOccurred(event);
      }
    }
  }

  protected void fireVetoEvent(boolean vetoed, String reason) {
    VetoEvent event = new VetoEvent(this, vetoed, reason);
    synchronized (listeners) {
      for (int x = 0; x < listeners.size(); x++) {
        TextChangeListener listener = (TextChangeListener)listeners.get(x);
        listener.vetoEventOccurred(event);
      }
    }
  }

  /**
   * The result equals prefix plus inserted text plus the rest, built char by char: "12345" with
   * start 1, end 3 and "ab" turns "145" into "1a45", then "1ab45".
   */
  private String buildFullText(String origText, String evtText, int start, int end) {
    // Builds the text as it will be after the replaced range gets the new text
    String prefix = origText.substring(0, start);
    String postfix = origText.substring(end, origText.length());
    String temp = prefix + postfix;
    StringBuffer buff = new StringBuffer(temp);
    for (int x = start, z = 0; x < (start + evtText.length()); x++, z++) {
      buff.insert(x, evtText.charAt(z));
    }
    return buff.toString();
  }
}
