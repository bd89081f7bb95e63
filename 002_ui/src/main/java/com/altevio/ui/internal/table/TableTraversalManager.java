package com.altevio.ui.internal.table;

import com.altevio.core.util.OSUtils;
import com.altevio.ui.Messages;
import com.altevio.ui.Plugin;
import com.altevio.ui.table.IDynamicTableModel;
import com.altevio.ui.table.IMessageHandler;
import com.altevio.ui.table.editors.CheckBoxCellEditor;
import com.altevio.ui.table.editors.ComboCellEditor;
import com.altevio.ui.table.editors.ITableCellEditor;
import com.altevio.ui.table.editors.TextCellEditor;
import com.altevio.ui.table.events.EditCompleteEvent;
import com.altevio.ui.table.events.EditCompletionListener;
import com.altevio.ui.table.events.TableModelAdapter;
import com.altevio.ui.table.events.TableModelEvent;
import com.altevio.ui.table.events.TableModelListener;
import com.altevio.ui.util.StringHelper;
import com.altevio.ui.validaters.ITextInputValidater;
import com.altevio.ui.validaters.TextChangeListener;
import com.altevio.ui.validaters.ValidationEvent;
import com.altevio.ui.validaters.VetoEvent;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.ColorRegistry;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ControlEditor;
import org.eclipse.swt.custom.TableCursor;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

/**
 * Helper class that manages moving the cursor around the table and applying edits done
 * in individual cells. Also takes care of displaying the cellEditor.
 */
