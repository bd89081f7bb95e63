/*
 * Presents the columns of an IDataGridModel as rows of an editable table, with one row per model
 * column and table columns for name, value and, when the model supplies them, type description.
 * GridRowContentProvider holds the row's data values and GridRowLabelProvider renders them, both
 * created lazily and kept for reuse. Only the value column can be edited; validators and editors
 * are chosen per row from the model, using the content provider's current row data. Column widths
 * come from maxima over all model columns, computed on first use and cached in fields.
 */
package com.altevio.ui.views.datagrid.dialogs;

import com.altevio.ui.Messages;
import com.altevio.ui.table.IDynamicTableContentProvider;
import com.altevio.ui.table.editors.ITableCellEditor;
import com.altevio.ui.table.editors.TextCellEditor;
import com.altevio.ui.validaters.ITextInputValidater;
import com.altevio.ui.views.datagrid.AbstractDataGridModel;
import com.altevio.ui.views.datagrid.IDataGridModel;

import java.util.Date;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * This class provides a bridge between a Table and IDataGridModel.
 */
public class GridRowTableModel extends AbstractDataGridModel
{
	/**
	 * Wrapped grid model; each of its columns is shown here as one table row, so a row index here
	 * is a column index there.
	 */
	private IDataGridModel model;
	/**
	 * Created in getContentProvider; getCellTextValidater, getCellEditor, resetDefault and
	 * commitRow dereference it, so getContentProvider must be called before any of them.
	 */
	private GridRowContentProvider contentProvider;
	private ITableLabelProvider labelProvider;

	// lengths of the columns (in characters)
	private int maxNameColLen;
	/**
	 * Cached maxima for the three table columns; 0 means not yet computed, so a true maximum of 0
	 * is recomputed on every call.
	 */
	private int maxValueColLen;
	private int maxTypeColLen;
	
	public GridRowTableModel(IDataGridModel model)
	{
		this.model = model;
	}
	
	public void dispose()
	{
	}
	

	// **************************************************************************
	// override AbstractDataGridModel
	// **************************************************************************
	public String getTitle() {return "";}
	public boolean disposeOnDeactivate() {return false;}
	public boolean isReadOnly() {return model.isReadOnly();}


	public int getColumnCount()
	{
		// The third column exists only when the model has type descriptions, so index 2 is only
		// asked for in that case.
		return model.hasColumnTypeDescriptions() ? 3: 2;
	}


	public String getColumnName(int column)
	{
		// Indexes outside 0 to 2 fall through the switch and get an empty heading.
		String colName = "";
		
		switch (column)
		{
			case 0:	colName = Messages.ADD_ROWS_DLG_HEADING_0.get(); break;
			case 1:	colName = Messages.ADD_ROWS_DLG_HEADING_1.get(); break;
			case 2:	colName = Messages.ADD_ROWS_DLG_HEADING_2.get(); break;
		}	

		return colName;
	}
	
	
	public int getColumnDisplaySize(int column)
	{
		// Width used for any index outside 0 to 2.
		int displaySize = 20;
		
		switch (column)
		{
			// For model column names "ID" and "CUSTOMER", column 0 gets width 8; column 1 takes
			// the largest model display size and column 2 the longest type description.
			case 0:	displaySize = getMaxColumnNameLength(); break;
			case 1:	displaySize = getMaxValueLength(); break;
			case 2:	displaySize = getMaxTypeDescriptionLength(); break;
		}
		
		return displaySize;
	}
	
	
	public Class getColumnClass(int column)
	{
		return String.class;
	}
	
	
	public int getColumnAlignment(int column)
	{
		return SWT.LEFT;
	}
	
	
	public boolean isCellEditable(Object rowElement, int row, int column)
	{
		return column == 1;					// only VALUE column is editable
	}

	
	public ITextInputValidater getCellTextValidater(Object rowElement, int column)
	{
		// The element's rowIndex is the model column index; the validator gets that index plus the
		// whole current row data array.
		int rowNum = ((GridRowContentProvider.RowElement)rowElement).rowIndex;
		Object rowData[] = contentProvider.getRowData();
		return model.getCellTextValidater(rowData, rowNum);
	}
	

	public ITableCellEditor getCellEditor(Composite parent, Object rowElement, int column)
	{
		ITableCellEditor editor;
		
		int rowNum = ((GridRowContentProvider.RowElement)rowElement).rowIndex;

		// The class of the model column edited on this row decides the editor: Number or Date
		// subclasses such as Integer get a plain text editor, every other class is delegated to
		// the model with the row data.
		Class type = model.getColumnClass(rowNum);
		if (Number.class.isAssignableFrom(type) ||
			Date.class.isAssignableFrom(type))
		{
			// numbers and dates are edited as plain text
			editor = new TextCellEditor(parent, SWT.LEFT);
		}
		else
		{
			// ask the model
			Object rowData[] = contentProvider.getRowData();
			editor = model.getCellEditor(parent, rowData, rowNum);
		}
		return editor;
	}
	

	public IDynamicTableContentProvider getContentProvider()
	{
		if (contentProvider == null)
		{
			contentProvider = new GridRowContentProvider(this, model);
		}
		return contentProvider;
	}

	
	public ITableLabelProvider getLabelProvider()
	{
		if (labelProvider == null)
		{
			labelProvider = new GridRowLabelProvider(model);
		}
		return labelProvider;
	}

	
	public void resetDefault()
	{
		// Both resetDefault and commitRow delegate to the content provider; exceptions thrown by
		// commitRow propagate to the caller.
		contentProvider.resetDefault();
	}

	
	public void commitRow() throws Exception
	{
		contentProvider.commitRow();
	}
	
	
	// **************************************************************************
	// private methods
	// **************************************************************************
    /**
     * @return The maximum length from all column names (in characters).
     */
    private int getMaxColumnNameLength()
	{
		// Cached result from an earlier call, unless the earlier maximum was 0.
		if (maxNameColLen != 0)
			return maxNameColLen;
	
		int	maxLen = 0;
		int	numColumns = model.getColumnCount();
		
		for (int i = 0; i < numColumns; i++)
		{
			int	len = model.getColumnName( i).length();
			
			if (len > maxLen)
				maxLen = len;
		}
		
		this.maxNameColLen = maxLen;
		return this.maxNameColLen; 
	}

    
    /**
     * @return The maximum length from all data value representation (in characters).
     */
    private int getMaxValueLength()
	{
		if (maxValueColLen != 0)
			return maxValueColLen;
	
		int	maxLen = 0;
		// Scans every model column and keeps the largest display size reported by the model.
		int	numColumns = model.getColumnCount();
		
		for (int i = 0; i < numColumns; i++)
		{
			int	len = model.getColumnDisplaySize( i);
			
			if (len > maxLen)
				maxLen = len;
		}
		
		this.maxValueColLen =  maxLen;
		return this.maxValueColLen; 
	}

    
    /**
     * @return The maximum length from IDataGridModel Type Description representations (in characters)
     */
    private int getMaxTypeDescriptionLength()
	{
		if (maxTypeColLen != 0)
			return maxTypeColLen;
	
		int	maxLen = 0;
		int	numColumns = model.getColumnCount();
		
		for (int i = 0; i < numColumns; i++)
		{
			// A type description of length 0 contributes nothing; if all are empty, the cache
			// stays 0.
			int	len = model.getColumnTypeDescription( i).length();
			
			if (len > maxLen)
				maxLen = len;
		}
		
		this.maxTypeColLen = maxLen;
		return this.maxTypeColLen; 
	}
}
