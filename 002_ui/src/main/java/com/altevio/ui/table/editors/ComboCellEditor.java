package com.altevio.ui.table.editors;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * ComboCellEditor uses a combobox cell editor.
 */
public class ComboCellEditor extends AbstractCellEditor {
  /** the top-level composite holding the custom combo widget */
  private Composite comp;

  /** the widget holder */
  protected CCombo combo;

  /** the selected combobox item index at start of editing */
  protected int selectedIndex;

  /**
   * Creates an editor that shows all of the given items in the list.
   * 
   * @param parent
   *            The composite to into which to place the widget
   * @param items
   *            The strings containing the contents of the combo box
   */
  public ComboCellEditor(Composite parent, String[] items) {
    // With this constructor the drop-down list shows every item, with no scrolling.
    this(parent, items, items.length);
  }

  /**
   * Creates an editor with a fixed number of visible list items.
   * 
   * @param parent
   *            The composite to into which to place the widget
   * @param items
   *            The strings containing the contents of the combo box
   * @param maxVisibleItems
   *            The maximum number of visible items in the list
   */
  public ComboCellEditor(Composite parent, String[] items, int maxVisibleItems) {
    comp = new Composite(parent, SWT.NONE);
    GridLayout compLayout = new GridLayout(1, false);
    compLayout.marginHeight = 0;
    compLayout.marginWidth = 2;
    comp.setLayout(compLayout);

    // Read-only, so only values from items can be chosen; getCellData() therefore returns one of
    // them, or null while none is selected.
    combo = new CCombo(comp, SWT.READ_ONLY | SWT.FLAT);
    combo.setItems(items);
    GridData gd = new GridData(GridData.FILL_HORIZONTAL);
    gd.grabExcessVerticalSpace = true;
    combo.setLayoutData(gd);
    combo.setEditable(false);
    combo.setVisibleItemCount(maxVisibleItems);

    // The wrapper takes the combo's background so the two-pixel side margins blend with it.
    comp.setBackground(combo.getBackground());
  }

  /**
   * Store the data element to be edited by this cell editor
   * 
   * @param data
   *            The data element to be edited by this cell editor
   */
  public void setCellData(Object data) {
    // A non-String value fails this cast with ClassCastException.
    String dataString = (String) data;
    // A null value or one not in the list gives index -1, which leaves no item selected.
    selectedIndex = dataString == null ? -1 : combo.indexOf(dataString);
    combo.select(selectedIndex);
  }

  /**
   * Get the data element being edited by this cell editor
   * 
   * @return The data element being edited by this cell editor
   */
  public Object getCellData() {
    // With no selection the index is -1, and there is no item.
    int index = combo.getSelectionIndex();
    return index < 0 ? null : combo.getItem(index);
  }

  /**
   * Restore the data element originally presented to this cell editor
   */
  public void restore() {
    combo.select(selectedIndex);
  }

  /**
   * Has the data element been modified since the editor was originally
   * presented?
   * 
   * @return true if the data element has been modified; false otherwise
   */
  public boolean dataChanged() {
    // Compares indices, not strings, so -1 to -1 counts as unchanged.
    if (selectedIndex != combo.getSelectionIndex())
      return true;
    return false;
  }

  /**
   * Mark the current value of the element as being the original value (i.e.
   * capture the current state so that later calls to dataChanged() can compare
   * against it to see if things have changed.)
   */
  public void markCurrent() {
    selectedIndex = combo.getSelectionIndex();
  }

  /**
   * Returns the editing control which will be returned to the table view and
   * inserted into the visual representation of a table cell.
   * 
   * @return the composite holding the combo widget
   */
  public Control getEditor() {
    // The wrapper composite, not the combo, is placed in the cell; disposing it also disposes the
    // combo.
    return comp;
  }

  /**
   * Get the Control which this editor ensures is visible
   * 
   * @return the combo widget
   */
  public Control getControl() {
    return combo;
  }

  public void dispose() {
    if (!comp.isDisposed()) {
      comp.dispose();
    }
  }
}
