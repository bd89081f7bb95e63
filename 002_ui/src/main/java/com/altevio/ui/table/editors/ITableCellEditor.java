package com.altevio.ui.table.editors;

import com.altevio.ui.table.events.EditCompletionListener;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Control;

/**
 * Generic cell editor interface allowing different kinds of cell editors
 * (text, combo, etc.) in each column.
 */
public interface ITableCellEditor {

  /**
   * Store the data element to be edited by this cell editor
   * 
   * @param value
   *            The data element to be edited by this cell editor
   */
  void setCellData(Object value);

  /**
   * Get the data element being edited by this cell editor
   * 
   * @return The data element being edited by this cell editor
   */
  Object getCellData();

  /**
   * Has the data element been modified since the editor was originally
   * presented?
   * 
   * @return true if the data element has been modified; false otherwise
   */
  boolean dataChanged();

  /**
   * Mark the current value of the element as being the original value (i.e.
   * current state so that later calls to dataChanged() can compare against it
   * to see if things have changed.)
   */
  void markCurrent();

  /**
   * Get the Control which this editor ensures is visible
   * 
   * @return the editing widget
   */
  Control getControl();

  /**
   * Returns the editing control which will be returned to the table view and
   * inserted into the visual representation of a table cell. In almost all
   * cases this will be the same as the control returned from this.getControl().
   * 
   * @return The Control object representing the editing control
   */
  Control getEditor();

  /**
   * Restore the data element originally presented to this cell editor
   */
  void restore();

  /**
   * Set the background color for the visual widget containing this cell editor
   * 
   * @param newColor
   *            The Color to which to set the background
   */
  void setBackground(Color newColor);

  /**
   * Add an EditCompletionListener to receive notification from this
   * ITableCellEditor when the edit of this cell is complete.
   * 
   * @param theListener
   *            the EditCompletionListener to add
   */
  void addEditCompletionListener(EditCompletionListener theListener);

  /**
   * Remove an EditCompletionListener
   * 
   * @param theListener
   *            the EditCompletionListener to remove
   */
  void removeEditCompletionListener(EditCompletionListener theListener);

  /**
   * Dispose of the widget
   */
  public void dispose();

}
