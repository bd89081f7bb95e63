package com.altevio.ui.tests;

import static org.junit.Assert.fail;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.internal.WorkbenchWindow;

/** Helpers for tests that run on the UI thread of the running program. */
public class UITestUtil {

	/** Runs the event loop until the condition holds, failing after ten seconds. */
	public static void waitUntil(String what, BooleanSupplier condition) {
		// Must run on the UI thread; elsewhere getCurrent() returns null.
		Display display = Display.getCurrent();
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				// fail throws, which ends the loop.
				fail("timed out waiting for " + what);
			}
			if (!display.readAndDispatch()) {
				// The 50 ms timer wakes sleep(), so the condition is checked again even when no
				// event arrives.
				display.timerExec(50, () -> { });
				display.sleep();
			}
		}
	}

	/** Lets the event loop run for the given time. */
	public static void spin(long millis) {
		long end = System.currentTimeMillis() + millis;
		waitUntil("time", () -> System.currentTimeMillis() > end);
	}

	/**
	 * Waits, while the caller's code runs a modal loop, for a shell with the given title, then hands
	 * it to the action (which must close it). The returned runnable stops the waiting.
	 */
	public static Runnable whenShellOpens(String title, Consumer<Shell> action) {
		Display display = Display.getCurrent();
		// The array holds the poll so it can reschedule itself.
		Runnable[] poll = new Runnable[1];
		boolean[] cancelled = new boolean[1];
		// Polls every 100 ms for up to 10 s, then stops quietly. The action runs at most once.
		long end = System.currentTimeMillis() + 10000;
		poll[0] = () -> {
			if (cancelled[0]) {
				return;
			}
			for (Shell shell : display.getShells()) {
				if (shell.isVisible() && title.equals(shell.getText())) {
					// No reschedule after the action.
					action.accept(shell);
					return;
				}
			}
			if (System.currentTimeMillis() < end) {
				display.timerExec(100, poll[0]);
			}
		};
		display.timerExec(100, poll[0]);
		return () -> cancelled[0] = true;
	}

	/** Presses the enabled button of the shell whose text is the given label; without one, closes the shell. */
	public static void press(Shell shell, String label) {
		// '&' mnemonics are stripped, and disabled buttons are skipped.
		Button button = find(shell, Button.class, b -> b.getText().replace("&", "").equals(label) && b.isEnabled());
		if (button == null) {
			// close the shell anyway, so a wrong or disabled button fails the test instead of blocking the run
			System.out.println("no enabled button " + label + " in " + shell.getText());
			shell.close();
			return;
		}
		// The selection listeners run directly, as if the button were clicked.
		button.notifyListeners(SWT.Selection, new Event());
	}

	/** The first control of the type under the parent that the test accepts, or null. */
	@SuppressWarnings("unchecked")
	public static <T extends Control> T find(Composite parent, Class<T> type, java.util.function.Predicate<T> test) {
		// Depth-first in child order, checking each control before its children.
		for (Control child : parent.getChildren()) {
			if (type.isInstance(child) && test.test((T) child)) {
				return (T) child;
			}
			if (child instanceof Composite) {
				T found = find((Composite) child, type, test);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The action of the window's menu (File, Edit, Window, Help: IWorkbenchActionConstants) with the label. */
	public static IAction menuAction(String menuId, String label) {
		// Cast to the internal WorkbenchWindow to reach its menu manager.
		WorkbenchWindow window = (WorkbenchWindow) PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		// An unknown menuId gives null here, and the loop then throws NullPointerException.
		IMenuManager menu = (IMenuManager) window.getMenuManager().find(menuId);
		for (IContributionItem item : menu.getItems()) {
			if (item instanceof ActionContributionItem) {
				IAction action = ((ActionContributionItem) item).getAction();
				if (label.equals(action.getText().replace("&", ""))) {
					return action;
				}
			}
		}
		throw new AssertionError("no menu entry " + label);
	}

	/** Runs a workbench command as its key binding would. */
	public static void execute(String commandId) throws Exception {
		ICommandService commands = PlatformUI.getWorkbench().getService(ICommandService.class);
		Command command = commands.getCommand(commandId);
		// There is no trigger event; the command runs with its current handler.
		PlatformUI.getWorkbench().getService(IHandlerService.class)
				.executeCommand(new ParameterizedCommand(command, null), null);
	}
}
