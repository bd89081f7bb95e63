/*
 * Checks what the application's start leaves behind: the window's title, icon, perspective and
 * menus, a single welcome editor, the shortened log, the default workspace under the home folder,
 * and the help shown for the command line. TestApplication sorts this class before all others, so
 * these tests see the window before any other test opens views or editors.
 */
package com.altevio.ui.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;

import com.altevio.ui.Advisor;
import com.altevio.ui.Application;
import com.altevio.ui.Messages;
import com.altevio.ui.Perspective;

/** The start job: the window as the program opens it. */
public class StartTest {

	@Test
	public void windowOpensWithTitlePerspectiveAndMenus() {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		assertEquals(Messages.APP_NAME.get(), window.getShell().getText());
		assertNotNull(window.getShell().getImage());
		IWorkbenchPage page = window.getActivePage();
		assertEquals(Perspective.ID_PERSPECTIVE, page.getPerspective().getId());
		for (MenuItem item : window.getShell().getMenuBar().getItems()) {
			// Mnemonic ampersands are removed before comparing; the item's text is the failure
			// message.
			assertFalse(item.getText(), item.getText().replace("&", "").equals("Navigate"));
		}
		// Neither output view is open at start.
		assertNull(page.findView("com.altevio.ui.views.datagrid.DataGrid"));
		assertNull(page.findView("com.altevio.ui.views.textoutput.TextOutput"));
	}

	@Test
	public void welcomeEditorOpensOnce() {
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		assertEquals(1, welcomeEditors(page));
		// A second intro request must not add another welcome editor.
		new Advisor().openIntro(null);
		assertEquals(1, welcomeEditors(page));
	}

	private static int welcomeEditors(IWorkbenchPage page) {
		int count = 0;
		for (IEditorReference editor : page.getEditorReferences()) {
			if (editor.getId().equals("com.altevio.psql.utilities.ui.welcome.WelcomeEditor")) {
				// Each welcome editor also shows the application name as its part name.
				assertEquals(Messages.APP_NAME.get(), editor.getPartName());
				count++;
			}
		}
		return count;
	}

	@Test
	public void largeLogIsCutAtStart() throws Exception {
		File log = Platform.getLogFileLocation().toFile();
		// TestApplication wrote 140000 lines before the start. Afterwards the log must be under 10
		// MB but over a quarter of that, 2.5 MB, must still hold its last line, and must have lost
		// entry 000000, so the cut keeps the end of the log.
		assertTrue(log.length() < 10 * 1024 * 1024);
		assertTrue(log.length() > 10 * 1024 * 1024 / 4);
		List<String> lines = Files.readAllLines(log.toPath());
		assertTrue(lines.contains(TestApplication.LAST_LOG_LINE));
		assertFalse(lines.get(0).contains("entry 000000"));
	}

	@Test
	public void defaultWorkspaceIsInTheHomeFolder() throws Exception {
		File home = Files.createTempDirectory("home").toFile();
		String userHome = System.getProperty("user.home");
		// user.home points at a new empty folder, and the finally block restores it for the rest
		// of the run.
		System.setProperty("user.home", home.getPath());
		try {
			// tryUserDirectory is private, so it is reached by reflection and called with a null
			// shell.
			Method tryUserDirectory = Application.class.getDeclaredMethod("tryUserDirectory", Shell.class);
			tryUserDirectory.setAccessible(true);
			URL workspace = (URL) tryUserDirectory.invoke(new Application(), (Shell) null);
			assertEquals(new File(home, "workspace"), new File(workspace.getFile()));
		} finally {
			System.setProperty("user.home", userHome);
		}
	}

	@Test
	public void helpContextOfTheCommandLineIsShown() {
		assertEquals("com.altevio.ui.pcchelpmain", Application.getHelpContext());
		// the help of the context shows its description in a pop-up
		boolean shown = false;
		// Every shell is searched, and |= keeps any hit, so one visible pop-up with the
		// description text passes.
		for (Shell shell : Display.getCurrent().getShells()) {
			shown |= shell.isVisible() && UITestUtil.find(shell, StyledText.class,
					text -> text.getText().equals("Help for the database utilities.")) != null;
		}
		assertTrue(shown);
	}
}
