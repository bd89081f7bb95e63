/*
 * Outcome of one edit check, sent even when nothing vetoed; the reason is then null, otherwise it
 * is the vetoer's.
 */
package com.altevio.ui.validaters;

import java.util.EventObject;

public class VetoEvent extends EventObject {
  private boolean vetoed;
  private String reason;

  public VetoEvent(Object source, boolean vetoed, String reason) {
    super(source);

    this.vetoed = vetoed;
    this.reason = reason;
  }

  public boolean wasVetoed() {
    return this.vetoed;
  }

  public String getVetoReason() {
    return this.reason;
  }
}
