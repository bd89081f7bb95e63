package com.altevio.ui.table.events;

import com.altevio.ui.table.IDynamicTableModel;

/**
 * Event object that describes changes to elements of a table model.
 */
public class TableModelElementsChangedEvent extends TableModelEvent {

  /** The elements affected by the change */
  private Object[] elements;

  /**
   * Create an instance of this event.
   * 
   * @param model
   *            The IDynamicTableModel object for which this event is created
   * @param en
   *            The elements affected by the change
   */
  public TableModelElementsChangedEvent(final IDynamicTableModel model,
      final Object[] en) {
    super(model);
    // The array is stored and returned as given, so a change by either side is visible to the
    // other.
    elements = en;
  }

  /**
   * Fetch the elements affected by the change
   * 
   * @return the affected elements
   */
  public Object[] getElements() {
    return elements;
  }
}
