package com.altevio.ui.table.events;

import com.altevio.ui.table.IDynamicTableModel;

/**
 * Event object that describes an element inserted into a table model.
 */
public class TableModelElementInsertedEvent extends TableModelEvent {

  /** The element being inserted */
  private Object element;

  /** the position to insert to */
  private int position;

  /**
   * Create an instance of this event.
   * 
   * @param model
   *            The IDynamicTableModel object for which this event is created
   * @param en
   *            The Object being inserted into the table
   * @param pos
   *            The position to insert to
   */
  public TableModelElementInsertedEvent(final IDynamicTableModel model,
      final Object en, final int pos) {
    // The model becomes the event source.
    super(model);
    element = en;
    // Position is stored as given, with no range check; its base is set by the code that fires the
    // event.
    position = pos;
  }

  /**
   * Fetch the element being inserted
   * 
   * @return Object representing the element being inserted
   */
  public Object getElement() {
    return element;
  }

  /**
   * Fetch the position to insert to
   * 
   * @return the position to insert to
   */
  public int getPosition() {
    return position;
  }
}
