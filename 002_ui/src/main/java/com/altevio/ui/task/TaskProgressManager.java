package com.altevio.ui.task;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;

import javax.swing.Timer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

import com.altevio.ui.Plugin;

/**
 * Runs an IRunnableTask in a ProgressDialog and marshals all progress updates onto the SWT display
 * thread; the timer is Swing, so its callback arrives off the SWT thread.
 */
public class TaskProgressManager implements CancelListener, ActionListener {
  private Shell shell;
  private Display display;
  private IRunnableTask task;
  private ITask currentSubTask;
  private ProgressDialog progressDialog;
  private Timer timer;
  /** Set by done(), so a timer callback running meanwhile neither restarts nor opens. */
  private volatile boolean finished;

  // cnt used to see if the SWTRuntime popped up a dialog box the first time
  private int startShellCnt = 0;

  public void runWithProgress(Shell shell, IRunnableTask task) {
    runWithProgress(shell, task, 0);
  }

  // /////////////////////////////////////////////////////////
  // Initialization and Cleanup
  // /////////////////////////////////////////////////////////

  public void runWithProgress(Shell shell, IRunnableTask task, int delay) {
    this.shell = shell;
    this.task = task;
    finished = false;

    display = shell.getDisplay();

    progressDialog = new ProgressDialog(shell);

    if (delay > 0) {
      // Records the shells open now so later checks can tell which modal dialogs appeared while
      // the task ran.
      startShellCnt = getShellCount();

      // Do not show the dialog box just yet, let the timer do it in case the
      // operation is short lived
      progressDialog.setOpenOnRun(false);
      // The delay is in milliseconds; if the task ends first, done stops the timer and the dialog
      // never appears.
      timer = new Timer(delay, this);
      timer.start();
    }

    // Set before run so a cancel during the task always reaches this manager.
    progressDialog.setCancelListener(this);

    try {
      setTaskName(task.getName());

      // Forks the task with the Cancel button enabled; cancel arrives only through cancelPressed.
      progressDialog.run(true, true, task);
    } catch (InvocationTargetException e1) {
      // The task's own failure is shown and logged; a cancel ends in InterruptedException.
      Throwable cause = e1.getTargetException();
      Plugin.getDefault().showDialogAndLog(cause instanceof Exception ? (Exception) cause : e1);
    } catch (InterruptedException e1) {
    }
  }

  /**
   * Timer callback: opens the dialog unless a modal dialog raised meanwhile is still up, in which
   * case it retries every second.
   */
  public void actionPerformed(ActionEvent e) {
    timer.stop();
    if (checkModalDialogActive()) {
      // If we still have a dialog box active then keep trying to pop up the
      // progress dialog (every 1 seconds)
      timer.setInitialDelay(1000);
      timer.restart();
      if (finished)
        timer.stop();
    } else {
      // syncExec because the Swing timer thread may not touch SWT widgets.
      display.syncExec(new Runnable() {
        public void run() {
          if (!finished)
            progressDialog.open();
        }
      });
    }
  }

  // /////////////////////////////////////////////////////////
  // CancelListner interface methods
  // /////////////////////////////////////////////////////////

  public void cancelPressed() {
    // Stops the main task first and then any running sub-task; currentSubTask is null between
    // subTaskCompleted and the next setSubTask.
    this.task.stop();
    // Read once, since the task's thread may clear it meanwhile.
    ITask subTask = currentSubTask;
    if (subTask != null) {
      subTask.stop();
    }
  }

  // /////////////////////////////////////////////////////////
  // Progress Methods
  // /////////////////////////////////////////////////////////

  // Only show 6 lines of history
  public void setTaskDecription(String desc) {
    String filteredDesc = null;
    // Lines are split on CR LF only; text using bare LF counts as one line and passes through
    // unfiltered.
    String lineSeparator = "\r\n";
    String lines[] = desc.split(lineSeparator);
    int lineCnt = lines.length;
    int maxDisplayLines = 6;
    // With six or more lines only the first six are kept and an ellipsis row follows, e.g. 10
    // lines give lines 0 to 5 then ". . .".
    if (lineCnt >= maxDisplayLines) {
      for (int x = 0; x < lineCnt; x++) {
        String line = lines[x];
        if (filteredDesc == null) {
          filteredDesc = line + lineSeparator;
        } else {
          if (x == maxDisplayLines) {
            // Start elimating the early lines
            filteredDesc = filteredDesc + ". . . . . . . . . " + lineSeparator;
            break;
          } else {
            filteredDesc = filteredDesc.concat(line + lineSeparator);
          }
        }
      }
    } else {
      filteredDesc = desc;
    }
    display.asyncExec(new SubTaskLabel(filteredDesc));
  }

