/*
 * Opens a two-page wizard in a non-blocking dialog over the active workbench window and drives it
 * by pressing Next and Finish. The pages come from the page helper; each one shows its name and
 * appends that name to applied when it is applied. A SequentialPageController over the same two
 * pages decides the order. The test also checks that the controller gives no previous page for a
 * page it does not hold.
 */
package com.altevio.ui.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;

import com.altevio.ui.wizard.SequentialPageController;
import com.altevio.ui.wizard.WizardDialogExt;
import com.altevio.ui.wizard.WizardExt;
import com.altevio.ui.wizard.WizardPageExt;

/** A wizard of two pages moves through its page controller and finishes. */
public class WizardTest {

	/**
	 * Names of applied pages in order, so the test can check which page was applied last.
	 */
	private final List<String> applied = new ArrayList<>();

	private WizardPageExt page(String name) {
		return new WizardPageExt(name) {
			public void createContent(Composite parent) {
				new Label(parent, SWT.NONE).setText(name);
			}

			public void applyPage() {
				applied.add(name);
			}
		};
	}

	@Test
	public void pagesFollowTheControllerAndTheWizardFinishes() {
		WizardPageExt first = page("columns");
		WizardPageExt second = page("keys");
		// A one-element array lets the anonymous wizard record that finish ran.
		boolean[] finished = new boolean[1];
		WizardExt wizard = new WizardExt("New Table") {
			public void addPages() {
				addPage(first);
				addPage(second);
			}

			public void finish() {
				finished[0] = true;
			}
		};
		wizard.setController(new SequentialPageController(new IWizardPage[] { first, second }));
		Shell window = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		WizardDialogExt dialog = new WizardDialogExt(window, wizard, true);
		// With blocking off, open returns at once, so the test can press buttons while the dialog
		// is showing.
		dialog.setBlockOnOpen(false);
		dialog.open();
		Shell shell = dialog.getShell();
		assertEquals(first, wizard.getCurrentPage());
		// The '&' mnemonic marker is removed from the label so that it matches the button's text.
		UITestUtil.press(shell, IDialogConstants.NEXT_LABEL.replace("&", ""));
		assertEquals(second, wizard.getCurrentPage());
		UITestUtil.press(shell, IDialogConstants.FINISH_LABEL.replace("&", ""));
		assertTrue(finished[0]);
		// Finishing disposes the dialog's shell, and the last page applied is "keys".
		assertTrue(shell.isDisposed());
		assertEquals("keys", applied.get(applied.size() - 1));
		// a page that the controller does not hold has no previous page
		assertNull(new SequentialPageController(new IWizardPage[] { first, second }).previousPage(page("intro")));
	}
}
