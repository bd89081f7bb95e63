package com.altevio.ui.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableCursor;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;

import com.altevio.ui.Messages;
import com.altevio.ui.views.datagrid.DataGrid;

/** Cell editing in the dynamic table of the DataGrid: editors, vetoers, validators, traversal. */
public class DynamicTableTest {

	private static Text click(TableCursor cursor, int row, int column) {
		cursor.setVisible(true);
		cursor.setSelection(row, column);
		Event click = new Event();
		click.button = 1;
		cursor.notifyListeners(SWT.MouseDown, click);
		return UITestUtil.find(cursor, Text.class, t -> true);
	}

	private static boolean tab(Text text) {
		Event tab = new Event();
		tab.detail = SWT.TRAVERSE_TAB_NEXT;
		tab.doit = true;
		text.notifyListeners(SWT.Traverse, tab);
		return tab.doit;
	}

	@Test
	public void cellsAreEditedThroughEditorsVetoersAndValidators() throws Exception {
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		DataGrid grid = (DataGrid) page.showView(DataGrid.ID);
		GridModel model = new GridModel(false, new Object[] { "ant", 1 }, new Object[] { "bee", 2 });
		grid.setModel(model);
		Shell shell = page.getWorkbenchWindow().getShell();
		Table table = UITestUtil.find(shell, Table.class, t -> t.getItemCount() == 2);
		TableCursor cursor = UITestUtil.find(table, TableCursor.class, c -> true);

		// the text editor of NAME; Tab applies the edit and moves on to COUNT
		Text name = click(cursor, 0, 1);
		assertEquals("ant", name.getText());
		name.setText("ape");
		assertFalse(tab(name));
		assertEquals("ape", model.rows.get(0)[0]);
		Text count = UITestUtil.find(cursor, Text.class, t -> true);
		assertEquals("1", count.getText());

		// COUNT vetoes letters and validates its range, with the messages in the grid
		count.setText("x");
		assertEquals("1", count.getText());
		assertTrue(shows(shell, Messages.VETOER_NUMERIC_ONLY_ONLY_INTS_MSG.get()));
		count.setText("500");
		assertEquals("1", count.getText());
		assertTrue(shows(shell, Messages.VETOER_NUMERIC_RANGE_MSG.get(0, 100)));
		count.setText("7");
		assertTrue(shows(shell, "animals"));

		// a click on another cell applies the edit; Tab past the last cell applies it and lets the
		// focus leave the table
		Text last = click(cursor, 1, 2);
		assertEquals("7", String.valueOf(model.rows.get(0)[1]));
		last.setText("9");
		assertTrue(tab(last));
		assertEquals("9", String.valueOf(model.rows.get(1)[1]));
		page.hideView(grid);
	}

	private static boolean shows(Shell shell, String message) {
		return UITestUtil.find(shell, Label.class, l -> l.getText().equals(message)) != null;
	}
}
