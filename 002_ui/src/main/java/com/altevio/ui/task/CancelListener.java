/*
 * Callback that ProgressDialog invokes when the user presses its Cancel button.
 */
package com.altevio.ui.task;

public interface CancelListener {
  void cancelPressed();
}
