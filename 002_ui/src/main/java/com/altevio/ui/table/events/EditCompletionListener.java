package com.altevio.ui.table.events;

/**
 * EditCompletionListener is an interface implemented by an object which has an
 * interest in editCompleted() events.
 * 
 */
public interface EditCompletionListener {

  /**
   * Implementors know the editor has completed its task when this message is
   * received.
   * 
   * @param evt
   *            The EditCompleteEvent
   */
  void editCompleted(EditCompleteEvent evt);
}
