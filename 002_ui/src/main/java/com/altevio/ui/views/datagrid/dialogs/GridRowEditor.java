/*
 * Composite that holds the editable one-row table for the add-rows dialog. It creates a
 * GridRowTableModel for the grid model and shows it in a DynamicTableViewer that fills the
 * composite with no margins. reset and applyRow pass through to the table model, and close
 * disposes the viewer.
 */
package com.altevio.ui.views.datagrid.dialogs;

import com.altevio.ui.table.DynamicTableViewer;
import com.altevio.ui.table.IMessageHandler;
import com.altevio.ui.views.datagrid.IDataGridModel;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * The editor for GridRow
 */
public class GridRowEditor extends Composite {
	/**
	 * The viewer is limited to 20 visible rows and a column width of 25 characters.
	 */
	private static final int MAX_VISIBLE_ROWS = 20;
	private static final int MAX_COLUMN_WIDTH_IN_CHARS = 25;
	private IDataGridModel gridModel;	
	private DynamicTableViewer tableViewer;
	private GridRowTableModel gridRowTableModel;
	
	/**
	 * Constructor 
	 */
	public GridRowEditor(Composite parent, IDataGridModel gridModel, IMessageHandler msgHandler) {
		super(parent, SWT.NONE);
		this.gridModel = gridModel;
		FillLayout fillLayout = new FillLayout();
		fillLayout.marginHeight = 0;
		fillLayout.marginWidth = 0;
		setLayout(fillLayout);
		gridRowTableModel = new GridRowTableModel(gridModel);
		tableViewer = new DynamicTableViewer(
			this, gridRowTableModel, MAX_COLUMN_WIDTH_IN_CHARS, false, true);
		// Messages from the viewer go to the given handler; in the add-rows dialog this is the
		// dialog itself.
		tableViewer.setMessageHandler(msgHandler);
		tableViewer.setMaxVisibleRows(MAX_VISIBLE_ROWS);

	}
	
	/*
	 * Releases this row editor's resources.
	 */
	public void close() {
		tableViewer.dispose();
	}
	
	public void reset() {
		gridRowTableModel.resetDefault();
	}	

	public void applyRow() throws Exception {
		gridRowTableModel.commitRow();
	}	

}
