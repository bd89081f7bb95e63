/*
 * Feeds the add-row editor table with one RowElement per grid column, so each table item shows one
 * field of the new record: column 0 holds the field name and column 1 its value. Elements are
 * built lazily from the grid's default new row and cached until resetDefault clears them. An edit
 * in column 1 updates the cached element and notifies the row table model. commitRow collects the
 * values in column order and hands them to the grid's content provider as a new row. The viewer is
 * stored in inputChanged and must be set before updateElement or initializeModel is called.
 */
package com.altevio.ui.views.datagrid.dialogs;

import com.altevio.ui.table.IDynamicTableContentProvider;
import com.altevio.ui.views.datagrid.IDataGridModel;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;

public class GridRowContentProvider implements IDynamicTableContentProvider {
	private IDataGridModel model;
	private GridRowTableModel rowModel;
	private String[] columnNames;
	private RowElement[] elements;
	private TableViewer tableViewer;
	

	/**
	 * Constructor
	 */
	public GridRowContentProvider(GridRowTableModel rowModel, IDataGridModel model) {
		this.rowModel = rowModel;
		this.model = model;
	}

	/**
	 * @see org.eclipse.jface.viewers.IContentProvider#inputChanged(Viewer, Object, Object)
	 */
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		// Only a non-null viewer that differs from the stored one replaces it, so a null viewer
		// keeps the old reference.
		if (viewer != null && viewer != tableViewer){
			tableViewer = (TableViewer)viewer;
		}
	}

	/**
	 * @see org.eclipse.jface.viewers.IContentProvider#dispose()
	 */
	public void dispose() {
	}

	/**
	 * Loads the initial elements, built from the default new row of the
	 * underlying data grid model, unless they are already loaded.
	 * @return Object[] object rows
	 */
	private Object[] loadInitialData() {
		if (elements != null) {
			return elements;
		}
		// The cast holds because getDefaultNewRow below returns a RowElement array.
		elements = (RowElement[])getDefaultNewRow();
		return elements;
	}	
	
	/**
	 * @see com.altevio.ui.table.IDynamicTableContentProvider#refreshData()
	 */
	public void refreshData() {
	}
	

	/**
	 * @see org.eclipse.jface.viewers.IStructuredContentProvider#getElements(Object)
	 */
	public Object[] getElements(Object inputElement) {
		return loadInitialData();
	}
	

	/**
	 * @see com.altevio.ui.table.IDynamicTableContentProvider#getDefaultNewRow()
	 */
	public Object[] getDefaultNewRow() {
		// Example: a grid default row of three values gives three elements, indexed 0 to 2. Each
		// holds its column name, its default value and its type description, or an empty
		// description when the model has none.
		Object[] dt = model.getContentProvider().getDefaultNewRow();
		RowElement[] defaultRow = new RowElement[dt.length];
		for (int i = 0; i < defaultRow.length; i++) {
			defaultRow[i] = new RowElement(
				i, 
				model.getColumnName(i),
				dt[i],
				model.hasColumnTypeDescriptions() ? 
					model.getColumnTypeDescription(i) : 
					"");
		}
		return defaultRow;
	}


	/**
	 * @see com.altevio.ui.table.IDynamicTableContentProvider#getCellData(Object, int)
	 */
	public Object getCellData(Object rowObject, int columnIndex) {
		RowElement elem = (RowElement)rowObject;
		// Any column other than 0 returns the value, so column 2 also gets the value and not the
		// type description.
		if (columnIndex == 0) {
			return elem.columnName;
		}
		return elem.value;
	}

	/**
	 * @see com.altevio.ui.table.IDynamicTableContentProvider#setCellData(java.lang.Object, java.lang.Object, int, int)
	 */
	public void setCellData(Object rowElement, Object value, int rowIndex, int columnIndex) {
		// Only the value column is editable; edits to any other column are ignored and fire no
		// event.
		if (columnIndex == 1) {
			RowElement elem = (RowElement)rowElement;
			elem.value = value;
			rowModel.fireElementsUpdatedEvent(new Object[] {rowElement});
		}
	}

	/**
	 * @see com.altevio.ui.table.IDynamicTableContentProvider#deleteRows(int[])
	 */
	public void deleteRows(int[] rows) {}
	

	/**
	 * @see com.altevio.ui.table.IDynamicTableContentProvider#addRow(Object[])
	 */
	public void addRow(Object[] rowData) throws Exception {
		model.getContentProvider().addRow(rowData);
	}
	
	/**
	 * Clearing the cache makes the next getElements rebuild the elements from the grid's current
	 * default row, and the refresh event makes the table ask for them again.
	 */
	public void resetDefault() {
		elements = null;
		rowModel.fireModelRefreshedEvent();
	}
	
	/**
	 * Adds the edited row to the underlying data grid model.
	 */
	public void commitRow() throws Exception {
		// Needs the elements to be loaded. An exception from the grid provider's addRow propagates
		// to the caller.
		addRow(getRowData());
	}

	/**
	 * Gather user data as simple object array.
	 */
	Object[] getRowData() {
		// The values follow element order, which matches column index order because the elements
		// are built by index.
		Object[] rowData = new Object[elements.length];
		for (int i = 0; i < elements.length; i++) {
			rowData[i] = elements[i].value;
		}
		return rowData;
	}
	
	
	/**
	 * Element of row.
	 */
	class RowElement {
		/**
		 * Index of the grid column this element stands for, which is also its item index in the
		 * editor table.
		 */
		int rowIndex;
		String columnName;
		Object value;
		String columnTypeDesc;
		
		RowElement(int rowIndex, String columnName, Object value, String columnTypeDesc) {
			this.rowIndex = rowIndex;
			this.columnName = columnName;
			this.value = value;
			this.columnTypeDesc = columnTypeDesc;
		}
		
	}


	
	/**
	 * @see com.altevio.ui.table.IDynamicTableContentProvider#updateElement(int)
	 */
	public void updateElement(int index) {
		// Puts the cached element into the table item at index; this needs initializeModel or
		// getElements to have loaded the elements.
		tableViewer.replace(elements[index], index);
	}
	
	/**
	 * @see com.altevio.ui.table.IDynamicTableContentProvider#initializeModel()
	 */
	public void initializeModel() {
		// Loads or reuses the elements, then sizes the table to one item per grid column.
		loadInitialData();
		tableViewer.setItemCount(elements.length);
	}
	
}
