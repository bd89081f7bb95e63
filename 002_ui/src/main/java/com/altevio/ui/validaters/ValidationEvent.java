/*
 * Outcome of one validation run: the verdict plus the first failing validator's reason, which is
 * null when everything passed.
 */
package com.altevio.ui.validaters;

import java.util.EventObject;

public class ValidationEvent extends EventObject {
  private boolean valid;
  private String reason;

  public ValidationEvent(Object source, boolean valid, String reason) {
    super(source);

    this.valid = valid;
    this.reason = reason;
  }

  public boolean getValidState() {
    return this.valid;
  }

  public String getInvalidReason() {
    return this.reason;
  }
}
