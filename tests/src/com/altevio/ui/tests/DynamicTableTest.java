/*
 * UI tests of cell editing in the DataGrid's dynamic table, and of its cell editors and viewer on
 * their own. Edits go through the table's TableCursor: a simulated left mouse-down on a cursor
 * cell opens that cell's editor, and a simulated Tab traversal applies the edit. The tests then
 * read the model's rows, and the labels in which the grid shows vetoer messages, validator
 * messages and its title. Two tests open and hide the view, and the other two build their own
 * shell and dispose of it at the end.
 */
package com.altevio.ui.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.custom.TableCursor;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;

import com.altevio.ui.Messages;
import com.altevio.ui.table.DynamicTableViewer;
import com.altevio.ui.table.editors.ComboCellEditor;
import com.altevio.ui.table.editors.ITableCellEditor;
import com.altevio.ui.table.editors.TextCellEditor;
import com.altevio.ui.views.datagrid.DataGrid;

/** Cell editing in the dynamic table of the DataGrid: editors, vetoers, validators, traversal. */
public class DynamicTableTest {

	/**
	 * Makes the cursor visible, moves it to the cell and sends it a button-1 mouse-down to open
	 * the editor, then returns a Text found under the cursor as the editor's control.
	 */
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
		// doit starts out true; the returned value shows whether the traversal was left to go
		// ahead. The test expects false when the table keeps the focus and moves to the next cell.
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
		// Tab is consumed, so doit comes back false, and the first row's name in the model is now
		// "ape".
		assertFalse(tab(name));
		assertEquals("ape", model.rows.get(0)[0]);
		// After the Tab, the Text under the cursor is the editor of the same row's COUNT cell.
		Text count = UITestUtil.find(cursor, Text.class, t -> true);
		assertEquals("1", count.getText());

		// COUNT vetoes letters and validates its range, with the messages in the grid
		count.setText("x");
		// The vetoer refuses the letter: the text keeps 1 and the grid shows the integers-only
		// message.
		assertEquals("1", count.getText());
		assertTrue(shows(shell, Messages.VETOER_NUMERIC_ONLY_ONLY_INTS_MSG.get()));
		count.setText("500");
		// 500 lies outside 0 to 100, so the text goes back to 1 and the range message is shown,
		// formatted with 0 and 100.
		assertEquals("1", count.getText());
		assertTrue(shows(shell, Messages.VETOER_NUMERIC_RANGE_MSG.get(0, 100)));
		count.setText("7");
		// A valid 7 replaces the message with the grid's "animals" title.
		assertTrue(shows(shell, "animals"));

		// a click on another cell applies the edit; Tab past the last cell applies it and lets the
		// focus leave the table
		Text last = click(cursor, 1, 2);
		// Moving the cursor to row 1, column 2 applied the 7 to the first row's count.
		assertEquals("7", String.valueOf(model.rows.get(0)[1]));
		last.setText("9");
		// Past the last cell the Tab is not consumed, so doit stays true and the focus may leave
		// the table.
		assertTrue(tab(last));
		assertEquals("9", String.valueOf(model.rows.get(1)[1]));
		page.hideView(grid);
	}

	@Test
	public void aComboCellAfterAValidatedTextCellIsNotJudgedByItsValidator() throws Exception {
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		DataGrid grid = (DataGrid) page.showView(DataGrid.ID);
		// NAME is chosen from a list; one row has no NAME yet
		GridModel model = new GridModel(false, new Object[] { "ant", 1 }, new Object[] { "bee", 2 }, new Object[] { null, 3 }) {
			// Model column 0 is NAME, which the cursor reaches at table column 1 because of the
			// leading hidden column.
			public ITableCellEditor getCellEditor(Composite parent, Object rowElement, int column) {
				return column == 0 ? new ComboCellEditor(parent, new String[] { "ant", "bee" })
						: super.getCellEditor(parent, rowElement, column);
			}
		};
		grid.setModel(model);
		Shell shell = page.getWorkbenchWindow().getShell();
		Table table = UITestUtil.find(shell, Table.class, t -> t.getItemCount() == 3);
		TableCursor cursor = UITestUtil.find(table, TableCursor.class, c -> true);
		try {
			// A COUNT cell is edited first and then a combo cell is opened; the grid must show its
			// title rather than a validator message.
			click(cursor, 0, 2);
			click(cursor, 1, 1);
			assertTrue(shows(shell, "animals"));
			CCombo combo = UITestUtil.find(cursor, CCombo.class, c -> true);
			assertEquals("bee", combo.getText());
			click(cursor, 2, 1);
			// The row whose NAME is null shows an empty combo.
			assertEquals("", UITestUtil.find(cursor, CCombo.class, c -> true).getText());
		} finally {
			page.hideView(grid);
		}
	}

	@Test
	public void cellEditorsTakeEmptyAndUnlistedValues() {
		Shell shell = new Shell();
		try {
			ComboCellEditor combo = new ComboCellEditor(shell, new String[] { "ant", "bee" });
			// A value that is not in the combo's list leaves the editor with no data and no
			// change.
			combo.setCellData("cow");
			assertNull(combo.getCellData());
			assertFalse(combo.dataChanged());
			// a text editor that showed a value shows nothing for an empty one
			TextCellEditor text = new TextCellEditor(shell, SWT.LEFT);
			text.setCellData("ant");
			// Setting null after a value empties the text and does not count as a change.
			text.setCellData(null);
			assertEquals("", ((Text) text.getControl()).getText());
			assertFalse(text.dataChanged());
		} finally {
			shell.dispose();
		}
	}

	@Test
	public void viewerFollowsItsModelsAndIsReleased() {
		Shell shell = new Shell();
		shell.setLayout(new FillLayout());
		// Without the view, the viewer is laid out in a shell sized 400 by 300 so that the cursor
		// can select cells.
		DynamicTableViewer viewer = new DynamicTableViewer(shell, new GridModel(false, new Object[] { "ant", 1 }, new Object[] { "bee", 2 }));
		shell.setSize(400, 300);
		shell.layout();
		click(UITestUtil.find(viewer, TableCursor.class, c -> true), 1, 2);
		// The click on row 1 makes it the current row.
		assertEquals(1, viewer.getCurrentRow());
		// a read-only model has no current row
		GridModel readOnly = new GridModel(true, new Object[] { "cat", 3 });
		viewer.setModel(readOnly);
		// After the switch to the read-only model, the current row is -1, meaning none.
		assertEquals(-1, viewer.getCurrentRow());
		// a change of the columns builds the table once more and shows it
		readOnly.fireStructureChangedEvent();
		assertEquals(1, viewer.getTable().getItemCount());
		assertTrue(viewer.getTable().getVisible());
		viewer.dispose();
		assertTrue(viewer.isDisposed());
		shell.dispose();
	}

	private static boolean shows(Shell shell, String message) {
		// Looks for a label in the shell whose text equals the message exactly, since the grid
		// shows its vetoer, validator and title texts in labels.
		return UITestUtil.find(shell, Label.class, l -> l.getText().equals(message)) != null;
	}
}
