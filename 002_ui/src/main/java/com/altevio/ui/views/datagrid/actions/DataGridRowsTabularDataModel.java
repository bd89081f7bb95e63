/*
 * Adapts selected grid rows to the tabular text output model. At construction it fixes the header
 * array and copies each selected row's cell values into an Object array, one per row, in selection
 * order. After that, the getters read only those copies, or ask the grid model for column width
 * and type.
 */
package com.altevio.ui.views.datagrid.actions;

import com.altevio.ui.table.IDynamicTableContentProvider;
import com.altevio.ui.views.datagrid.DataGrid;
import com.altevio.ui.views.datagrid.IDataGridModel;
import com.altevio.ui.views.textoutput.ITabularDataModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class DataGridRowsTabularDataModel implements ITabularDataModel {
	private IDataGridModel model;
	private List rows;
	private String[] columnNames;
	
	
	public DataGridRowsTabularDataModel(DataGrid dataGrid, 
		Object[] selectedRows, boolean includeColumnNames) throws Exception {
		// model must be set before the two builders run, because both read the column count from
		// it.
		model = dataGrid.getModel();
		buildColumnNames(includeColumnNames);
		buildRowsArray(selectedRows);
	}
	
	
	/**
	 * @see com.altevio.ui.views.textoutput.ITabularDataModel#getColumnNames()
	 */
	public String[] getColumnNames() {
		return columnNames;
	}
	
	/**
	 * @see com.altevio.ui.views.textoutput.ITabularDataModel#getColumnWidthInChars(int)
	 */
	public int getColumnWidthInChars(int column) {
		// The width is the model's display size for the column, in characters.
		return model.getColumnDisplaySize(column);
	}
	
	/**
	 * @see com.altevio.ui.views.textoutput.ITabularDataModel#getColumnJustification(int)
	 */
	public int getColumnJustification(int column) {
		// Numbers and dates are right-justified and everything else is left-justified.
		int result = LEFT_JUSTIFIED;
		Class columnClass = model.getColumnClass(column);
		// Example: an Integer column, or a java.sql.Timestamp column (a Date subclass), is
		// right-justified, while a String or Boolean column stays left-justified.
		if (Number.class.isAssignableFrom(columnClass) ||
			Date.class.isAssignableFrom(columnClass)) {
			result = RIGHT_JUSTIFIED;
		}
		return result;
	}

	/**
	 * @see com.altevio.ui.views.textoutput.ITabularDataModel#getCount()
	 */
	public int getCount() {
		return rows.size();
	}

	/**
	 * @see com.altevio.ui.views.textoutput.ITabularDataModel#iterator()
	 */
	public Iterator iterator() {
		return rows.iterator();
	}
	
	private void buildColumnNames(boolean includeNames) {
		columnNames = new String[model.getColumnCount()];
		for (int i = 0; i < columnNames.length; i++) {
			// When names are excluded, each header is an empty string, so the array length still
			// equals the column count.
			columnNames[i] = includeNames ? model.getColumnName(i) : "";
		}
	}

	private void buildRowsArray(Object[] selectedRows) throws Exception {
		// An empty selection produces a count of zero and an empty iterator.
		rows = new ArrayList(selectedRows.length);
		int colCount = model.getColumnCount();
		IDynamicTableContentProvider prov = model.getContentProvider();
		for (int i = 0; i < selectedRows.length; i++) {
			Object[] fields = new Object[colCount];
			for (int j = 0; j < colCount; j++) {
				// An exception from the content provider aborts construction, so no partly filled
				// model is returned.
				fields[j] = prov.getCellData(selectedRows[i], j);
			}
			rows.add(fields);
		}
	}

}
