/*
 * Supplies the text and images for the add-row editor table, where each item is a RowElement.
 * Column 0 shows the field name, column 2 its type description and column 1 its value. For a
 * Boolean field, column 1 shows no text and instead shows a checked or unchecked image.
 */
package com.altevio.ui.views.datagrid.dialogs;

import com.altevio.ui.Plugin;
import com.altevio.ui.views.datagrid.IDataGridModel;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class GridRowLabelProvider extends LabelProvider implements ITableLabelProvider {
	private static Image checkedImage;
	private static Image uncheckedImage;
	private IDataGridModel model;
	
	static {
		// The images are read once from the plugin registry when the class loads, and all
		// instances share them.
		checkedImage = Plugin.getDefault().getImageRegistry().get("checked");
		uncheckedImage = Plugin.getDefault().getImageRegistry().get("unchecked");
	}
	
	/**
	 * Constructor
	 * @param model data grid model
	 */
	public GridRowLabelProvider(IDataGridModel model) {
		this.model = model;
	}
	

	/**
	 * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnText(Object, int)
	 */
	public String getColumnText(Object rowObject, int column) {
		GridRowContentProvider.RowElement elem = (GridRowContentProvider.RowElement)rowObject;
		if (column == 0) {
			return elem.columnName;
		}
		if (column == 2) {
			return elem.columnTypeDesc;
		}
		// The element's rowIndex is its grid column index, so it picks that grid column's class.
		Class columnClass = model.getColumnClass(elem.rowIndex);
		if ( Boolean.class.isAssignableFrom(columnClass) ) {//= checkBox
			return "";
		}
		// A null value is shown as an empty string.
		return elem.value != null ? elem.value.toString() : "";
	}


	/**
	 * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnImage(Object, int)
	 */
	public Image getColumnImage(Object rowObject, int column) {
		if (column != 1) {
			return null;
		}
		GridRowContentProvider.RowElement elem = (GridRowContentProvider.RowElement)rowObject;
		Class columnClass = model.getColumnClass(elem.rowIndex);
		if ( Boolean.class.isAssignableFrom(columnClass) ) {//= checkBox
			Object value = elem.value;
			// A null Boolean value is shown as unchecked.
			if (value == null) {
				return uncheckedImage;
			}
			return ((Boolean)value).booleanValue() ? checkedImage : uncheckedImage;
		}
		return null;
	}

}
