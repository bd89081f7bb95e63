/*
 * Runs Window menu actions found through UITestUtil inside the running workbench. One test opens a
 * new window and closes it again. The other checks which pages the preference manager holds and
 * opens and cancels the preferences dialog.
 */
package com.altevio.ui.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;

/** The Window menu: a new window, and the preferences with the application's pages. */
public class WindowMenuTest {

	private static final String WINDOW = IWorkbenchActionConstants.M_WINDOW;

	@Test
	public void newWindowOpensASecondWindow() {
		IWorkbench workbench = PlatformUI.getWorkbench();
		// The window that is active before the action, compared later with the newly active one.
		IWorkbenchWindow first = workbench.getActiveWorkbenchWindow();
		UITestUtil.menuAction(WINDOW, "Open in New Window").run();
		assertEquals(2, workbench.getWorkbenchWindowCount());
		IWorkbenchWindow second = workbench.getActiveWorkbenchWindow();
		assertTrue(second != first);
		// Closing the new window brings the count back to one, so later tests start with a single
		// window.
		second.close();
		assertEquals(1, workbench.getWorkbenchWindowCount());
	}

	@Test
	public void preferencesShowTheApplicationsPages() {
		PreferenceManager manager = PlatformUI.getWorkbench().getPreferenceManager();
		// The general workbench page is expected to be absent, while the application's pages are
		// found by path under the com.altevio.ui.preferences node.
		assertNull(manager.find("org.eclipse.ui.preferencePages.Workbench"));
		assertNotNull(manager.find("com.altevio.ui.preferences/com.altevio.ui.preferences.datagrid"));
		assertNotNull(manager.find("com.altevio.ui.preferences/com.altevio.ui.preferences.textoutput"));
		assertNotNull(manager.find("com.altevio.ui.preferences/com.altevio.ui.preferences.FileEncodingPreferencePage"));
		assertNotNull(manager.find("com.altevio.ui.preferences/org.eclipse.ui.preferencePages.GeneralTextEditor"));
		// A one-element array lets the lambda record that the dialog opened, since a captured
		// local cannot be reassigned.
		boolean[] shown = new boolean[1];
		// The handler is registered before the action runs and presses Cancel to close the
		// preferences dialog, so running the action can return.
		UITestUtil.whenShellOpens("Preferences", shell -> {
			shown[0] = true;
			UITestUtil.press(shell, "Cancel");
		});
		UITestUtil.menuAction(WINDOW, "Preferences").run();
		assertTrue(shown[0]);
	}
}
