/*
 * A fixed, read-only data grid model of three order rows with an integer, a text and a decimal
 * column. The content provider keeps the grid's table viewer when it receives its input. After
 * that it feeds the lazy table one row array per requested index, and the label provider prints
 * each cell with String.valueOf. Cell edits, row deletes and row additions are accepted and
 * ignored.
 */
package com.altevio.ui.example;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;

import com.altevio.ui.table.IDynamicTableContentProvider;
import com.altevio.ui.views.datagrid.AbstractDataGridModel;

/** A read-only grid model over a few rows of the sample orders table. */
public class OrdersModel extends AbstractDataGridModel {

	private static final String[] COLUMNS = { "ID", "CUSTOMER", "TOTAL" };

	private final Object[][] rows = {
		{ 1, "Ada Lovelace", 120.50 },
		{ 2, "Charles Babbage", 75.00 },
		{ 3, "Grace Hopper", 310.25 },
	};

	/**
	 * Set by the content provider's inputChanged; updateElement, refreshData and initializeModel
	 * all use it, so the viewer must hand over its input before they run.
	 */
	private TableViewer viewer;

	/** The row elements, one array of cell values each. */
	public Object[] getRows() {
		return rows;
	}

	public String getTitle() {
		return "orders";
	}

	public boolean isReadOnly() {
		return true;
	}

	public boolean isCellEditable(Object rowElement, int row, int column) {
		return false;
	}

	public void dispose() {
	}

	public boolean disposeOnDeactivate() {
		return false;
	}

	public int getColumnCount() {
		return COLUMNS.length;
	}

	public String getColumnName(int index) {
		return COLUMNS[index];
	}

	public int getColumnDisplaySize(int index) {
		// CUSTOMER (index 1) gets a display size of 20, ID and TOTAL 8 each.
		return index == 1 ? 20 : 8;
	}

	public Class getColumnClass(int index) {
		// Index 0 gives Integer, 1 gives String, and any other index gives Double, matching the
		// autoboxed values in the rows.
		return index == 0 ? Integer.class : index == 1 ? String.class : Double.class;
	}

	public IDynamicTableContentProvider getContentProvider() {
		return provider;
	}

	public ITableLabelProvider getLabelProvider() {
		return new Labels();
	}

	/** Hands the rows to the grid's lazy table; the model is read-only, so nothing changes them. */
	private final IDynamicTableContentProvider provider = new IDynamicTableContentProvider() {
		public void inputChanged(Viewer v, Object oldInput, Object newInput) {
			viewer = (TableViewer) v;
		}

		public void dispose() {
		}

		public void updateElement(int index) {
			// The row element is the row's own Object[], so index 1 gives the array that starts
			// with 2 and ends with 75.00; getCellData and the labels read cells from it by column.
			viewer.replace(rows[index], index);
		}

		public Object getCellData(Object rowElement, int column) {
			return ((Object[]) rowElement)[column];
		}

		public void setCellData(Object rowElement, Object value, int row, int column) {
		}

		public void deleteRows(int[] indices) {
		}

		public void addRow(Object[] values) {
		}

		public Object[] getDefaultNewRow() {
			return null;
		}

		public void refreshData() {
			// The item count is reset to the row count before the listeners are told of the
			// refresh.
			viewer.setItemCount(rows.length);
			fireModelRefreshedEvent();
		}

		public void initializeModel() {
			viewer.setItemCount(rows.length);
		}
	};

	private static class Labels extends LabelProvider implements ITableLabelProvider {
		public Image getColumnImage(Object element, int column) {
			return null;
		}

		public String getColumnText(Object element, int column) {
			// String.valueOf prints a null cell as "null" and a Double as its shortest form, so
			// 120.50 shows as 120.5.
			return String.valueOf(((Object[]) element)[column]);
		}
	}
}
