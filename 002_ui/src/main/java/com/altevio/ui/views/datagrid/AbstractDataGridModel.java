package com.altevio.ui.views.datagrid;

import com.altevio.ui.table.AbstractDynamicTableModel;

/**
 * Base Data Grid Model supplying common functionality for subclasses.
 *
 */
public abstract class AbstractDataGridModel extends AbstractDynamicTableModel implements IDataGridModel
{
   /**
    * Data grid state information
    */
   protected DataGridState gridState;
   
   /**
    * Default constructor
    */
   public AbstractDataGridModel() {
      
   }

   /**
    * @see IDataGridModel#setDataGridState(DataGridState)
    */
   public void setDataGridState(DataGridState gridState) {
      this.gridState = gridState;      
   }

   /**
    * @see IDataGridModel#getDataGridState()
    */
   public DataGridState getDataGridState() {
      return gridState;
   }
   
   /**
    * @see IDataGridModel#saveDataGridState()
    */
   public boolean saveDataGridState()
   {
      // Returning true makes the data grid store its state in this model through setDataGridState
      // when the grid is deactivated or the model is replaced.
      return true;
   }
     
   /**
    * @see IDynamicTableModel#hasColumnTypeDescriptions()
    */
   public boolean hasColumnTypeDescriptions() {
      // Reports no column type descriptions, so getColumnTypeDescription below returns null for
      // every column.
      return false;
   }
   
   /**
    * @see IDynamicTableModel#getColumnTypeDescription(int)
    */
   public String getColumnTypeDescription(int column) {
      return null;
   }
}
