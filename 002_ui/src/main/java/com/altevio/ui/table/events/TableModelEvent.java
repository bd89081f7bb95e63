package com.altevio.ui.table.events;

import com.altevio.ui.table.IDynamicTableModel;

import java.util.EventObject;

/**
 * Event object that describes changes that are occurring within the underlying
 * table model or its contents.
 */
public class TableModelEvent extends EventObject {

  /**
   * Create an instance of this event.
   * 
   * @param model
   *            The IDynamicTableModel object for which this event is created
   */
  public TableModelEvent(final IDynamicTableModel model) {
    // The model becomes the source, read back through getSource() as an Object.
    super(model);
  }
}
