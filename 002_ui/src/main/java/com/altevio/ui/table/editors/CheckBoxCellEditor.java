package com.altevio.ui.table.editors;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * CheckBoxCellEditor uses a check box cell editor.
 */
public class CheckBoxCellEditor extends AbstractCellEditor {

  /** the widget holder */
  private Button cb;

  /** the selection state */
  private boolean selected;

  /**
   * Create an instance of this cell editor class
   * 
   * @param parent
   *            The Composite into which the cell editor is to be placed
   */
  public CheckBoxCellEditor(Composite parent) {
    // Flat check box created directly in the parent; the one-argument constructor lets a caller
    // supply its own button.
    this(new Button(parent, SWT.CHECK | SWT.FLAT));
  }

  public CheckBoxCellEditor(Button theControl) {
    this.cb = theControl;
  }

  /**
   * Store the data element to be edited by this cell editor
   * 
   * @param data
   *            The data element to be edited by this cell editor
   */
  public void setCellData(Object data) {
    // Anything that is not a Boolean, including null, shows as unchecked.
    cb.setSelection((data instanceof Boolean) ? ((Boolean) data)
        .booleanValue() : false);
    // Snapshot of the shown state, used by restore() and dataChanged().
    selected = cb.getSelection();
  }

  public void toggleState() {
    // Toggling changes only the widget; the snapshot stays, so dataChanged() becomes true.
    cb.setSelection(!cb.getSelection());
  }

  /**
   * Get the data element being edited by this cell editor
   * 
   * @return The data element being edited by this cell editor
   */
  public Object getCellData() {
    return new Boolean(cb.getSelection());
  }

  /**
   * Restore the data element originally presented to this cell editor
   */
  public void restore() {
    cb.setSelection(selected);
  }

  /**
   * Has the data element been modified since the editor was originally
   * presented?
   * 
   * @return true if the data element has been modified; false otherwise
   */
  public boolean dataChanged() {
    // Exclusive or: true only when the widget state differs from the snapshot.
    return (selected ^ cb.getSelection());
  }

  /**
   * Mark the current value of the element as being the original value (i.e. the
   * current value of the widget, in this case)
   */
  public void markCurrent() {
    selected = cb.getSelection();
  }

  /**
   * Get the Control which this editor ensures is visible
   * 
   * @return the check box widget
   */
  public Control getControl() {
    return cb;
  }

  public void dispose() {
    if (!cb.isDisposed()) {
      cb.dispose();
    }
  }
}
