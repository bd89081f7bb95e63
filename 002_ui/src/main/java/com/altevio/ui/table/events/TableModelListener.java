package com.altevio.ui.table.events;

/**
 * This interface is used to send notification to table clients when
 * contents/values are added to, modified or removed from the data model.
 */
public interface TableModelListener {

  /**
   * Called when the table structure is changed.
   * 
   * @param evt
   *            A TableModelEvent object describing the event source (the table
   *            model) that caused the call
   */
  void structureChanged(TableModelEvent evt);

  /**
   * Called when the table model is refreshed.
   * 
   * @param evt
   *            A TableModelEvent object describing the event source (the table
   *            model) that caused the call
   */
  void modelRefreshed(TableModelEvent evt);

  /**
   * Called when elements are added to the model.
   * 
   * @param evt
   *            A TableModelElementsChangedEvent object describing the added
   *            elements
   */
  void elementsAdded(TableModelElementsChangedEvent evt);

  /**
   * Called when an element is inserted into the model at a given position.
   * 
   * @param evt
   *            A TableModelElementInsertedEvent object describing the inserted
   *            element and its position
   */
  void elementInserted(TableModelElementInsertedEvent evt);
  
  /**
   * Called when elements are removed from the model.
   * 
   * @param evt
   *            A TableModelElementsChangedEvent object describing the removed
   *            elements
   */
  void elementsRemoved(TableModelElementsChangedEvent evt);

  /**
   * Called when elements of the model are updated.
   * 
   * @param evt
   *            A TableModelElementsChangedEvent object describing the updated
   *            elements
   */
  void elementsUpdated(TableModelElementsChangedEvent evt);
}
