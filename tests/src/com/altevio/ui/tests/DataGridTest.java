/*
 * UI tests that drive the DataGrid view through a test model of name and count rows and check what
 * its SWT table shows. The first test turns row numbers on, then copies, deletes, adds and
 * refreshes rows through the tool bar actions and the workbench delete command, checking both the
 * model and the table after each step. The second test checks that a read-only model disables
 * adding and deleting but leaves copying. Both tests find widgets in the window by a predicate and
 * hide the view at the end.
 */
package com.altevio.ui.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;

import com.altevio.ui.Messages;
import com.altevio.ui.Plugin;
import com.altevio.ui.views.datagrid.DataGrid;

/** The DataGrid view with a caller's model: rows, copy, delete and refresh. */
public class DataGridTest {

	/**
	 * Finds the first tool bar item whose action text, with the mnemonic '&' marks removed, starts
	 * with the prefix. Each item is cast to ActionContributionItem, so any other kind of item
	 * would throw a ClassCastException.
	 */
	private static IAction toolbarAction(DataGrid grid, String text) {
		for (IContributionItem item : grid.getViewSite().getActionBars().getToolBarManager().getItems()) {
			IAction action = ((ActionContributionItem) item).getAction();
			if (action.getText().replace("&", "").startsWith(text)) {
				return action;
			}
		}
		throw new AssertionError("no tool bar action " + text);
	}

	private static String cellsOf(Table table) {
		StringBuilder cells = new StringBuilder();
		for (int row = 0; row < table.getItemCount(); row++) {
			for (int column = 0; column < table.getColumnCount(); column++) {
				// Joins a row's cells with '|' and ends each row with ';'. For example, an empty
				// first cell followed by 1, ant and 1 gives "|1|ant|1;".
				cells.append(table.getItem(row).getText(column)).append(column + 1 < table.getColumnCount() ? "|" : ";");
			}
		}
		return cells.toString();
	}

	@Test
	public void rowsShowAndTheActionsWork() throws Exception {
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		// Row numbers are turned on before the view opens and set back to the default at the end
		// of the test.
		Plugin.getDefault().getPreferenceStore().setValue(Plugin.DATA_GRID_SHOW_ROWNUM_KEY, true);
		DataGrid grid = (DataGrid) page.showView(DataGrid.ID);
		GridModel model = new GridModel(false, new Object[] { "ant", 1 }, new Object[] { "bee", 2 }, new Object[] { "cat", 3 });
		grid.setModel(model);
		// The grid's table is picked as the table with exactly three items.
		Table table = UITestUtil.find(page.getWorkbenchWindow().getShell(), Table.class, t -> t.getItemCount() == 3);
		// the first column is the hidden row height column, then the row numbers of the preference
		assertEquals("|1|ant|1;|2|bee|2;|3|cat|3;", cellsOf(table));

		// select ant and cat: copy puts them on the clipboard as text
		table.setSelection(new int[] { 0, 2 });
		// SWT sends no selection event when the selection is set in code, so one is sent by hand
		// for the actions to see ant and cat.
		table.notifyListeners(SWT.Selection, new Event());
		toolbarAction(grid, "Copy").run();
		String copied = (String) new Clipboard(table.getDisplay()).getContents(TextTransfer.getInstance());
		assertTrue(copied.contains("ant") && copied.contains("cat") && !copied.contains("bee"));

		// the workbench Delete key asks, then removes them from the model and the table
		UITestUtil.whenShellOpens(Messages.DEL_ACTION_CONFIRM_DIALOG_TITLE.get(2), shell -> UITestUtil.press(shell, "OK"));
		// The delete command runs on the two selected rows, and the handler registered just before
		// it answers the confirmation with OK. That handler matches the dialog by a title
		// formatted with the count 2, and bee is the one row left.
		UITestUtil.execute("org.eclipse.ui.edit.delete");
		assertEquals(1, model.rows.size());
		assertEquals(1, table.getItemCount());

		// add rows: the dialog adds the row it holds (the model's default new row) to the model
		toolbarAction(grid, "Add Rows").run();
		// The add dialog is looked up among the display's visible shells by its title; the last
		// match wins.
		Shell dialog = null;
		for (Shell shell : table.getDisplay().getShells()) {
			if (shell.isVisible() && Messages.ADD_ROWS_DLG_DIALOG_TITLE.get().equals(shell.getText())) {
				dialog = shell;
			}
		}
		String headings = "|";
		for (TableColumn column : UITestUtil.find(dialog, Table.class, t -> true).getColumns()) {
			headings += column.getText() + "|";
		}
		// Add puts the dialog's row into the model, so the model and the table both grow from 1
		// row to 2.
		UITestUtil.press(dialog, Messages.ADD_ROWS_DLG_ADD_BTN_TEXT.get().replace("&", ""));
		assertEquals(2, model.rows.size());
		assertEquals(2, table.getItemCount());
		UITestUtil.press(dialog, Messages.ADD_ROWS_DLG_CLOSE_BTN_TEXT.get().replace("&", ""));
		// The collected headings also serve as the failure message, showing the columns the dialog
		// had.
		assertTrue(headings, headings.contains("|Column|Value|"));
		// The added row at index 1 is removed straight through the content provider, so only bee
		// is left before dog is added.
		model.getContentProvider().deleteRows(new int[] { 1 });

		// refresh asks the model again
		model.rows.add(new Object[] { "dog", 4 });
		toolbarAction(grid, "Refresh").run();
		assertEquals(2, table.getItemCount());
		// After the refresh, the table shows bee and the new dog row, numbered 1 and 2.
		assertEquals("|1|bee|2;|2|dog|4;", cellsOf(table));
		page.hideView(grid);
		Plugin.getDefault().getPreferenceStore().setToDefault(Plugin.DATA_GRID_SHOW_ROWNUM_KEY);
	}

	@Test
	public void readOnlyModelRefusesEdits() throws Exception {
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		DataGrid grid = (DataGrid) page.showView(DataGrid.ID);
		grid.setModel(new GridModel(true, new Object[] { "ant", 1 }));
		Shell shell = page.getWorkbenchWindow().getShell();
		// The read-only grid shows a title label made from the read-only message formatted with
		// "animals".
		assertNotNull(UITestUtil.find(shell, Label.class, l -> l.getText().equals(Messages.GRID_READONLY_TITLE.get("animals"))));
		assertFalse(toolbarAction(grid, "Add Rows").isEnabled());
		Table table = UITestUtil.find(shell, Table.class, t -> t.getItemCount() == 1);
		table.setSelection(0);
		table.notifyListeners(SWT.Selection, new Event());
		// Delete stays disabled even with a row selected, while Copy is enabled.
		assertFalse(toolbarAction(grid, "Delete").isEnabled());
		assertTrue(toolbarAction(grid, "Copy").isEnabled());
		page.hideView(grid);
	}
}
