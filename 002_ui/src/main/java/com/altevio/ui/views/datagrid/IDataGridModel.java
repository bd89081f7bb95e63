package com.altevio.ui.views.datagrid;

import com.altevio.ui.table.IDynamicTableModel;

/**
 * Data Grid Model providing attributes and methods to connect to a grid viewer.
 *
 */
public interface IDataGridModel extends IDynamicTableModel
{

   /**
    * Get the grid title
    * @return <b>String</b> grid title
    */
   public String getTitle();

   /**
    * Get data grid state
    * @return <b>DataGridState</b> state information
    */
   public DataGridState getDataGridState();
   
   /**
    * Set data grid state information
    * @param gridState state information
    */
   public void setDataGridState(DataGridState gridState);
   
   /**
    * Flag whether to save the data grid state within the model.
    * If the model saves state then the viewer updates state by calling setDataGridState().
    * If the model returns false then the viewer manages its own state.
    * @return <b>boolean</b> true if grid state saved within the grid model; false if
    * state is managed by the viewer
    */
   public boolean saveDataGridState();
   
   /**
    * Dispose of any remaining resources held by the model.
    */
   public void dispose();
   
   /**
    * Flag whether the data grid disposes of the model when the model is replaced
    * or the data grid is disposed.
    * If true, data grid calls the dispose() method.
    * If false, model disposal handled elsewhere.
    * @return <b>boolean</b> true if the model should be disposed of by the data grid
    */
   public boolean disposeOnDeactivate();
   
   /**
    * Get the Column Type Descriptions
    * @param column column index
    * @return <b>String</b> column data type description
    * @see IDynamicTableModel#getColumnTypeDescription(int)
    */
   public String getColumnTypeDescription(int column);
   
   /**
    * Has column type descriptions
    * @return <b>boolean</b> true if the model has column type descriptions;
    * false if the model does not have any column type descriptions
    * @see IDynamicTableModel#hasColumnTypeDescriptions()
    */
   public boolean hasColumnTypeDescriptions();
}
