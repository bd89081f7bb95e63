package com.altevio.ui.task;

/**
 * A unit of work that can be named in the progress dialog and stopped on cancel.
 */
public interface ITask {
  /**
   * Stops the current task.  Will be called by
   * TaskProgressManager when the user cancels the task.
   */
  public void stop();

  /**
   * Returns the name of the task.
   */
  public String getName();
}
