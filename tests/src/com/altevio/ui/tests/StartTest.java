package com.altevio.ui.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;

import com.altevio.ui.Messages;
import com.altevio.ui.Perspective;

/** The start job: the window as the program opens it. */
public class StartTest {

	@Test
	public void windowOpensWithTitlePerspectiveAndMenus() {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		assertEquals(Messages.APP_NAME.get(), window.getShell().getText());
		IWorkbenchPage page = window.getActivePage();
		assertEquals(Perspective.ID_PERSPECTIVE, page.getPerspective().getId());
		for (MenuItem item : window.getShell().getMenuBar().getItems()) {
			assertFalse(item.getText(), item.getText().replace("&", "").equals("Navigate"));
		}
		assertNull(page.findView("com.altevio.ui.views.datagrid.DataGrid"));
		assertNull(page.findView("com.altevio.ui.views.textoutput.TextOutput"));
	}
}
