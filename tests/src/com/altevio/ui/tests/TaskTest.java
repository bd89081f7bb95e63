/*
 * Runs tasks written in place through TaskProgressManager.runWithProgress on the UI thread. The
 * dialogs that run opens are handled by UITestUtil.whenShellOpens callbacks, registered before the
 * call so their timer poll is already running when a dialog appears. One task loops until Cancel
 * calls its stop(), and another fails at once.
 */
package com.altevio.ui.tests;

import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;

import com.altevio.ui.Messages;
import com.altevio.ui.task.IRunnableTask;
import com.altevio.ui.task.TaskProgressManager;

/** A long task run with the progress dialog, which shows its name and steps, and stopped by its Cancel button. */
public class TaskTest {

	@Test
	public void cancelStopsTheTask() {
		// One-element arrays let the task and the lambdas write results the test reads afterwards.
		boolean[] stopped = new boolean[1];
		long[] ran = new long[1];
		TaskProgressManager manager = new TaskProgressManager();
		IRunnableTask task = new IRunnableTask() {
			public void run(IProgressMonitor monitor) throws InterruptedException {
				long start = System.currentTimeMillis();
				manager.beginTask(100);
				manager.setTaskDecription("step 1\r\nstep 2\r\nstep 3\r\nstep 4\r\nstep 5\r\nstep 6\r\nstep 7");
				// at most 20 seconds, unless stopped
				for (int i = 0; i < 200 && !stopped[0]; i++) {
					// Each of the up to 200 steps reports i/2 units, then sleeps 100 ms.
					manager.worked(i / 2);
					Thread.sleep(100);
				}
				// The time the loop ran is measured so the test can tell that Cancel ended it well
				// before the full 20 seconds.
				ran[0] = System.currentTimeMillis() - start;
				manager.done();
			}

			public void stop() {
				stopped[0] = true;
			}

			public String getName() {
				return "counting";
			}
		};
		String[] shown = { "|" };
		UITestUtil.whenShellOpens("Progress Information", shell -> {
			// Waiting 500 ms gives the dialog time to show the task's name and steps before its
			// labels are read.
			UITestUtil.spin(500);
			// The predicate always answers false, so find visits every label, and each label's
			// text is added between "|" marks.
			UITestUtil.find(shell, Label.class, l -> {
				shown[0] += l.getText() + "|";
				return false;
			});
			UITestUtil.press(shell, IDialogConstants.CANCEL_LABEL);
		});
		manager.runWithProgress(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), task);
		assertTrue(stopped[0]);
		// Under 10 seconds means the loop stopped early.
		assertTrue(ran[0] < 10000);
		// the task's name above the bar, and the steps each on a line of their own
		assertTrue(shown[0], shown[0].contains("|counting|"));
		assertTrue(shown[0], shown[0].contains("|step 1\r\nstep 2\r\n"));
	}

	@Test
	public void aFailingTaskIsShown() {
		IRunnableTask task = new IRunnableTask() {
			public void run(IProgressMonitor monitor) throws InvocationTargetException {
				throw new InvocationTargetException(new IOException("disk full"));
			}

			public void stop() {
			}

			public String getName() {
				return "saving";
			}
		};
		boolean[] shown = new boolean[1];
		// The error dialog shows the message of the wrapped cause, not of the
		// InvocationTargetException.
		Runnable stop = UITestUtil.whenShellOpens(Messages.DIALOG_LABEL_ERROR.get(), shell -> {
			shown[0] = UITestUtil.find(shell, Label.class, l -> l.getText().equals("disk full")) != null;
			UITestUtil.press(shell, IDialogConstants.OK_LABEL);
		});
		new TaskProgressManager().runWithProgress(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), task);
		// Stops the poll, so it cannot act on a later shell with the same title.
		stop.run();
		assertTrue(shown[0]);
	}
}
