package com.altevio.ui.views.datagrid;

/**
 * Data Grid State class contains information about the state of the data grid.
 *
 */
public class DataGridState
{
   /**
    * Top index of 1st visible row
    */
   private int topIndex;
   
   /**
    * HSB scroll bar value
    */
   private int hsbValue;
   
   /**
    * Array of column widths
    */
   private int[] columnWidths;
   
   /**
    * Array of selection indices
    */
   private int[] selectionIndices;

   /**
    * Constructor initialized with data grid state information
    * @param topIndex grid top index
    * @param hsbValue scroll bar value
    * @param columnWidths array of column widths
    * @param selectionIndices array of row selections
    */
   public DataGridState(int topIndex, int hsbValue, int[] columnWidths, int[] selectionIndices)
   {
      // topIndex and selectionIndices are row indices from the table. hsbValue is -1 when the
      // table has no horizontal bar, except on Linux.
      this.topIndex = topIndex;
      this.hsbValue = hsbValue;
      // The arrays are stored as passed, and the getters return the same references.
      this.columnWidths = columnWidths;
      this.selectionIndices = selectionIndices;
   }
   
   /**
    * Get top index
    * @return <b>int</b> grid top index
    */
   public int getTopIndex()
   {
      return topIndex;
   }
   
   /**
    * Get the HSB scroll bar value
    * @return <b>int</b> HSB scroll bar value
    */
   public int getHSBValue()
   {
      return hsbValue;
   }
   
   /**
    * Get column widths
    * @return <b>int[]</b> array of column widths
    */
   public int[] getColumnWidths()
   {
      return columnWidths;
   }
   
   /**
    * Get selection indices
    * @return <b>int[]</b> array of selection indices
    */
   public int[] getSelectionIndices()
   {
      return selectionIndices;
   }
}