  public void setTaskName(String name) {
    display.asyncExec(new TaskName(name));
  }

  // Used to set the progress to be animated; useful when the progress is unknown
  public void setWorkUnkown() {
    display.asyncExec(new BusyAnimation());
  }

  public void beginTask(int max) {
    // syncExec so the bar is reset before any later asyncExec worked updates run.
    display.syncExec(new BeginTask(max));
  }

  public void worked(double amt) {
    display.asyncExec(new Worked(amt));
  }

  public void done() {
    // Stops a pending delayed open so a finished task does not pop up the dialog.
    finished = true;
    if (timer != null)
      timer.stop();

    display.asyncExec(new Done());
  }

  public void sendRemainingWork() {
    display.asyncExec(new SendRemainingWork());
  }

  // /////////////////////////////////////////////////////////
  // Sub Task Methods
  // /////////////////////////////////////////////////////////

  public void setSubTask(ITask subTask) {
    // Remembered so cancelPressed can also stop this sub-task.
    this.currentSubTask = subTask;

    String desc = subTask.getName();
    setTaskDecription(desc);
  }

  public void subTaskCompleted() {
    this.currentSubTask = null;
  }

  // /////////////////////////////////////////////////////////
  // Misc Utility Methods
  // /////////////////////////////////////////////////////////

  public void tasksCompleted() {
    // Must be called on the SWT thread since it closes the dialog directly.
    progressDialog.close();
  }

  // /////////////////////////////////////////////////////////
  // Helper Methods
  // /////////////////////////////////////////////////////////

  private boolean checkModalDialogActive() {
    // Runs on the display thread because reading shells needs SWT thread access.
    ActiveModalDialogChecker checker = new ActiveModalDialogChecker();
    display.syncExec(checker);
    return checker.getActive();
  }

  private int getShellCount() {
    ShellCounter counter = new ShellCounter();
    display.syncExec(counter);
    return counter.getShellCnt();
  }

  // /////////////////////////////////////////////////////////
  // Inner Classes
  // /////////////////////////////////////////////////////////
  class SubTaskLabel implements Runnable {
    private String text;

    SubTaskLabel(String text) {
      this.text = text;
    }

    public void run() {
      progressDialog.getProgressMonitor().subTask(text);
    }
  }

  class TaskName implements Runnable {
    private String name;

    TaskName(String name) {
      this.name = name;
    }

    public void run() {
      progressDialog.getProgressMonitor().setTaskName(name);
    }
  }

  class BusyAnimation implements Runnable {
    public void run() {
      progressDialog.setBusyAnimation();
    }
  }

  class BeginTask implements Runnable {
    private int max;

    BeginTask(int max) {
      this.max = max;
    }

    public void run() {
      progressDialog.beginTask(max);
    }
  }

  class Worked implements Runnable {
    double work;

    Worked(double work) {
      this.work = work;
    }

    public void run() {
      progressDialog.worked(work);
    }
  }

  class Done implements Runnable {
    public void run() {
      progressDialog.done();
    }
  }

  class SendRemainingWork implements Runnable {
    public void run() {
      progressDialog.sendRemainingWork();
    }
  }

  class ActiveModalDialogChecker implements Runnable {
    private boolean active = false;

    public void run() {
      Shell shells[] = display.getShells();
      // Only looks when more shells exist than the baseline plus the progress dialog itself.
      if (shells.length > (startShellCnt + 1)) {
        for (int x = 0; x < shells.length; x++) {
          if (shells[x] == progressDialog.getShell()) {
            // If one of the newer shells is our progress dialog then skip it
            continue;
          }
          int shellStyle = shells[x].getStyle();
          // Any modal style counts as a blocking dialog that the progress dialog should not cover.
          if ((shellStyle & SWT.APPLICATION_MODAL) != 0
              || (shellStyle & SWT.PRIMARY_MODAL) != 0
              || (shellStyle & SWT.SYSTEM_MODAL) != 0) {
            active = true;
            return;
          }
        }
      }
    }

    public boolean getActive() {
      return this.active;
    }
  }

  class ShellCounter implements Runnable {
    private int cnt = 0;

    public void run() {
      cnt = display.getShells().length;
    }

    public int getShellCnt() {
      return cnt;
    }
  }
}
