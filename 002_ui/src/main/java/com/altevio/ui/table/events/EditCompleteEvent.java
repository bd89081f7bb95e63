package com.altevio.ui.table.events;

import com.altevio.ui.table.editors.ITableCellEditor;

import java.util.EventObject;

/**
 * Event fired by a cell editor when it has completed its task. Listeners who
 * have called the addEditCompletionListener() method will be notified of
 * "editor complete" events.
 */
public class EditCompleteEvent extends EventObject {

  public EditCompleteEvent(ITableCellEditor evtsource) {
    // The editor becomes the event source, available through getSource().
    super(evtsource);
  }
}
