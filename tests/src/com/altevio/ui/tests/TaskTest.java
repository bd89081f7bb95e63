package com.altevio.ui.tests;

import static org.junit.Assert.assertTrue;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;

import com.altevio.ui.task.IRunnableTask;
import com.altevio.ui.task.TaskProgressManager;

/** A long task run with the progress dialog, and stopped by its Cancel button. */
public class TaskTest {

	@Test
	public void cancelStopsTheTask() {
		boolean[] stopped = new boolean[1];
		long[] ran = new long[1];
		TaskProgressManager manager = new TaskProgressManager();
		IRunnableTask task = new IRunnableTask() {
			public void run(IProgressMonitor monitor) throws InterruptedException {
				long start = System.currentTimeMillis();
				manager.beginTask(100);
				// at most 20 seconds, unless stopped
				for (int i = 0; i < 200 && !stopped[0]; i++) {
					manager.worked(i / 2);
					Thread.sleep(100);
				}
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
		UITestUtil.whenShellOpens("Progress Information", shell -> {
			UITestUtil.spin(500);
			UITestUtil.press(shell, IDialogConstants.CANCEL_LABEL);
		});
		manager.runWithProgress(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), task);
		assertTrue(stopped[0]);
		assertTrue(ran[0] < 10000);
	}
}
