package com.altevio.ui.table.editors;

import com.altevio.ui.table.events.EditCompleteEvent;
import com.altevio.ui.table.events.EditCompletionListener;

import java.util.ArrayList;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Control;

/**
 * Abstract superclass for all table cell editors
 */
public abstract class AbstractCellEditor implements ITableCellEditor {

  /** the list of listeners who want to be notified of edit completion */
  private ArrayList listeners = new ArrayList();

  /**
   * Returns the editing control which will be returned to the table view and
   * inserted into the visual representation of a table cell. In almost all
   * cases this will be the same as the control returned from this.getControl().
   * 
   * @return The Control object representing the editing control
   */
  public Control getEditor() {
    return getControl();
  }

  /**
   * Add an EditCompletionListener to receive notification from this
   * ITableCellEditor when the edit of this cell is complete.
   * 
   * @param listener
   *            the EditCompletionListener to add
   */
  public void addEditCompletionListener(EditCompletionListener listener) {
    // Duplicate registrations are ignored, so a listener is notified at most once per event.
    synchronized (listeners) {
      if (!listeners.contains(listener))
        listeners.add(listener);
    }
  }

  /**
   * Remove an EditCompletionListener
   * 
   * @param listener
   *            the EditCompletionListener to remove
   */
  public void removeEditCompletionListener(EditCompletionListener listener) {
    synchronized (listeners) {
      listeners.remove(listener);
    }
  }

  /**
   * Set the Color used to mark the background of this cell's editor
   * 
   * @param newColor
   */
  public void setBackground(Color newColor) {
    getControl().setBackground(newColor);
  }

  /**
   * Notify all the listeners that an update has occurred
   */
  public void fireEditCompleteEvent() {
    // The event is created once and shared by every listener.
    EditCompleteEvent evt = new EditCompleteEvent(this);
    synchronized (listeners) {
      // Notification goes over a copy of the list, so a listener that removes itself in
      // editCompleted does not make the next one be skipped.
      Object[] copy = listeners.toArray();
      for (int i = 0; i < copy.length; i++)
        ((EditCompletionListener) copy[i]).editCompleted(evt);
    }
  }
}
