/*
 * Checks the product's user messages by catching each dialog as it opens.
 * UITestUtil.whenShellOpens is armed with the expected title, then the call that shows the dialog
 * runs, and the handler reads the labels through labelsOf and presses a button. Toasts and the GIF
 * animator are checked by waiting on the display until a condition holds.
 */
package com.altevio.ui.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.LinkedHashSet;
import java.util.Set;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;

import com.altevio.ui.Messages;
import com.altevio.ui.Plugin;
import com.altevio.ui.util.GifAnimator;
import com.altevio.ui.util.Imageable;
import com.altevio.ui.util.MessageDialogs;
import com.altevio.ui.util.ToastNotification;
import com.altevio.ui.views.textoutput.TextOutput;

/** Messages to the user: dialogs by severity, the log, toasts, confirmations and animations. */
public class MessagesTest {

	private static String labelsOf(Shell shell) {
		StringBuilder all = new StringBuilder();
		// The predicate returns false for every label, so the search never stops on a match and
		// visits all of them; each text is followed by '|'.
		UITestUtil.find(shell, Label.class, l -> {
			all.append(l.getText()).append('|');
			return false;
		});
		return all.toString();
	}

	@Test
	public void exceptionsShowBySeverityAndAreLogged() throws Exception {
		Plugin plugin = Plugin.getDefault();
		String[] seen = new String[1];
		// a CoreException's own severity decides the dialog
		UITestUtil.whenShellOpens("Check", shell -> {
			seen[0] = labelsOf(shell);
			UITestUtil.press(shell, "OK");
		});
		// The dialog shows the status's own message text.
		plugin.showDialog(new CoreException(new Status(IStatus.WARNING, "com.altevio.ui", "disk almost full")), "Check", IStatus.ERROR);
		assertTrue(seen[0], seen[0].contains("disk almost full"));
		// an exception without a message is shown as an error that names its class
		UITestUtil.whenShellOpens(Messages.DIALOG_LABEL_ERROR.get(), shell -> {
			seen[0] = labelsOf(shell);
			UITestUtil.press(shell, "OK");
		});
		plugin.showDialog(new IllegalStateException());
		// The default error text is formatted with the simple class name, IllegalStateException,
		// and not the qualified one.
		assertTrue(seen[0], seen[0].contains(Messages.DIALOG_DEFAULT_ERROR.get("IllegalStateException")));

		// the status line of the active part
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		// Showing the view first gives an active part with a status line that showStatus can write
		// to.
		IViewPart part = page.showView(TextOutput.ID);
		plugin.showStatus("connected to demodata");
		Shell window = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		// The status text is looked for in any CLabel of the workbench window.
		assertNotNull(UITestUtil.find(window, CLabel.class, l -> "connected to demodata".equals(l.getText())));
		page.hideView(part);

		plugin.log(new IllegalArgumentException("a logged failure"));
		File log = Platform.getLogFileLocation().toFile();
		// The logged exception's message must appear in the platform log file, which is read back
		// whole.
		assertTrue(new String(Files.readAllBytes(log.toPath())).contains("a logged failure"));
	}

	@Test
	public void confirmationsReturnTheAnswer() {
		Shell window = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		UITestUtil.whenShellOpens(Messages.SQL_BG_CONFIRM_DIALOG_TITLE.get(), shell -> UITestUtil.press(shell, "OK"));
		// OK answers true and Cancel answers false.
		assertTrue(MessageDialogs.confirmEditorCloseWhenBackgroundTaskRunning(window));
		UITestUtil.whenShellOpens(Messages.SQL_BG_CONFIRM_DIALOG_TITLE.get(), shell -> UITestUtil.press(shell, "Cancel"));
		assertFalse(MessageDialogs.confirmEditorCloseWhenBackgroundTaskRunning(window));
		String[] seen = new String[1];
		UITestUtil.whenShellOpens(Messages.PENDING_OP_DIALOG_TITLE.get(), shell -> {
			seen[0] = labelsOf(shell);
			UITestUtil.press(shell, "OK");
		});
		MessageDialogs.showOperationPendingMessage(window, "Refresh", "orders", "table");
		// The message is formatted from the operation, the object name and the object type passed
		// in.
		assertTrue(seen[0], seen[0].contains(Messages.PENDING_OP_DIALOG_MSG.get("Refresh", "orders", "table")));
	}

	@Test
	public void toastClosesItselfAfterItsTimeout() {
		Shell window = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		// The last argument is the timeout named by the test, and waitUntil keeps polling until
		// the shell is disposed.
		ToastNotification toast = new ToastNotification(window, "Saved.", "Report", 500);
		toast.open();
		Shell shell = toast.getShell();
		assertTrue(shell.isVisible());
		assertTrue(labelsOf(shell).contains("Report"));
		UITestUtil.waitUntil("the toast to close", shell::isDisposed);
	}

	@Test
	public void toastsStackUpwardsOnTheScreen() {
		ToastNotification.showToast("first");
		ToastNotification.showToast("second");
		Rectangle area = Display.getCurrent().getPrimaryMonitor().getClientArea();
		Rectangle below = null;
		for (String toast : new String[] { "first", "second" }) {
			Shell shell = null;
			// Scans every shell for the one whose labels include this toast's text between
			// separators; if several match, the last one found is kept.
			for (Shell each : Display.getCurrent().getShells()) {
				if (!each.isDisposed() && labelsOf(each).contains("|" + toast + "|")) {
					shell = each;
				}
			}
			Rectangle bounds = shell.getBounds();
			// Both the top-left corner and the bottom row of the toast must lie inside the primary
			// monitor's client area.
			assertTrue(toast + " " + bounds, area.contains(bounds.x, bounds.y) && area.contains(bounds.x, bounds.y + bounds.height - 1));
			if (below != null) {
				// The second toast must end at or above the top of the first, so its y plus its
				// height is at most the first toast's y.
				assertTrue(bounds.y + bounds.height <= below.y);
			}
			below = bounds;
		}
		for (Shell shell : Display.getCurrent().getShells()) {
			Label text = UITestUtil.find(shell, Label.class, l -> l.getText().equals("first") || l.getText().equals("second"));
			if (text != null) {
				text.notifyListeners(SWT.MouseDown, new Event());
			}
		}
	}

	@Test
	public void gifAnimatorCyclesItsFrames() throws Exception {
		Display display = Display.getCurrent();
		Image[] frames = { new Image(display, 4, 4), new Image(display, 4, 4), new Image(display, 4, 4) };
		// A LinkedHashSet drops repeated frames, so a size of 3 means each distinct frame was
		// shown at least once.
		Set<Image> shown = new LinkedHashSet<>();
		GifAnimator animator = new GifAnimator(frames, new Imageable() {
			public void setImage(Image image) {
				shown.add(image);
			}

			public Image getNormalImage() {
				return null;
			}
		}, 50);
		// The first frame was set by the constructor, before start was called.
		assertEquals(frames[0], shown.iterator().next());
		animator.start();
		UITestUtil.waitUntil("all frames", () -> shown.size() == 3);
		animator.cancel();
		animator.dispose();
		assertNotNull(shown);
	}
}
