/*
 * Gives every TableModelListener callback an empty body, so a listener can extend this class and
 * override only the table model events it handles; any event it does not override is ignored.
 */
package com.altevio.ui.table.events;

/**
 * Adapter for TableModelListener.
 */

public class TableModelAdapter implements TableModelListener {

  @Override
  public void structureChanged(final TableModelEvent event) {
  }

  @Override
  public void modelRefreshed(final TableModelEvent event) {
  }

  @Override
  public void elementsAdded(final TableModelElementsChangedEvent event) {
  }

  @Override
  public void elementInserted(final TableModelElementInsertedEvent event) {
  }

  @Override
  public void elementsRemoved(final TableModelElementsChangedEvent event) {
  }

  @Override
  public void elementsUpdated(final TableModelElementsChangedEvent event) {
  }

}
