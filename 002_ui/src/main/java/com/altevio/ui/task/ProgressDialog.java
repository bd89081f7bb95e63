package com.altevio.ui.task;

import org.eclipse.jface.dialogs.ProgressIndicator;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Progress dialog whose message label doubles as the task label, with a tall wrapping sub-task
 * label and a cancel hook.
 */
public class ProgressDialog extends ProgressMonitorDialog {
  private CancelListener cancelListener;


  public ProgressDialog(Shell shell) {
    super(shell);
  }

  /**
   * Sets the cancel listener that gets called when the user
   * presses the Cancel button.
   * @param cancelListener
   */
  public void setCancelListener(CancelListener cancelListener) {
    // Null is allowed; cancelPressed then does nothing.
    this.cancelListener = cancelListener;
  }

  /**
   * Resets the indicator so a second beginTask starts from an empty bar instead of adding to the
   * old one.
   */
  public void beginTask(int max) {
    // Ensure done() has been called before calling beginTask();
    done();

    progressIndicator.beginTask(max);
  }

  /**
   * Switches to the indeterminate animation for work of unknown length.
   */
  public void setBusyAnimation() {
    progressIndicator.beginAnimatedTask();
  }

  public void done() {
    progressIndicator.done();
  }

  public void worked(double workUnitCount) {
    progressIndicator.worked(workUnitCount);
  }

  public void sendRemainingWork() {
    progressIndicator.sendRemainingWork();
  }

  /**
   * The base dialog area is replaced: the message label becomes the task label so the task name
   * and status share one label.
   */
  protected Control createDialogArea(Composite parent) {
    int nSubTaskLines = 8;

    // Create the label to display the current status; JFace creates it only for a message
    if (message == null) {
      message = "";
    }
    createMessageArea(parent);

    // Use the message label for the current task description
    taskLabel = messageLabel;

    // Set up the progress bar
    progressIndicator = new ProgressIndicator(parent);
    GridData gd = new GridData();
    // Nine vertical dialog units keep the bar height consistent with the dialog font.
    gd.heightHint = convertVerticalDLUsToPixels(9);
    gd.horizontalAlignment = GridData.FILL;
    gd.grabExcessHorizontalSpace = true;
    // Spans both grid columns so the bar sits under the image and the message.
    gd.horizontalSpan = 2;
    progressIndicator.setLayoutData(gd);

    // Create the sub task label
    subTaskLabel = new Label(parent, SWT.LEFT | SWT.WRAP);
    gd = new GridData(GridData.FILL_BOTH);

    // A display GC is used only to read font metrics and is disposed at once to free the native
    // handle.
    GC gc = new GC(getShell().getDisplay());
    FontMetrics metrics = gc.getFontMetrics();
    gc.dispose();

    // Reserves room for eight lines of sub-task text, e.g. a 15 pixel font gives 120 pixels.
    gd.heightHint = metrics.getHeight() * nSubTaskLines;
    gd.horizontalSpan = 2;
    subTaskLabel.setLayoutData(gd);
    subTaskLabel.setFont(parent.getFont());

    return parent;
  }

  /**
   * Overrides base class so we can force an initial height of
   * a few lines for displaying sub-task information.
   */
  protected Point getInitialSize() {
    Point retval = super.getInitialSize();
    // Enforces a 250 pixel minimum height so the sub-task lines are visible on first open.
    if (retval.y < 250)
      retval.y = 250;
    return retval;
  }

  /**
   * Replaces the base behaviour: cancelling goes only to the listener, which must stop the task
   * itself.
   */
  protected void cancelPressed() {
    if (cancelListener != null) {
      cancelListener.cancelPressed();
    }
  }
}