public class TableTraversalManager extends MouseAdapter implements TraverseListener, FocusListener, EditCompletionListener,
	TextChangeListener, KeyListener {
    private static final String INVALID_COLOR = "INVALID_COLOR";
    /**
     * Shared by all instances; it holds the tint used as the background for a cell editor whose
     * text fails validation.
     */
    private static ColorRegistry colReg = new ColorRegistry();

    static {
	colReg.put(INVALID_COLOR, new RGB(0xff, 0xf0, 0xf0));
    }

    private IDynamicTableModel model;

    private TableViewer tableViewer;

    private TableCursor cursor;

    private Table table;

    private ControlEditor editor;

    private ITableCellEditor cellEditor;

    private boolean skipReadonly;

    private TableModelListener refreshListener;

    private ITextInputValidater validater;

    private IMessageHandler messageHandler;

    public TableTraversalManager(IDynamicTableModel model, TableViewer tableViewer, TableCursor cursor, boolean skipReadonly) {
	this.model = model;
	this.tableViewer = tableViewer;
	this.cursor = cursor;
	this.skipReadonly = skipReadonly;
	// The cursor must be created on a Table, or this cast fails with ClassCastException.
	this.table = (Table) cursor.getParent();

	cursor.addTraverseListener(this);
	cursor.addKeyListener(this);
	cursor.addMouseListener(this);
	tableViewer.getTable().addMouseListener(this);

	// register a selection listener for the vertical scroll
	// bar
	tableViewer.getTable().getVerticalBar().addSelectionListener(new SelectionAdapter() {

	    @Override
	    public void widgetSelected(SelectionEvent e) {
		// Apply any pending edits
		applyEdits();
	    }

	});

	// The editor is attached to the cursor and sized to fill it, so the cell editor always covers
	// the highlighted cell.
	editor = new ControlEditor(cursor);
	editor.grabHorizontal = true;
	editor.grabVertical = true;

	// register a refresh listener
	refreshListener = new ModelRefreshListener();
	model.addTableModelListener(refreshListener);

    }

    public void setMessageHandler(IMessageHandler messageHandler) {
	this.messageHandler = messageHandler;
    }

    /**
     * Row and column of the cell being edited; -1 means no cell has been picked yet.
     */
    private int curCol = -1;

    private int curRow = -1;

    public void resetCursor() {
	curCol = -1;
	curRow = -1;
	// Hiding and showing the cursor again makes it repaint at its current place once the stored
	// position is cleared.
	cursor.setVisible(false);
	cursor.setVisible(true);
    }

    @Override
    public void keyPressed(KeyEvent e) {
	// Ctrl must be the only modifier; Ctrl+Shift+End falls through to the default handling.
	if (e.keyCode == SWT.END && e.stateMask == SWT.CTRL) {
	    applyEdits();
	    if (gotoLastRec())
		setEditor();
	    // Set even when no move happened, so the table never runs its own handling for these keys.
	    e.doit = false;
	} else if (e.keyCode == SWT.HOME && e.stateMask == SWT.CTRL) {
	    applyEdits();
	    if (gotoFirstRec())
		setEditor();
	    e.doit = false;
	} else if (e.keyCode == SWT.PAGE_DOWN) {
	    applyEdits();
	    if (pageDown())
		setEditor();
	    e.doit = false;
	} else if (e.keyCode == SWT.PAGE_UP) {
	    applyEdits();
	    if (pageUp())
		setEditor();
	    e.doit = false;
	}
    }

    @Override
    public void keyReleased(KeyEvent e) {
	// do nothing
    }

    @Override
    public void keyTraversed(TraverseEvent e) {
	// Tab is consumed only when a move happened; at the last editable cell doit stays true and
	// focus can leave the table.
	if (e.detail == SWT.TRAVERSE_TAB_NEXT && e.stateMask == 0) {
	    applyEdits();
	    if (next()) {
		setEditor();
		e.doit = false;
	    }
	} else if (e.detail == SWT.TRAVERSE_TAB_PREVIOUS && (e.stateMask == SWT.SHIFT || e.stateMask == 0)) {
	    applyEdits();
	    if (prev()) {
		setEditor();
		e.doit = false;
	    }
	} else if (e.keyCode == SWT.ARROW_DOWN) {
	    // An open combo keeps the arrow keys for its own list, so the grid does not move and the
	    // edit is not saved.
	    if (editorOwnsArrowTraversal())
		return;
	    applyEdits();
	    if (down(e.widget))
		setEditor();
	    e.doit = false;
	} else if (e.keyCode == SWT.ARROW_UP) {
	    if (editorOwnsArrowTraversal())
		return;
	    applyEdits();
	    if (up(e.widget))
		setEditor();
	    e.doit = false;
	} else if (e.keyCode == SWT.ESC && e.widget instanceof Text) {
	    // Esc inside a text editor drops the typed text and shows the last saved value again.
	    cellEditor.restore();
	}

    }

    public int getCurrentRow() {
	return curRow;
    }

    public void dispose() {
	model.removeTableModelListener(refreshListener);
	// The model listener is removed first, so a refresh can no longer reach a disposed editor.
	removeCellEditor();
    }

    @Override
    public void mouseDown(MouseEvent e) {
	handleMouseEvent(e);
    }

    private void handleMouseEvent(MouseEvent e) {
	// Only a plain left click (no Shift or Ctrl) moves the cursor and opens an editor;
	// anything else hides the cursor and removes the editor.
	if (e.button == 1 && (e.stateMask & SWT.SHIFT) == 0 && (e.stateMask & SWT.CTRL) == 0) {
	    // After a click that hid the cursor, the cursor is placed again from the click point
	    // before it is shown.
	    if (!cursor.isVisible()) {
		setCursorPosition(new Point(e.x, e.y));
		cursor.setVisible(true);
	    }
	    // If the mouse is pressed with some other cell editor open, we'll need to
	    // save the
	    // changes.
	    applyEdits();
	    // Populate the cursor position
	    curCol = cursor.getColumn();
	    TableItem item = cursor.getRow();
	    // A click below the last row leaves curRow unchanged and opens no editor.
	    if (item == null)
		return;
	    curRow = table.indexOf(item);
	    // display the matching cell editor
	    setEditor();
	    // For a check box the click itself toggles the state
	    if (cellEditor instanceof CheckBoxCellEditor) {
		((CheckBoxCellEditor) cellEditor).toggleState();
	    }
	} else {
	    cursor.setVisible(false);
	    removeCellEditor();
	}
    }

    @Override
    public void focusGained(FocusEvent e) {
	// do nothing
    }

    @Override
    public void focusLost(FocusEvent event) {
	// Leaving the editor control saves its value. A failed save is reported later through
	// showErrorAsync.
	applyEdits();
    }

    @Override
    public void editCompleted(EditCompleteEvent event) {
	applyEdits();
	// An editor that signals completion moves on like Tab. When next() finds no cell, the same
	// cell is opened again.
	next();
	setEditor();
    }

    @Override
    public void vetoEventOccurred(VetoEvent event) {
	if (messageHandler != null)
	    messageHandler.showVetoResult(event.wasVetoed(), event.getVetoReason());
    }

    @Override
    public void validationEventOccurred(ValidationEvent event) {
	if (messageHandler != null)
	    messageHandler.showValidationResult(event.getValidState(), event.getInvalidReason());
	// cellEditor must be non-null here. These events come only from the validater attached in
	// setEditor.
	setEditorBackground(cellEditor, event.getValidState());
    }

    private void setEditorBackground(ITableCellEditor editor, boolean valid) {
	editor.setBackground(valid ? table.getBackground() : colReg.get(INVALID_COLOR));
    }

    protected void applyEdits() {
	if (cellEditor == null)
	    return;
	// Only a changed value goes to the content provider, so moving around the grid alone writes
	// nothing.
	if (cellEditor.dataChanged()) {
	    Object data = cellEditor.getCellData();
	    // The element is looked up from curRow, so this has to run before curRow is moved to the
	    // next cell.
	    Object element = tableViewer.getElementAt(curRow);
	    try {
		model.getContentProvider().setCellData(element, data, curRow, curCol);
		// since we assume it was successful, mark the current
		// cell editor in it's new state.
		cellEditor.markCurrent();
	    } catch (Exception e) {
		// restore the cell editor to it's original state
		cellEditor.restore();
		// hide the editor
		cellEditor.getEditor().setVisible(false);
		// Async so the dialog opens after the current key, mouse or focus event has finished, not
		// in the middle of it.
		showErrorAsync(Messages.TABLE_CELL_UPDATE_ERROR_TITLE.get(), e);
	    }
	}
    }

    protected void removeCellEditor() {
	if (cellEditor != null) {
	    cellEditor.dispose();
	    cellEditor = null;
	}
    }

    protected void setEditor() {
	// remove any old cell editor
	removeCellEditor();
	// Every path that returns below leaves cellEditor null, so a read-only cell shows no editor.
	Object element = tableViewer.getElementAt(curRow);
	if (element == null)
	    return;
	// make sure the cell is editable
	if (!model.isCellEditable(element, curRow, curCol)) {
	    return;
	}
	cellEditor = model.getCellEditor(cursor, element, curCol);
	// Only a text editor has a validater; the one of an earlier text cell is dropped for the
	// other editors.
	validater = null;
	// If this is a text cell editor, check for a validater
	if (cellEditor instanceof TextCellEditor) {
	    validater = model.getCellTextValidater(element, curCol);
	    if (validater != null) {
		validater.setTextField((Text) cellEditor.getControl());
		validater.addTextChangedListener(this);
	    }
	}
	cellEditor.addEditCompletionListener(this);
	Control control = cellEditor.getControl();
	// We could get the actual data from the table viewer,
	// but sometimes other information is selected, and sometimes,
	// a strict object to string conversion is not correct (for example
	// a binary field, toString would give some internal address spec.
	Object data = null;
	try {
	    data = model.getContentProvider().getCellData(element, curCol);
	    // Runs before setCellData, so the initial check sees the model value and not the editor's
	    // text.
	    setInitialValidState(data);
	} catch (Exception e) {
	    showError(e);
	    // When the value cannot be read, the editor opens empty and does not stay stale.
	    data = "";
	}
	cellEditor.setCellData(data);
	// listen to any widget for key and traversal events
	control.addTraverseListener(this);
	control.addKeyListener(this);
	// put the cellEditor into a control eidtor and
	// place the control editor above the cursor
	editor.setEditor(cellEditor.getEditor());
	// give focus to the cellEdit
	control.setFocus();
	// The focus listener is added last, so the setFocus call above does not fire events into this
	// class while the editor is still being set up.
	control.addFocusListener(this);
    }

    private void setInitialValidState(Object cellValue) {
	if (validater == null)
	    return;
	// Validate the initial value so feedback is given as the cell editor comes up
	String invalidReason = "";
	if (cellValue != null) {
	    invalidReason = cellValue.toString();
	    // Trim any leading and trailing characters as a preference
	    IPreferenceStore prefStore = Plugin.getDefault().getPreferenceStore();
	    if (prefStore.getBoolean("datagrid.trimleading")) {
		invalidReason = StringHelper.ltrim(invalidReason);
	    }
	    if (prefStore.getBoolean("datagrid.trimtrailing")) {
		invalidReason = StringHelper.rtrim(invalidReason);
	    }
	}
	invalidReason = validater.checkTextValid(invalidReason);
	if (messageHandler != null) {
	    // Called with null as well, when the value is valid.
	    messageHandler.showInfoMessage(invalidReason);
	}
	if (invalidReason != null) {
	    setEditorBackground(cellEditor, false);
	}
    }

    protected boolean next() {
	// When the cursor has no row, the search starts at cell (0, 0).
	int nextCol = 0;
	int nextRow = curRow;
	TableItem item = cursor.getRow();
	int count = 0;
	if (item != null) {
	    count = table.indexOf(item);
	    nextCol = cursor.getColumn() + 1;
	}
	while (count < table.getItemCount()) {
	    while (nextCol < table.getColumnCount()) {
		// Without skipReadonly, the first cell to the right is taken whether it is editable or
		// not.
		if (!skipReadonly)
		    break;
		Object data = tableViewer.getElementAt(count);
		if (model.isCellEditable(data, count, nextCol))
		    break;
		nextCol++;
	    }
	    if (nextCol >= table.getColumnCount()) {
		nextCol = 0;
		count++;
	    } else {
		nextRow = count;
		break;
	    }

	}
	// Past the last row: stay on the current cell and report that no move was made.
	if (count >= table.getItemCount()) {
	    nextCol = curCol;
	    nextRow = curRow;
	}

	if (nextCol == curCol && nextRow == curRow)
	    return false;

	curCol = nextCol;
	curRow = nextRow;
	cursor.setSelection(curRow, curCol);
	return true;
    }

    protected boolean prev() {
	int nextCol = 0;
	int nextRow = curRow;
	TableItem item = cursor.getRow();
	int count = 0;
	if (item != null) {
	    count = table.indexOf(item);
	    // Starting at the first column gives -1, which wraps to the last column of the row above.
	    nextCol = cursor.getColumn() - 1;
	}
	while (count >= 0) {
	    while (nextCol >= 0) {
		if (!skipReadonly)
		    break;
		Object data = tableViewer.getElementAt(count);
		if (model.isCellEditable(data, count, nextCol))
		    break;
		nextCol--;
	    }
	    if (nextCol < 0) {
		nextCol = table.getColumnCount() - 1;
		count--;
	    } else {
		nextRow = count;
		break;
	    }
	}
	if (count < 0) {
	    nextCol = curCol;
	    nextRow = curRow;
	}
	if (nextCol == curCol && nextRow == curRow)
	    return false;
	curCol = nextCol;
	curRow = nextRow;
	cursor.setSelection(curRow, curCol);
	return true;
    }

    protected boolean up(Widget srcWidget) {
	// Row 0 is a boundary, and so is no row (-1).
	if (curRow <= 0)
	    return false;
	curRow--;
	curCol = cursor.getColumn();
	tableViewer.getTable().setSelection(curRow);
	Object viewerSel = tableViewer.getElementAt(curRow);
	if (viewerSel != null)
	    tableViewer.setSelection(new StructuredSelection(viewerSel));
	// When the key came from the cursor, the cursor moves by itself, and setting it here would
	// move it twice.
	if (srcWidget != cursor)
	    cursor.setSelection(curRow, curCol);
	return true;
    }

    protected boolean down(Widget srcWidget) {
	if (curRow >= table.getItemCount() - 1)
	    return false;
	curRow++;
	curCol = cursor.getColumn();
	tableViewer.getTable().setSelection(curRow);
	Object viewerSel = tableViewer.getElementAt(curRow);
	if (viewerSel != null)
	    tableViewer.setSelection(new StructuredSelection(viewerSel));
	if (srcWidget != cursor)
	    cursor.setSelection(curRow, curCol);
	return true;
    }

    protected boolean pageUp() {
	if (curRow == 0)
	    return false;
	// get the viewportSize
	int viewportSize = getTableViewportSize();
	int topIndex = table.getTopIndex();
	// if the cursor is below the top of the viewport, just move to the top of the viewport;
	// otherwise move up by the viewport size, clamped to the first row
	if (curRow > topIndex)
	    curRow = topIndex;
	else
	    curRow = (curRow - viewportSize) < 0 ? 0 : curRow - viewportSize;
	setSelection();
	return true;
    }

    protected boolean pageDown() {
	// to figure out the action, we want to know
	// the viewportSize and top index
	int endIdx = table.getItemCount() - 1;
	if (curRow == endIdx)
	    return false;
	int viewportSize = getTableViewportSize();
	int topIndex = table.getTopIndex();

	// if the cursor is above twice the viewport size past the top index, move there;
	// otherwise move down by the viewport size. Both are clamped to the last row.
	int testLocation = topIndex + viewportSize * 2;
	if (curRow < testLocation) {
	    curRow = testLocation > endIdx ? endIdx : testLocation;
	} else {
	    curRow = (curRow + viewportSize) > endIdx ? endIdx : curRow + viewportSize;
	}
	setSelection();
	return true;
    }

    protected boolean gotoLastRec() {

	int endIdx = table.getItemCount() - 1;
	if (curRow == endIdx)
	    return false;
	curRow = endIdx;
	setSelection();
	return true;
    }

    protected boolean gotoFirstRec() {

	if (curRow == 0)
	    return false;
	curRow = 0;
	setSelection();
	return true;
    }

    /**
     * Makes sure all the selections are set appropriately.
     */
    private void setSelection() {
	// Set columns as well
	curCol = cursor.getColumn();
	tableViewer.getTable().setSelection(curRow);
	Object viewerSel = tableViewer.getElementAt(curRow);
	if (viewerSel != null)
	    tableViewer.setSelection(new StructuredSelection(viewerSel));
	cursor.setSelection(curRow, curCol);
    }

    /**
     * Return true if the editor "owns" the arrow traversal. If true, it means the
     * editor should get arrow key events and not the data grid.
     * 
     * @return true if the current cell editor is a combo editor
     */
    protected boolean editorOwnsArrowTraversal() {
	if (cellEditor != null && cellEditor instanceof ComboCellEditor) {
	    return true;
	}
	return false;
    }

    private void setCursorPosition(Point p) {

	Table table = tableViewer.getTable();
	Rectangle clientArea = table.getClientArea();
	int columns = table.getColumnCount();
	int rightColumn = columns == 0 ? 0 : columns - 1;
	int top = table.getTopIndex();
	int bottom = table.getItemCount();
	// Rows are searched from the first visible one; the search stops at the first cell below the
	// client area.
	for (int row = top; row < bottom; row++) {
	    TableItem item = table.getItem(row);
	    for (int column = 0; column <= rightColumn; column++) {
		Rectangle bounds = item.getBounds(column);
		if (bounds.y > clientArea.y + clientArea.height)
		    return;
		if (bounds.contains(p)) {
		    cursor.setSelection(row, column);
		    return;
		}
	    }
	}
    }

    /**
     * Shows the specified error asynchronously through the message handler, if one is
     * set. This is the preferred way to display error messages when the error is the
     * result of a change in the data grid (for example, a cell was edited).
     * 
     * @param title
     *            the title of the error message
     * @param ex
     *            the exception to display
     */
    private void showErrorAsync(String title, Exception ex) {
	if (messageHandler != null) {
	    table.getDisplay().asyncExec(new AsyncErrorMessage(title, ex));
	}
    }

    class AsyncErrorMessage implements Runnable {

	private String title;

	private Exception ex;

	AsyncErrorMessage(String title, Exception ex) {
	    this.title = title;
	    this.ex = ex;
	}

	@Override
	public void run() {
	    // Runs later on the UI thread; messageHandler is read at that time, so setting it to null
	    // in between causes an NPE.
	    messageHandler.showError(title, ex);
	}

    }

    private void showError(Exception ex) {
	if (messageHandler != null) {
	    messageHandler.showError(ex);
	}
    }

    private int getTableViewportSize() {
	int viewportSize = 0;
	if (table.getVerticalBar() != null) {
	    // Thumb is the number of visible rows on most platforms. It stays 0 when there is no
	    // vertical bar.
	    viewportSize = table.getVerticalBar().getThumb();
	}
	// On Linux the thumb size is converted to a number of rows, minus one
	if (OSUtils.isLinux()) {
	    // Example: a thumb of 220 px with 20 px rows and a 2 px grid line gives 220/22 - 1 = 9
	    // rows.
	    viewportSize = viewportSize / (table.getItemHeight() + table.getGridLineWidth()) - 1;
	}
	return viewportSize;
    }

    /**
     * Listener that will tear down the current cell editor and permit a new model loaded
     * into the grid.
     */
    class ModelRefreshListener extends TableModelAdapter {

	@Override
	public void modelRefreshed(TableModelEvent event) {
	    // Rows may have changed, so the editor is disposed without saving. Its pending value is
	    // lost.
	    if (cellEditor != null) {
		cellEditor.dispose();
		cellEditor = null;
	    }
	}

    }

}
