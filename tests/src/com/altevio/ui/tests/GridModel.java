/*
 * Backs a data grid with an in-memory list of two-column rows, NAME as text and COUNT as an
 * integer. The content provider learns its TableViewer from inputChanged and serves rows lazily:
 * the viewer is given the row count, and updateElement hands over one row at a time by index.
 * Edits, deletions and additions change the list first and then fire the matching event from
 * AbstractDataGridModel.
 */
package com.altevio.ui.tests;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;

import com.altevio.ui.table.IDynamicTableContentProvider;
import com.altevio.ui.validaters.ITextInputValidater;
import com.altevio.ui.validaters.IntegerRangeInputValidater;
import com.altevio.ui.views.datagrid.AbstractDataGridModel;

/** A caller's grid model: rows of (NAME, COUNT) held in a list, as the product's models hold query results. */
public class GridModel extends AbstractDataGridModel {

	/**
	 * Each row is an Object[] of {name, count}, and that array is the row element itself, so cell
	 * edits change it in place.
	 */
	final List<Object[]> rows = new ArrayList<>();
	private final boolean readOnly;
	private TableViewer viewer;

	public GridModel(boolean readOnly, Object[]... rows) {
		this.readOnly = readOnly;
		this.rows.addAll(Arrays.asList(rows));
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public String getTitle() {
		return "animals";
	}

	public void dispose() {
	}

	public boolean disposeOnDeactivate() {
		return false;
	}

	public int getColumnCount() {
		return 2;
	}

	public String getColumnName(int index) {
		return index == 0 ? "NAME" : "COUNT";
	}

	public int getColumnDisplaySize(int index) {
		return 10;
	}

	public Class getColumnClass(int index) {
		return index == 0 ? String.class : Integer.class;
	}

	/** The COUNT column takes whole numbers from 0 to 100. */
	public ITextInputValidater getCellTextValidater(Object rowElement, int column) {
		// NAME gets null, which gives that column no validater.
		return column == 1 ? new IntegerRangeInputValidater(0, 100, false) : null;
	}

	public boolean isCellEditable(Object rowElement, int row, int column) {
		// Editability ignores the row and the column, so a read-only grid allows no edits at all.
		return !readOnly;
	}

	private final IDynamicTableContentProvider provider = new IDynamicTableContentProvider() {
		public void inputChanged(Viewer v, Object oldInput, Object newInput) {
			// inputChanged must run before updateElement, refreshData or initializeModel, because
			// all three use this viewer.
			viewer = (TableViewer) v;
		}

		public void dispose() {
		}

		public void updateElement(int index) {
			// The index must lie within the list, since the row is looked up by position.
			viewer.replace(rows.get(index), index);
		}

		public Object getCellData(Object rowElement, int column) {
			return ((Object[]) rowElement)[column];
		}

		public void setCellData(Object rowElement, Object value, int row, int column) {
			((Object[]) rowElement)[column] = value;
			fireElementsUpdatedEvent(new Object[] { rowElement });
		}

		public void deleteRows(int[] indices) {
			// Rows are collected before any is removed, so the indices refer to the list as it
			// was. For indices {0, 2} on rows A, B, C, removing A first would leave C at index 1,
			// and get(2) would then fail.
			List<Object[]> removed = new ArrayList<>();
			for (int index : indices) {
				removed.add(rows.get(index));
			}
			// removeAll matches by equals, which for arrays is identity, so only the collected
			// arrays are removed.
			rows.removeAll(removed);
			fireElementsRemovedEvent(removed.toArray());
		}

		public void addRow(Object[] values) {
			rows.add(values);
			fireElementsAddedEvent(new Object[] { values });
		}

		public Object[] getDefaultNewRow() {
			// A fresh array is made on each call, so added rows never share one element.
			return new Object[] { "", 0 };
		}

		public void refreshData() {
			viewer.setItemCount(rows.size());
			fireModelRefreshedEvent();
		}

		public void initializeModel() {
			viewer.setItemCount(rows.size());
		}
	};

	public IDynamicTableContentProvider getContentProvider() {
		return provider;
	}

	public ITableLabelProvider getLabelProvider() {
		return new TableLabels();
	}

	private static class TableLabels extends LabelProvider implements ITableLabelProvider {
		public Image getColumnImage(Object element, int column) {
			return null;
		}

		public String getColumnText(Object element, int column) {
			// String.valueOf shows a null cell as "null" and a COUNT as its digits.
			return String.valueOf(((Object[]) element)[column]);
		}
	}
}
